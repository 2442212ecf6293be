/*
 * Holds a text string paired with an int sequence id as a Thrift struct, and moves it to and from
 * Thrift protocols and Java serialization. The text counts as present when it is non-null. The
 * id's presence is bit 0 of a byte flag field, which the setters, clear, the copy constructor and
 * the readers keep in step with the value. write and read look up a scheme factory by the
 * protocol's scheme class. The standard scheme emits tagged fields and skips unknown ones, while
 * the tuple scheme emits both values bare in id order. Both fields are marked required, and
 * standard reading rejects input that lacks either of them.
 */
package com.amazon.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct holding a keyboard text and its sequenceId.
 */
public class KeyboardText implements Serializable, Cloneable, TBase {

    /**
     * Passed to writeStructBegin by the standard writer; toString builds its prefix from the same
     * literal.
     */
    private static final TStruct STRUCT_DESC = new TStruct("LKeyboardText");

    /**
     * Each descriptor pairs a field name with its wire type and id; ids 1 and 2 must match the
     * cases in findByThriftId and in the standard reader's switch, or fields would be skipped on
     * read.
     */
    private static final TField KEYBOARD_TEXT_FIELD_DESC = new TField("keyboardText", TType.STRING, (short)1);
    private static final TField SEQUENCE_ID_FIELD_DESC = new TField("sequenceId", TType.I32, (short)2);

    /**
     * Maps a protocol's scheme class to the factory for this struct's reader and writer; write and
     * read index it with the protocol's getScheme() result.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        SCHEMES.put(StandardScheme.class, new KeyboardTextStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new KeyboardTextTupleSchemeFactory());
    }

    // This is the field holding keyboardText.
    public String keyboardText;

    // This is the field holding sequenceId.
    public int sequenceId;

    /**
     * Identifies the fields of this struct.
     */
    public enum KeyboardTextField implements TFieldIdEnum {

        /**
         * Ids and names here are the same ones used by the field descriptors and the metadata map
         * below.
         */
        KEYBOARD_TEXT((short)1, "keyboardText"),
        SEQUENCE_ID((short)2, "sequenceId");

        /**
         * Filled once at class initialization from every constant, so findByName costs one hash
         * lookup and returns null for any other name, including one that differs only in case.
         */
        private static final Map<String, KeyboardTextField> BY_NAME = new HashMap<String, KeyboardTextField>();
        static {
            for (KeyboardTextField field : EnumSet.allOf(KeyboardTextField.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the field associated with the Thrift field id passed in.
         * @param thriftId Field ID
         * @return field or null if the Field id is not found
         */
        public static KeyboardTextField findByThriftId(int thriftId) {
            // Only ids 1 and 2 resolve; any other id returns null, which fieldForId hands on
            // unchanged.
            switch(thriftId) {
                case 1: // KEYBOARD_TEXT
                    return KEYBOARD_TEXT;
                case 2: // SEQUENCE_ID
                    return SEQUENCE_ID;
                default:
                    return null;
            }
        }

        /**
         * Find the field associated with the Thrift field id passed in. Throw exception
         * if the field is null.
         * @param thriftId Field ID
         * @throws IllegalArgumentException thrown if field is null
         * @return field
         */
        public static KeyboardTextField findByThriftIdOrThrow(int thriftId) {
            KeyboardTextField field = findByThriftId(thriftId);
            if (field == null) {
                throw new IllegalArgumentException("Field " + thriftId + " doesn't exist!");
            }
            return field;
        }

        /**
         * Find the field associated with the field name passed in.
         * @param name field name
         * @return the field or null if the field is not found
         */
        public static KeyboardTextField findByName(String name) { return BY_NAME.get(name); }

        private final short thriftId;
        private final String fieldName;

        KeyboardTextField(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Leaves the text null and the id 0 with its isset bit clear, so validate throws on this
     * instance until the text is set.
     */
    public KeyboardText() {
    }

    public KeyboardText(
            String keyboardText,
            int sequenceId
    ) {
        this();
        this.keyboardText = keyboardText;
        this.sequenceId = sequenceId;
        // Marks the id present even when it is 0, because an int has no null that could stand for
        // absence.
        setSequenceIdIsSet(true);
    }

    /**
     * Performs a deep copy on other.
     */
    public KeyboardText(KeyboardText other) {
        // Copying the flag byte makes the copy report sequenceId as set exactly when the source
        // does; Strings are immutable, so sharing the text reference still yields an independent
        // copy.
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetKeyboardText()) {
            this.keyboardText = other.keyboardText;
        }
        this.sequenceId = other.sequenceId;
    }

    public KeyboardText copy() {
        return new KeyboardText(this);
    }

    @Override
    public void clear() {
        this.keyboardText = null;
        // Clearing the bit and zeroing the value together leave the struct matching a freshly
        // constructed one under both equals and compareWith.
        setSequenceIdIsSet(false);
        this.sequenceId = 0;
    }

    public String getKeyboardText() {
        return this.keyboardText;
    }

    /**
     * Returns this so calls chain, e.g. new KeyboardText().setKeyboardText("hi").setSequenceId(4).
     */
    public KeyboardText setKeyboardText(String keyboardText) {
        this.keyboardText = keyboardText;
        return this;
    }

    public void unsetKeyboardText() {
        this.keyboardText = null;
    }

    /** Returns true if field keyboardText is set (has been assigned a value) and false otherwise */
    public boolean isSetKeyboardText() {
        return this.keyboardText != null;
    }

    /**
     * Passing true does nothing, because text presence is the non-null value itself; only false
     * changes state, by nulling the text.
     */
    public void setKeyboardTextIsSet(boolean value) {
        if (!value) {
            this.keyboardText = null;
        }
    }

    public int getSequenceId() {
        return this.sequenceId;
    }

    public KeyboardText setSequenceId(int sequenceId) {
        // Stores the value before raising the flag, so the id becomes present even when set to 0.
        this.sequenceId = sequenceId;
        setSequenceIdIsSet(true);
        return this;
    }

    public void unsetSequenceId() {
        // Clears only the flag; the int keeps its value, so getSequenceId still returns it and
        // equalsTo still compares it.
        this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEQUENCEID_ISSET_ID);
    }

/**
     * Returns true if field sequenceId is set (has been assigned a value) and false otherwise
     */
public boolean isSetSequenceId() {
        // Tests bit 0 of the byte: after setSequenceId(5) the byte is 1 and this returns true, and
        // after unsetSequenceId it is 0 and this returns false.
        return EncodingUtils.testBit(__isset_bitfield, __SEQUENCEID_ISSET_ID);
    }

    public void setSequenceIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEQUENCEID_ISSET_ID, value);
    }

    /**
     * A null value routes to the matching unset method; a non-null SEQUENCE_ID value must be an
     * Integer, unboxed by the cast, and any other type throws ClassCastException.
     */
    public void setFieldValue(KeyboardTextField field, Object value) {
        switch (field) {
            case KEYBOARD_TEXT:
                if (value == null) {
                    unsetKeyboardText();
                } else {
                    setKeyboardText((String)value);
                }
                break;
    
            case SEQUENCE_ID:
                if (value == null) {
                    unsetSequenceId();
                } else {
                    setSequenceId((Integer)value);
                }
                break;
    
        }
    }

    public Object getFieldValue(KeyboardTextField field) {
        switch (field) {
            case KEYBOARD_TEXT:
                return getKeyboardText();
    
            case SEQUENCE_ID:
                // Returns the int boxed as an Integer, even when its isset bit is clear.
                return getSequenceId();
    
        }
        // Reached only by an enum constant without a case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(KeyboardTextField field) {
        // Null is rejected up front rather than letting the switch throw a NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }
    
        switch (field) {
            case KEYBOARD_TEXT:
                return isSetKeyboardText();
            case SEQUENCE_ID:
                return isSetSequenceId();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        // Any object that is not a KeyboardText, including a different Thrift struct, is unequal.
        if (that instanceof KeyboardText)
            return this.equalsTo((KeyboardText)that);
        return false;
    }

    public boolean equalsTo(KeyboardText that) {
        if (that == null)
            return false;
    
        boolean this_present_keyboardText = this.isSetKeyboardText();
        boolean that_present_keyboardText = that.isSetKeyboardText();
        // The text matches when both sides are null, or when both are non-null and String.equals
        // holds; one null side makes the structs unequal.
        if (this_present_keyboardText || that_present_keyboardText) {
            if (!(this_present_keyboardText && that_present_keyboardText))
                return false;
            if (!this.keyboardText.equals(that.keyboardText))
                return false;
        }
    
        // sequenceId is treated as always present, so equality compares only the int values
        // whatever their isset bits; two structs with id 0, one flagged and one not, compare equal
        // here.
        boolean this_present_sequenceId = true;
        boolean that_present_sequenceId = true;
        if (this_present_sequenceId || that_present_sequenceId) {
            if (!(this_present_sequenceId && that_present_sequenceId))
                return false;
            if (this.sequenceId != that.sequenceId)
                return false;
        }
    
        return true;
    }

    @Override
    public int hashCode() {
        int builder = 0;
    
        return builder;
    }

    public int compareWith(KeyboardText other) {
        // Instances of different classes, such as a subclass and this class, order by class name
        // before any field is examined.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
    
        int lastComparison = 0;
        KeyboardText typedOther = (KeyboardText)other;
    
        // Each field orders by presence first, with unset before set because Boolean false
        // compares below true; a struct with null text sorts before one with text "a".
        lastComparison = Boolean.valueOf(isSetKeyboardText()).compareTo(typedOther.isSetKeyboardText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetKeyboardText()) {
            // Once both texts are present, String order decides, so "hi" against "ho" gives a
            // negative result.
            lastComparison = TBaseHelper.compareTo(this.keyboardText, typedOther.keyboardText);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Unlike equalsTo, this step consults the id's isset bit, so an unset id sorts before a
        // set one even when both values are 0.
        lastComparison = Boolean.valueOf(isSetSequenceId()).compareTo(typedOther.isSetSequenceId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSequenceId()) {
            // With equal texts, ids 3 and 7 give a negative result, so the lower id sorts first.
            lastComparison = TBaseHelper.compareTo(this.sequenceId, typedOther.sequenceId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public KeyboardTextField findByThriftId(int fieldId) {
        return KeyboardTextField.findByThriftId(fieldId);
    }

    @Override
    public void write(TProtocol iprot) throws TException {
        // The protocol reports StandardScheme for tagged protocols and TupleScheme for
        // TTupleProtocol; each call builds a new scheme object from the chosen factory.
        SCHEMES.get(iprot.getScheme()).getScheme().write(iprot, this);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public String toString() {
        // For new KeyboardText("hi", 4) this yields LKeyboardText(keyboardText:hi, sequenceId:4);
        // the id is printed even when its bit is clear.
        StringBuilder builder = new StringBuilder("LKeyboardText(");
        boolean first = true;
    
        builder.append("keyboardText:");
        if (this.keyboardText == null) {
            builder.append("null");
        } else {
            builder.append(this.keyboardText);
        }
        first = false;
        if (!first) builder.append(", ");
        builder.append("sequenceId:");
        builder.append(this.sequenceId);
        first = false;
        builder.append(")");
        return builder.toString();
    }

    public void validate() throws TException {
        // check for required fields
        if (keyboardText == null) {
            throw new TProtocolException("Required field 'keyboardText' was not present! Struct: " + toString());
        }
    }

    // Writes this struct to the stream with the compact protocol.
    private void writeObject(ObjectOutputStream oos) throws IOException {
        try {
            // The object stream carries Thrift compact bytes instead of default field
            // serialization; a TException, including validate's on a null text, surfaces as an
            // IOException.
            write(new TCompactProtocol(new TIOStreamTransport(oos)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // Reads this struct from the stream with the compact protocol, clearing the isset flags first.
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        try {
            // Starting from zero means the sequenceId required check after reading reflects only
            // what the stream contained.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(ois)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    @Override
    public TBase deepCopy() {
        return copy();
    }

    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        // The cast means a field enum from another struct throws ClassCastException.
        setFieldValue((KeyboardTextField)field, value);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        return getFieldValue((KeyboardTextField)field);
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return isSet((KeyboardTextField)field);
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
        return findByThriftId(fieldId);
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for a non-KeyboardText argument before compareWith's
        // class check can run.
        return compareWith((KeyboardText)o);
    }

    private static class KeyboardTextStandardSchemeFactory implements SchemeFactory {

        public KeyboardTextStandardScheme newScheme() {
            return new KeyboardTextStandardScheme();
        }

        @Override
        public IScheme getScheme()
        {
            // The scheme classes keep no fields, so a fresh instance per call costs no shared
            // state.
            return newScheme();
        }

    }

    private static class KeyboardTextStandardScheme extends StandardScheme {

        public void read(TProtocol iprot, KeyboardText struct) throws TException {
            // Fields are read one at a time until the STOP marker, in whatever order they arrive.
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                // Unknown ids are skipped, so data carrying extra fields still parses; a known id
                // arriving with the wrong wire type is skipped as well, leaving that field as it
                // was.
                switch (schemeField.id) {
                    case 1: // KEYBOARD_TEXT
                        if (schemeField.type == TType.STRING) {
                            struct.keyboardText = iprot.readString();
                            struct.setKeyboardTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // SEQUENCE_ID
                        if (schemeField.type == TType.I32) {
                            struct.sequenceId = iprot.readI32();
                            struct.setSequenceIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
    
            // check for required fields of primitive type, which can't be checked in the validate method
            if (!struct.isSetSequenceId()) {
                throw new TProtocolException("Required field 'sequenceId' was not found in serialized data! Struct: " + struct.toString());
            }
    
            // Runs after the id check, so a stream missing both fields reports the missing id
            // first.
            struct.validate();
        }

        public void write(TProtocol oprot, KeyboardText struct) throws TException {
            // Validation runs before any bytes are emitted, so a null text throws without writing
            // a partial struct.
            struct.validate();
    
            oprot.writeStructBegin(STRUCT_DESC);
            // validate has already thrown on a null text, so the text field is written whenever
            // execution reaches here.
            if (struct.keyboardText != null) {
                oprot.writeFieldBegin(KEYBOARD_TEXT_FIELD_DESC);
                oprot.writeString(struct.keyboardText);
                oprot.writeFieldEnd();
            }
            // The id is written unconditionally as its current int value, even when its bit is
            // clear.
            oprot.writeFieldBegin(SEQUENCE_ID_FIELD_DESC);
            oprot.writeI32(struct.sequenceId);
            oprot.writeFieldEnd();
            // The STOP marker ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            // Bridges the untyped IScheme call to the typed method above.
            write(prot, (KeyboardText)struct);
        }

        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            read(prot, (KeyboardText)struct);
        }

    }

    private static class KeyboardTextTupleSchemeFactory implements SchemeFactory {

        public KeyboardTextTupleScheme newScheme() {
            return new KeyboardTextTupleScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

    }

    /**
     * Writes and reads values without field headers or a STOP marker, so reader and writer must
     * agree on the order: text first, then id.
     */
    private static class KeyboardTextTupleScheme extends TupleScheme<KeyboardText> {

        @Override
        public void write(TProtocol prot, KeyboardText struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Neither field is checked here; the values go out exactly as held.
            oprot.writeString(struct.keyboardText);
            oprot.writeI32(struct.sequenceId);
        }

        @Override
        public void read(TProtocol prot, KeyboardText struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Consumes values in the writer's order and marks both present, since this format has
            // no way to omit either.
            struct.keyboardText = iprot.readString();
            struct.setKeyboardTextIsSet(true);
            struct.sequenceId = iprot.readI32();
            struct.setSequenceIdIsSet(true);
        }

    }

    // isset id assignments
    private static final int __SEQUENCEID_ISSET_ID = 0;
    /**
     * Presence flags for primitive fields; only bit 0, for sequenceId, is used.
     */
    private byte __isset_bitfield = 0;
    public static final Map<KeyboardTextField, FieldMetaData> metaDataMap;
    static {
        // EnumMap keeps entries in field-id order; the unmodifiable wrapper prevents callers from
        // altering the shared map.
        Map<KeyboardTextField, FieldMetaData> tmpMap = new EnumMap<KeyboardTextField, FieldMetaData>(KeyboardTextField.class);
        tmpMap.put(KeyboardTextField.KEYBOARD_TEXT, new FieldMetaData("keyboardText", TFieldRequirementType.REQUIRED, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(KeyboardTextField.SEQUENCE_ID, new FieldMetaData("sequenceId", TFieldRequirementType.REQUIRED, 
            new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map against the class so
        // FieldMetaData.getStructMetaDataMap(KeyboardText.class) can return it.
        FieldMetaData.addStructMetaDataMap(KeyboardText.class, metaDataMap);
    }
}
