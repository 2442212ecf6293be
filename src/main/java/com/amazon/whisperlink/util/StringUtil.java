package com.amazon.whisperlink.util;

public class StringUtil {
    /**
     * Only null and zero length count as empty; " " is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean sameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
