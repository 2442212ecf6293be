package com.amazon.whisperlink.annotation;

/**
 * Documents the platform's threading rules.
 */
public @interface Concurrency {
    /** The field is read and written only while holding the named lock. */
    @interface GuardedBy {
        /**
         * Holds the lock's field name as text; nothing enforces it.
         */
        String value();
    }
}
