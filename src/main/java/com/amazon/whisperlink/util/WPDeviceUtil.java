/*
 * Merges freshly discovered device data into an already known Device, and offers lookups and
 * checks over devices. updateDeviceInfo cascades into extended info and then capabilities, each
 * level reporting whether it changed anything so the caller gets a single true when any field was
 * written. updateDeviceRoutes and updateRoute do the same for per-transport routes. The remaining
 * methods search a device list, read and write capability entries, and compare two address strings
 * for a single-bit difference.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Dictionary;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WPDeviceUtil {

    private static final String TAG = "WPDeviceUtil";
    public static final String REQUIRE_TOKEN_EXCHANGE = "requireTokenExchange";

    /**
     * Copies each differing top-level field from newDevice onto existingDevice in place and
     * returns true if at least one was written; a null argument on either side returns false and
     * changes nothing.
     */
    public static boolean updateDeviceInfo(Device existingDevice, Device newDevice) {
        if (existingDevice == null || newDevice == null) {
            return false;
        }

        boolean isDeviceInfoUpdated = false;

        if (!StringUtil.sameString(existingDevice.getFriendlyName(), newDevice.getFriendlyName())) {
            existingDevice.setFriendlyName(newDevice.getFriendlyName());
            isDeviceInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingDevice.getAccountHint(), newDevice.getAccountHint())) {
            existingDevice.setAccountHint(newDevice.getAccountHint());
            isDeviceInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingDevice.getFamilyHint(), newDevice.getFamilyHint())) {
            existingDevice.setFamilyHint(newDevice.getFamilyHint());
            isDeviceInfoUpdated = true;
        }

        if (existingDevice.getDeviceType() != newDevice.getDeviceType()) {
            existingDevice.setDeviceType(newDevice.getDeviceType());
            isDeviceInfoUpdated = true;
        }

        // The non-short-circuit |= means extended info is still merged even when an earlier field
        // already set the flag.
        isDeviceInfoUpdated |= updateDeviceExtendedInfo(existingDevice, newDevice);

        return isDeviceInfoUpdated;
    }

    /**
     * newDevice's extended info never clears the existing one: null on the new side keeps the old.
     * A null on the old side takes the new object whole. Otherwise the six string fields are
     * compared one by one and then the capabilities are merged.
     */
    private static boolean updateDeviceExtendedInfo(Device existingDevice, Device newDevice) {
        if (newDevice.getExInfo() == null) {
            Log.debug(TAG, "updateDeviceExtendedInfo: new ExInfo is null, keeping old.");
            return false;
        }
        if (existingDevice.getExInfo() == null) {
            Log.debug(TAG, "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.");
            existingDevice.setExInfo(newDevice.getExInfo());
            return true;
        }

        boolean isExInfoUpdated = false;

        ExtendedInfo existingExInfo = existingDevice.getExInfo();
        ExtendedInfo newExInfo = newDevice.getExInfo();

        if (!StringUtil.sameString(existingExInfo.getDeviceClassMajor(),
                newExInfo.getDeviceClassMajor())) {
            existingExInfo.setDeviceClassMajor(newExInfo.getDeviceClassMajor());
            isExInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingExInfo.getDeviceClassMinor(),
                newExInfo.getDeviceClassMinor())) {
            existingExInfo.setDeviceClassMinor(newExInfo.getDeviceClassMinor());
            isExInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingExInfo.getManufacturer(), newExInfo.getManufacturer())) {
            existingExInfo.setManufacturer(newExInfo.getManufacturer());
            isExInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingExInfo.getModel(), newExInfo.getModel())) {
            existingExInfo.setModel(newExInfo.getModel());
            isExInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingExInfo.getOSMajor(), newExInfo.getOSMajor())) {
            existingExInfo.setOSMajor(newExInfo.getOSMajor());
            isExInfoUpdated = true;
        }

        if (!StringUtil.sameString(existingExInfo.getOSMinor(), newExInfo.getOSMinor())) {
            existingExInfo.setOSMinor(newExInfo.getOSMinor());
            isExInfoUpdated = true;
        }

        isExInfoUpdated |= updateDeviceCapabilities(existingExInfo, newExInfo);

        return isExInfoUpdated;
    }

    /**
     * Merges capability entries rather than replacing them. Keys present only in the old
     * dictionary survive, and each key in the new one overwrites the old value when different.
     * Example: old {a=1, b=2} and new {a=3} leave {a=3, b=2} and return true.
     */
    private static boolean updateDeviceCapabilities(ExtendedInfo existingExInfo,
            ExtendedInfo newExInfo) {
        Dictionary newCapabilities = newExInfo.getCapabilities();
        Map<String, String> newCapabilitiesEntries = null;
        if (newCapabilities != null) {
            newCapabilitiesEntries = newCapabilities.getEntries();
        }

        if (newCapabilitiesEntries == null || newCapabilitiesEntries.isEmpty()) {
            Log.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.");
            return false;
        }

        Dictionary oldCapabilities = existingExInfo.getCapabilities();
        Map<String, String> oldCapabilitiesEntries = null;
        if (oldCapabilities != null) {
            oldCapabilitiesEntries = oldCapabilities.getEntries();
        }

        if (oldCapabilitiesEntries == null || oldCapabilitiesEntries.isEmpty()) {
            Log.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.");
            existingExInfo.setCapabilities(newCapabilities);
            return true;
        }

        boolean isExInfoUpdated = false;
        for (String key : newCapabilitiesEntries.keySet()) {
            String newValue = newCapabilitiesEntries.get(key);
            String oldValue = oldCapabilitiesEntries.get(key);

            if (!StringUtil.sameString(oldValue, newValue)) {
                // oldCapabilities is non-null here because a non-empty oldCapabilitiesEntries
                // could only have come from it.
                oldCapabilities.putToEntries(key, newValue);
                isExInfoUpdated = true;
                Log.debug(TAG, "updateDeviceExtendedInfoCapabilities: updating value for key=" + key
                        + " from=" + oldValue + " to=" + newValue);
            }
        }
        return isExInfoUpdated;
    }

    /**
     * Three outcomes for the given transport key. If existingDevice already has a route,
     * addTransport true merges fields from newDevice's route and false removes the route. If it
     * has none, addTransport true inserts a deep copy of newDevice's route when one exists.
     * existingDevice must be non-null, and so must newDevice on the add paths.
     */
    public static boolean updateDeviceRoutes(Device existingDevice, Device newDevice,
            String transport, boolean addTransport) {
        boolean isRouteUpdated = false;

        if (existingDevice.getRoutes() != null && existingDevice.getRoutes().containsKey(transport)) {
            if (addTransport) {
                isRouteUpdated = updateRoute(existingDevice.routes.get(transport),
                        newDevice.getRoutes() == null ? null : newDevice.routes.get(transport));
            } else {
                existingDevice.routes.remove(transport);
                isRouteUpdated = true;
            }

        } else if (addTransport) {
            Route newRoute = newDevice.getRoutes() == null ? null : newDevice.routes.get(transport);
            if (newRoute != null) {
                // A deep copy keeps later edits to newDevice's route from reaching the stored
                // device.
                existingDevice.putToRoutes(transport, newRoute.deepCopy());
                isRouteUpdated = true;
            }
        }
        return isRouteUpdated;
    }

    /**
     * A null ipv4, ipv6 or hardware address, or an empty URI, in newRoute never erases the
     * existing value. Ports, however, are copied whenever they differ, so a new secure port of 0
     * overwrites an existing 4000.
     */
    public static boolean updateRoute(Route existingRoute, Route newRoute) {
        boolean isRouteUpdated = false;
        if (newRoute == null || existingRoute == null) {
            Log.debug(TAG, "Routes are not complete.");
            return isRouteUpdated;
        }

        if (newRoute.ipv4 != null && !newRoute.ipv4.equals(existingRoute.ipv4)) {
            existingRoute.ipv4 = newRoute.ipv4;
            isRouteUpdated = true;
        }

        if (newRoute.ipv6 != null && !newRoute.ipv6.equals(existingRoute.ipv6)) {
            existingRoute.ipv6 = newRoute.ipv6;
            isRouteUpdated = true;
        }

        if (newRoute.hardwareAddr != null
                && !newRoute.hardwareAddr.equals(existingRoute.hardwareAddr)) {
            existingRoute.hardwareAddr = newRoute.hardwareAddr;
            isRouteUpdated = true;
        }

        if (newRoute.getUnsecurePort() != existingRoute.getUnsecurePort()) {
            existingRoute.setUnsecurePort(newRoute.getUnsecurePort());
            isRouteUpdated = true;
        }

        if (newRoute.getSecurePort() != existingRoute.getSecurePort()) {
            existingRoute.setSecurePort(newRoute.getSecurePort());
            isRouteUpdated = true;
        }

        if (!StringUtil.isEmpty(newRoute.getUri()) && !newRoute.getUri().equals(existingRoute.getUri())) {
            existingRoute.setUri(newRoute.getUri());
            isRouteUpdated = true;
        }
        return isRouteUpdated;
    }

    /**
     * Returns the first device holding any route whose hardwareAddr equals macAddr ignoring case;
     * devices must be non-null because size() is called on it.
     */
    public static Device findDeviceByMacAddr(List<Device> devices, String macAddr) {
        if (StringUtil.isEmpty(macAddr) || devices.size() == 0) {
            return null;
        }

        for (Device d : devices) {
            if (d.routes == null || d.routes.isEmpty()) {
                continue;
            }

            for (Route r : d.routes.values()) {
                if (r == null) {
                    continue;
                }

                // equalsIgnoreCase returns false for a null hardwareAddr, so routes without one
                // are passed over.
                if (macAddr.equalsIgnoreCase(r.hardwareAddr))
                    return d;
            }
        }
        return null;
    }

    /**
     * First case-insensitive match wins; devices with an empty CDS id are skipped, and devices
     * must be non-null.
     */
    public static Device findDeviceByCdsId(List<Device> devices, String cdsId) {
        if (StringUtil.isEmpty(cdsId) || devices.size() == 0) {
            return null;
        }

        for (Device d : devices) {
            String deviceCdsId = d.getCdsId();
            if (!StringUtil.isEmpty(deviceCdsId)) {
                if (cdsId.equalsIgnoreCase(deviceCdsId)) {
                    Log.debug(TAG, "Found CdsId in list:" + WhisperLinkUtil.printDeviceUuid(d));
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Defaults to true whenever the capability is absent or empty. Otherwise Boolean.valueOf is
     * true only for "true" in any case, so "TRUE" gives true while "1" or "yes" gives false.
     */
    public static boolean requireTokenExchange(Device checkDevice) {
        if (checkDevice == null) {
            throw new IllegalArgumentException("Device object cannot be null.");
        }
        if (checkDevice.isSetExInfo() && checkDevice.getExInfo().isSetCapabilities()
                && checkDevice.getExInfo().getCapabilities().getEntries() != null) {
            String val = checkDevice.getExInfo().getCapabilities().getEntries()
                    .get(REQUIRE_TOKEN_EXCHANGE);
            if (StringUtil.isEmpty(val)) {
                Log.debug(TAG, "requireTokenExchange: empty value for require token exchange "
                        + "capabilities, returning true for :"
                        + WhisperLinkUtil.getFormattedDeviceUuid(checkDevice));
                return true;
            } else {
                Log.debug(TAG, "requireTokenExchange returning:"
                        + WhisperLinkUtil.getFormattedDeviceUuid(checkDevice) + ":" + val);
                return Boolean.valueOf(val);
            }
        } else {
            Log.debug(TAG, "requireTokenExchange: no device capabilities, returning true for :"
                    + WhisperLinkUtil.getFormattedDeviceUuid(checkDevice));
            return true;
        }
    }

    public static boolean diffByOneBit(String mac, String target) {
        return compareP2pDeviceAndIfaceAddress(mac, target);
    }

    /**
     * Returns true if the two addresses differ in exactly one hex digit and
     * that digit differs by exactly one bit.
     */
    public static boolean compareP2pDeviceAndIfaceAddress(String deviceAddress, String interfaceAddress) {

        // Both strings must be non-empty and of equal length; otherwise the result is false.
        if (StringUtil.isEmpty(deviceAddress) || StringUtil.isEmpty(interfaceAddress)
                || deviceAddress.length() != interfaceAddress.length()) {
            return false;
        }

        int strIndex = 0;
        int differentCharPosition = 0;
        boolean firstDifference = true;

        // The scan stops with false at the second differing character, so at most one position is
        // recorded.
        while (strIndex < deviceAddress.length()) {
            if (deviceAddress.charAt(strIndex) != interfaceAddress.charAt(strIndex)) {
                if (firstDifference) {
                    differentCharPosition = strIndex;
                    firstDifference = false;
                } else {
                    return false;
                }
            }
            strIndex++;
        }

        // Identical strings have no differing position and are not treated as a one-bit
        // difference.
        if (firstDifference) {
            return false;
        }

        // Each differing character is parsed as a single hex digit; a non-hex character makes
        // Byte.parseByte throw NumberFormatException. Example: '2' and '6' give 2 and 6, which
        // differ in one bit.
        byte deviceByte = Byte.parseByte(String.valueOf(deviceAddress.charAt(differentCharPosition)),
                16);
        byte ifaceByte = Byte.parseByte(String.valueOf(interfaceAddress
                .charAt(differentCharPosition)), 16);

        return diffByOneBit(deviceByte, ifaceByte);
    }

    /**
     * XORs the two values and counts set bits over all eight positions. Example: 2 ^ 6 = 4 has one
     * set bit, giving true, while 2 ^ 5 = 7 has three, giving false.
     */
    public static boolean diffByOneBit(byte a, byte b) {
        if (a == b)
            return false;
        byte diff = (byte) (a ^ b);
        int count = 0;
        for (int i = 0; i < 8; i++) {
            if ((diff & (1 << i)) != 0) {
                count++;
            }
        }
        return count == 1;
    }

    /**
     * A non-null value creates any missing ExtendedInfo, Dictionary or entry map before the put
     * and returns the previous value. A null value removes the key instead, creating nothing, and
     * returns the removed value or null. device must be non-null.
     */
    public static String putCapabilitiesValue(Device device, String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        if (value != null) {
            ExtendedInfo exInfo = device.getExInfo();
            if (exInfo == null) {
                exInfo = new ExtendedInfo();
                device.setExInfo(exInfo);
            }
            Dictionary dict = exInfo.getCapabilities();
            if (dict == null) {
                dict = new Dictionary();
                exInfo.setCapabilities(dict);
            }
            Map<String, String> map = dict.getEntries();
            if (map == null) {
                map = new HashMap<String, String>();
                dict.setEntries(map);
            }
            return map.put(key, value);
        } else {
            ExtendedInfo exInfo = device.getExInfo();
            if (exInfo != null) {
                Dictionary dict = exInfo.getCapabilities();
                if (dict != null) {
                    Map<String, String> map = dict.getEntries();
                    if (map != null) {
                        return map.remove(key);
                    }
                }
            }
            return null;
        }
    }

    /**
     * A null at any level of the ExtendedInfo, Dictionary and entry map chain yields null rather
     * than an exception; device itself must be non-null.
     */
    public static String getCapabilitiesValue(Device device, String key) {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        ExtendedInfo exInfo = device.getExInfo();
        if (exInfo != null) {
            Dictionary dict = exInfo.getCapabilities();
            if (dict != null) {
                Map<String, String> map = dict.getEntries();
                if (map != null) {
                    return map.get(key);
                }
            }
        }
        return null;
    }
}
