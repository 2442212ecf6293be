/*
 * Static helpers for Android device and network facts. getLocalWlanOrEthernetIPAddress scans the
 * host's network interfaces for a usable IPv4 address. The MAC, line-splitting and account-hint
 * helpers turn raw input into strings, and setP2pDeviceName reaches WifiP2pManager.setDeviceName
 * through reflection. The remaining checks compare Build.DEVICE against fixed code lists, or a
 * Device's type code against DeviceType values; only constants are shared, so call order does not
 * matter.
 */
package com.amazon.whisperlink.android.util;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceType;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;

public class DeviceUtil {
    private static String TAG = "DeviceUtil";
    private static final int ACCOUNT_HINT_LENGTH = 12;
    private static final short MAX_P2P_DEVICE_NAME_LEN = 32;
    /**
     * Build.DEVICE codes that isDeviceType matches exactly and case-sensitively; PHONE_DEVICES and
     * DUKE_PHONE_DEVICES hold the same single entry.
     */
    private static final String[] PHONE_DEVICES = new String[]{"kodiak"};
    private static final String[] TABLET_DEVICES = new String[]{"soho", "apollo", "thor", "ariel", "full_ariel", "saturn", "thebes", "ford"};
    private static final String[] DUKE_PHONE_DEVICES = new String[]{"kodiak"};

    public static String getLocalWlanOrEthernetIPAddress() {
        // An interface qualifies if its name starts with wlan or eth in any letter case, e.g.
        // "wlan0" or "ETH1", while "rmnet0" does not.
        return DeviceUtil.getLocalIPAddress("(?i)(wlan|eth).*");
    }

    /**
     * Returns the first IPv4 address that is neither loopback nor link-local, from the first
     * matching interface in enumeration order that has one; returns null if none qualifies or the
     * lookup fails.
     */
    private static String getLocalIPAddress(String networkNamePattern) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (StringUtil.isEmpty(name) || !name.matches(networkNamePattern)) continue;
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over, so an interface with only IPv6 addresses
                    // yields nothing.
                    if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress() || !(inetAddress instanceof Inet4Address)) continue;
                    Log.debug(TAG, "ip address=" + inetAddress.getHostAddress());
                    return inetAddress.getHostAddress();
                }
            }
        }
        catch (SocketException ex) {
            Log.error(TAG, "getLocalIPAddress() failed", ex);
        }
        catch (NullPointerException ex) {
            Log.error(TAG, "getLocalIPAddress() failed", ex);
        }
        return null;
    }

    /**
     * Writes each byte as two lowercase hex digits joined by colons, e.g. {0x0A, (byte)0xFF} gives
     * "0a:ff"; negative bytes print unsigned and an empty array gives "".
     */
    public static String getMacAddress(byte[] macByteArray) {
        if (macByteArray == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : macByteArray) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Splits on runs of whitespace, so "a  b\tc" gives three parts; a leading space yields an
     * empty first element, and null or empty input gives null, not an empty array.
     */
    public static String[] breakLineBySpace(String line) {
        if (StringUtil.isEmpty(line)) {
            return null;
        }
        return line.split("\\s+");
    }

    /**
     * A missing method, a null name or any invocation failure is caught and only logged, so the
     * caller gets no error signal.
     */
    public static void setP2pDeviceName(Context context, String deviceName) {
        try {
            WifiP2pManager wifiP2pManager = (WifiP2pManager)context.getSystemService("wifip2p");
            Method setDeviceName = wifiP2pManager.getClass().getMethod("setDeviceName", WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class);
            if (setDeviceName != null) {
                WifiP2pManager.Channel wifiChannel = wifiP2pManager.initialize(context, context.getMainLooper(), null);
                // A name of 32 characters or more is cut, e.g. a 40-character name becomes its
                // first 29 characters plus "..."; a name of exactly 32 characters is cut too.
                if (deviceName.length() < 32) {
                    setDeviceName.invoke(wifiP2pManager, new Object[]{wifiChannel, deviceName, null});
                } else {
                    // Long names are cut and end in "..." so they stay within 32 characters
                    Object[] objectArray = new Object[3];
                    objectArray[0] = wifiChannel;
                    objectArray[1] = deviceName.substring(0, 32 - "...".length()) + "...";
                    objectArray[2] = null;
                    setDeviceName.invoke((Object)wifiP2pManager, objectArray);
                }
            }
        }
        catch (Exception e) {
            Log.error(TAG, "Cannot set device name", e);
        }
    }

    @Deprecated
    public static boolean isTabletDevice() {
        return DeviceUtil.isDeviceType(TABLET_DEVICES);
    }

    @Deprecated
    public static boolean isPhoneDevice() {
        return DeviceUtil.isDeviceType(PHONE_DEVICES);
    }

    @Deprecated
    public static boolean isDukePhoneDevice() {
        return DeviceUtil.isDeviceType(DUKE_PHONE_DEVICES);
    }

    private static boolean isDeviceType(String[] deviceNameList) {
        return Arrays.asList(deviceNameList).contains(Build.DEVICE);
    }

    public static String getAccountHint(String accountId) {
        if (StringUtil.isEmpty(accountId)) {
            return null;
        }
        // The hint is taken from the one-way hash of the ID, not from the ID itself, and is at
        // most 12 characters long.
        String hash = EncryptionUtil.oneWayHash(accountId);
        int hintLength = hash.length();
        // A shorter hash is returned whole.
        return hash.substring(0, hintLength > ACCOUNT_HINT_LENGTH ? ACCOUNT_HINT_LENGTH : hintLength);
    }

    public static boolean isKindleTablet(@NotNull Device device) {
        return DeviceType.KINDLE_TABLET.getValue() == device.getDeviceType();
    }

    public static boolean isFirePhone(@NotNull Device device) {
        return DeviceType.PHONE.getValue() == device.getDeviceType();
    }

    public static boolean isFireTVStick(@NotNull Device device) {
        return DeviceType.STREAMING_STICK.getValue() == device.getDeviceType();
    }

    public static boolean isFireTV(@NotNull Device device) {
        return DeviceType.SET_TOP_BOX.getValue() == device.getDeviceType();
    }
}
