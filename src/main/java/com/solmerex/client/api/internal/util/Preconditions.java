/*
 * Static guards that throw NullPointerException for a null reference, or IllegalArgumentException
 * for a false condition, with the given message.
 */
package com.solmerex.client.api.internal.util;

public class Preconditions {
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkArgument(boolean expression, String argumentMessage) {
        if (!expression) {
            throw new IllegalArgumentException(argumentMessage);
        }
    }
}
