package com.amazon.whisperlink.util;

import java.nio.charset.StandardCharsets;

import com.amazon.whisperlink.service.Device;

public class WhisperLinkUtil {
    public static String printDeviceUuid(Device device) {
        return device == null ? "null" : device.getUuid();
    }

    public static String getFormattedDeviceUuid(Device device) {
        return "[uuid=" + printDeviceUuid(device) + "]";
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String newUTF8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
