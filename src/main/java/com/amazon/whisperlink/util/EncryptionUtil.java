/*
 * Hashes text with SHA-256 over its UTF-8 bytes and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package com.amazon.whisperlink.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {
    /** The SHA-256 hash of the text's UTF-8 bytes, as lowercase hex. */
    public static String oneWayHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(WhisperLinkUtil.getBytes(text));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so 0x0A gives "0a", and a negative byte such
                // as -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
