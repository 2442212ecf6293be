/*
 * Defines a fixed set of access-level constants, each holding an int code, and maps those codes
 * and their names back to the constants. Codes are not contiguous: 0, 1 and 2, then powers of two
 * from 8 to 128.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public class AccessLevel implements Serializable, TEnum {
    public static final AccessLevel ALL = new AccessLevel(0);
    public static final AccessLevel HIDDEN = new AccessLevel(1);
    public static final AccessLevel LOCAL = new AccessLevel(2);
    public static final AccessLevel GUEST = new AccessLevel(8);
    public static final AccessLevel FAMILY = new AccessLevel(16);
    public static final AccessLevel ACCOUNT = new AccessLevel(32);
    public static final AccessLevel AMAZON = new AccessLevel(64);
    public static final AccessLevel APPLICATION = new AccessLevel(128);

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Returns the constant whose code matches, or null for any other number; for example 4, which
     * falls in the gap between LOCAL (2) and GUEST (8), gives null, as do negative numbers.
     */
    public static AccessLevel findByValue(int value) {
        switch (value) {
            case 0:
                return ALL;
            case 1:
                return HIDDEN;
            case 2:
                return LOCAL;
            case 8:
                return GUEST;
            case 16:
                return FAMILY;
            case 32:
                return ACCOUNT;
            case 64:
                return AMAZON;
            case 128:
                return APPLICATION;
            default:
                return null;
        }
    }

    /**
     * Matching is exact and case-sensitive: "LOCAL" gives LOCAL, but "local", a name with spaces,
     * or null all give null.
     */
    public static AccessLevel findByName(String name) {
        if ("ALL".equals(name)) {
            return ALL;
        }
        if ("HIDDEN".equals(name)) {
            return HIDDEN;
        }
        if ("LOCAL".equals(name)) {
            return LOCAL;
        }
        if ("GUEST".equals(name)) {
            return GUEST;
        }
        if ("FAMILY".equals(name)) {
            return FAMILY;
        }
        if ("ACCOUNT".equals(name)) {
            return ACCOUNT;
        }
        if ("AMAZON".equals(name)) {
            return AMAZON;
        }
        if ("APPLICATION".equals(name)) {
            return APPLICATION;
        }

        return null;
    }

    private final int value;

    /**
     * Private, so the eight static fields are the only instances this class creates, and both
     * lookups return those same objects.
     */
    private AccessLevel(int value) {
        this.value = value;
    }
}
