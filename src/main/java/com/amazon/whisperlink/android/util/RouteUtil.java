/*
 * Builds Route objects from a MAC address and an IP string, putting the IP into its IPv4 or IPv6
 * slot, and filters interface names by the wlan/eth pattern that DeviceUtil also uses.
 */
package com.amazon.whisperlink.android.util;

import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.StringUtil;

import org.apache.http.conn.util.InetAddressUtils;

public class RouteUtil {
    public static final String ALLOWED_NIC_NAME_PATTERN = "(?i)(wlan|eth).*";

    public static boolean supportInterface(String nicName) {
        return !StringUtil.isEmpty(nicName) && nicName.matches(ALLOWED_NIC_NAME_PATTERN);
    }

    public static Route createRoute(String ipAddress) {
        return RouteUtil.createRoute(null, ipAddress);
    }

    public static Route createRouteWithMacAddr(String macAddr) {
        return RouteUtil.createRoute(macAddr, null);
    }

    public static Route createRoute(String macAddr, String ipAddress) {
        String ipv4Addr = null;
        String ipv6Addr = null;
        // An IP string that is neither valid IPv4 nor IPv6 is dropped: createRoute("aa:bb",
        // "host") keeps only the hardware address, and createRoute(null, "host") returns null.
        if (ipAddress != null) {
            if (InetAddressUtils.isIPv4Address(ipAddress)) {
                ipv4Addr = ipAddress;
            } else if (InetAddressUtils.isIPv6Address(ipAddress)) {
                ipv6Addr = ipAddress;
            }
        }
        if (StringUtil.isEmpty(ipv4Addr) && StringUtil.isEmpty(ipv6Addr) && StringUtil.isEmpty(macAddr)) {
            return null;
        }
        Route route = new Route();
        route.setHardwareAddr(macAddr);
        route.setIpv4(ipv4Addr);
        route.setIpv6(ipv6Addr);
        return route;
    }
}
