/*
 * Tests WPDeviceUtil's merging of device fields and routes, its lookups in device lists, its
 * access to the capabilities map, and its P2P address comparison. Each merge call returns whether
 * it changed the existing device, so repeating a merge with the same input returns false.
 */
package com.amazon.whisperlink.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;

public class WPDeviceUtilTest {
    /**
     * Builds a device whose only route is "inet", made from the given MAC and IPv4 address.
     */
    private static Device device(String uuid, String name, String mac, String ip) {
        Device device = new Device();
        device.setUuid(uuid);
        device.setFriendlyName(name);
        device.putToRoutes("inet", RouteUtil.createRoute(mac, ip));
        return device;
    }

    @Test
    public void mergesDeviceInfoAndRoutesOnlyOnChange() {
        Device existing = device("u1", "TV", "aa:bb", "10.0.0.1");
        Device incoming = device("u1", "Bedroom TV", "aa:bb", "10.0.0.2");
        ExtendedInfo info = new ExtendedInfo();
        info.setModel("M1");
        incoming.setExInfo(info);
        WPDeviceUtil.putCapabilitiesValue(incoming, "k", "v");
        // The name, extended info and capability differ, so the merge copies them into the
        // existing device and reports a change.
        assertTrue(WPDeviceUtil.updateDeviceInfo(existing, incoming));
        assertEquals("Bedroom TV", existing.getFriendlyName());
        assertEquals("M1", existing.getExInfo().getModel());
        assertFalse(WPDeviceUtil.updateDeviceInfo(existing, incoming));

        assertTrue(WPDeviceUtil.updateDeviceRoutes(existing, incoming, "inet", true));
        assertEquals("10.0.0.2", existing.getRoutes().get("inet").getIpv4());
        assertFalse(WPDeviceUtil.updateDeviceRoutes(existing, incoming, "inet", true));
        incoming.putToRoutes("cloud", new Route().setUri("wp://x"));
        assertTrue(WPDeviceUtil.updateDeviceRoutes(existing, incoming, "cloud", true));
        assertTrue(WPDeviceUtil.updateDeviceRoutes(existing, incoming, "cloud", false));
        assertFalse(existing.getRoutes().containsKey("cloud"));
    }

    @Test
    public void findsDevicesAndKeepsCapabilities() {
        Device tv = device("u1", "TV", "AA:BB:CC", "10.0.0.1");
        tv.setCdsId("cds-1");
        Device phone = device("u2", "Phone", "11:22:33", "10.0.0.2");
        // MAC lookup ignores case: "aa:bb:cc" finds the device stored with "AA:BB:CC"; the CDS id
        // lookup below does the same with "CDS-1".
        assertSame(tv, WPDeviceUtil.findDeviceByMacAddr(Arrays.asList(phone, tv), "aa:bb:cc"));
        assertNull(WPDeviceUtil.findDeviceByMacAddr(Arrays.asList(phone, tv), "00:00:00"));
        assertSame(tv, WPDeviceUtil.findDeviceByCdsId(Arrays.asList(phone, tv), "CDS-1"));

        // With no capability set, token exchange is required.
        assertTrue(WPDeviceUtil.requireTokenExchange(phone));
        // putCapabilitiesValue returns the previous value: null on the first put, and "false" when
        // it is later cleared with null, which also removes the key.
        assertNull(WPDeviceUtil.putCapabilitiesValue(phone, WPDeviceUtil.REQUIRE_TOKEN_EXCHANGE, "false"));
        assertEquals("false", WPDeviceUtil.getCapabilitiesValue(phone, WPDeviceUtil.REQUIRE_TOKEN_EXCHANGE));
        assertFalse(WPDeviceUtil.requireTokenExchange(phone));
        assertEquals("false", WPDeviceUtil.putCapabilitiesValue(phone, WPDeviceUtil.REQUIRE_TOKEN_EXCHANGE, null));
        assertNull(WPDeviceUtil.getCapabilitiesValue(phone, WPDeviceUtil.REQUIRE_TOKEN_EXCHANGE));
    }

    @Test
    public void comparesP2pAddressesByOneBit() {
        // A match needs the first octets to differ only in bit 0x04 (0x02 against 0x06) and the
        // rest to be equal; a change in a later octet, a two-bit difference (0x02 against 0x07 is
        // 0x05) or no difference at all gives false.
        assertTrue(WPDeviceUtil.compareP2pDeviceAndIfaceAddress("02:11:22", "06:11:22"));
        assertFalse(WPDeviceUtil.compareP2pDeviceAndIfaceAddress("02:11:22", "03:11:23"));
        assertFalse(WPDeviceUtil.compareP2pDeviceAndIfaceAddress("02:11:22", "07:11:22"));
        assertFalse(WPDeviceUtil.compareP2pDeviceAndIfaceAddress("02:11:22", "02:11:22"));
    }
}
