/*
 * Helpers over the platform's devices and service descriptions: printing and looking up device
 * UUIDs, UTF-8 conversion, the device-manager description and access-level bit checks.
 * Local-device lookups ask PlatformCoreManager.getPlatform() on each call, so they follow the
 * current local device and give null while there is none. getDevice compares against that UUID to
 * choose between the local device and the discovery store.
 */
package com.amazon.whisperlink.util;

import java.nio.charset.StandardCharsets;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Flags;
import com.amazon.whisperlink.service.Security;

public class WhisperLinkUtil {
    public static final String DEVICE_MANAGER_SID = "amzn.dmgr";
    private static final String AMAZON_DEVICE_TYPE = "dev.amazon.device.type";

    public static String printDeviceUuid(Device device) {
        // A null device prints as the text "null", so building a log line never fails on it.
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

    /**
     * @param full with the extended info (maker, model), or without it
     * @return a copy of this device, or null while the platform has not started
     */
    public static Device getLocalDevice(boolean full) {
        Device device = PlatformCoreManager.getPlatform().getLocalDevice();
        if (device == null) {
            return null;
        }
        device = device.deepCopy();
        if (!full) {
            device.unsetExInfo();
        }
        return device;
    }

    public static String getLocalDeviceUUID() {
        Device device = PlatformCoreManager.getPlatform().getLocalDevice();
        return device == null ? null : device.getUuid();
    }

    /** A known device: this one, or one that discovery has found. */
    public static Device getDevice(String uuid) {
        // The local UUID is checked first, so the local device comes back with full info instead
        // of from the discovery store; a null uuid goes straight to the store.
        if (isLocalDevice(uuid)) {
            return getLocalDevice(true);
        }
        return PlatformCoreManager.getPlatform().getDiscoveryStore().getDevice(uuid, false);
    }

    public static Description getDeviceManagerServiceDescription() {
        // A new description is built on each call for the fixed device-manager sid, open at level
        // ALL, without encryption and with empty flags.
        Description description = new Description();
        description.setSid(DEVICE_MANAGER_SID);
        description.setFriendlyName("DeviceManager");
        description.setAccessLevel(AccessLevel.ALL.getValue());
        description.setVersion((short) 2);
        description.setMinSupportedVersion((short) 2);
        description.setSecurity(Security.NO_ENCRYPTION.getValue());
        description.setFlags(Flags.EMPTY_FLAGS.getValue());
        return description;
    }

    public static boolean isDeviceManagerService(String sid) {
        return DEVICE_MANAGER_SID.equals(sid);
    }

    public static boolean isDeviceManagerService(Description description) {
        return description != null && isDeviceManagerService(description.getSid());
    }

    public static boolean isLocalDevice(String uuid) {
        // When the platform has no local device, getLocalDeviceUUID gives null and the result is
        // false.
        return uuid != null && uuid.equals(getLocalDeviceUUID());
    }

    public static boolean isLocalDevice(Device device) {
        return device != null && isLocalDevice(device.getUuid());
    }

    /** A description of a service that callers can reach, which has a sid. */
    public static boolean isService(Description description) {
        // A null or empty sid means the description is not treated as a service.
        return description != null && !StringUtil.isEmpty(description.getSid());
    }

    /** Public unless hidden. */
    public static boolean isServicePublic(int accessLevel) {
        // HIDDEN is a single bit, so any level with that bit set is not public, whatever other
        // bits it carries.
        return (accessLevel & AccessLevel.HIDDEN.getValue()) == 0;
    }

    /** Services for a family, an account or the maker need an authenticated caller. */
    public static boolean serviceRequiresAuthentication(int accessLevel) {
        // Any one of the three bits OR-ed here is enough; a level combining one of them with other
        // bits still needs authentication.
        int authenticated = AccessLevel.FAMILY.getValue() | AccessLevel.ACCOUNT.getValue() | AccessLevel.AMAZON.getValue();
        return (accessLevel & authenticated) != 0;
    }

    public static String getAmazonDeviceType(Device device) {
        // Reads the device's capability stored under the device-type key.
        return WPDeviceUtil.getCapabilitiesValue(device, AMAZON_DEVICE_TYPE);
    }
}
