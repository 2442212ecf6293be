package com.amazon.whisperplay.thrift;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a Thrift struct's field with its field id and, for a primitive field, the index of its
 * presence bit; reference-typed fields leave isSetIndex out.
 */
@Target(ElementType.FIELD)
public @interface TFieldMetadata {
    short id();

    /**
     * The default, -1, means the field has no presence bit.
     */
    int isSetIndex() default -1;
}
