/*
 * Tests how a DeviceServicesRecord tracks one peer as explorers report it and lose it. Each
 * explorer is a dynamic proxy that answers only its identifier and an inet transport. Each report
 * carries a fresh Device whose inet route, if any, has the given IPv4 address. The assertions show
 * the record enabled while any explorer still sees the device. A report from mdns replaces another
 * explorer's inet route, and when mdns is removed the other explorer's route comes back.
 */
package com.amazon.whisperlink.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesRecordTest {
    private static Explorer explorer(final String id) {
        // Every other Explorer method returns null, so a call to a method with a primitive return
        // type would throw a NullPointerException.
        return (Explorer) Proxy.newProxyInstance(Explorer.class.getClassLoader(), new Class<?>[] {Explorer.class},
            (proxy, method, args) -> method.getName().equals("getExplorerIdentifier") ? id
                : method.getName().equals("getTransportIdentifier") ? "inet" : null);
    }

    private static Device device(String ip) {
        Device device = new Device();
        device.setUuid("peer");
        device.setFriendlyName("Peer");
        // The routes start as an empty map, so a device made with a null ip has no inet route but
        // does have a route map.
        device.setRoutes(new HashMap<String, Route>());
        if (ip != null) {
            Route route = RouteUtil.createRoute(ip);
            // Both ports get fixed values, so two reports differ only in their address.
            route.setUnsecurePort(1000);
            route.setSecurePort(1001);
            device.putToRoutes("inet", route);
        }
        return device;
    }

    private static String inetIp(DeviceServicesRecord record) {
        // getDevice(false) lets the route be read whatever the record's state. The tests use
        // getDevice(true) to show that it gives null while the record is disabled.
        Route route = record.getDevice(false).getRoutes().get("inet");
        return route == null ? null : route.getIpv4();
    }

    @Test
    public void explorersSeeTheDeviceAndMdnsRouteWins() {
        Explorer mdns = explorer("mdns");
        Explorer cloud = explorer("tclocal");
        DeviceServicesRecord record = new DeviceServicesRecord(device(null));
        // A record built from a device alone is not enabled, and getDevice(true) gives null until
        // an explorer reports the device.
        assertFalse(record.isEnabled());
        assertNull(record.getDevice(true));

        assertTrue(record.updateDevice(cloud, device("10.0.0.2")));
        assertEquals("10.0.0.2", inetIp(record));
        assertTrue(record.updateDevice(mdns, device("10.0.0.1")));
        // The same report a second time returns false, so updateDevice's result tells whether
        // anything changed.
        assertFalse(record.updateDevice(mdns, device("10.0.0.1")));
        assertEquals("10.0.0.1", inetIp(record));
        assertTrue(record.isExplorerEnabled("mdns") && record.isExplorerEnabled("tclocal"));

        // Losing mdns leaves the cloud explorer, whose route is different, and its route.
        assertTrue(record.removeDevice(mdns));
        // Removing an explorer that is already gone returns false.
        assertFalse(record.removeDevice(mdns));
        assertTrue(record.isEnabled());
        assertEquals("10.0.0.2", inetIp(record));
        // With the last explorer removed, the record is disabled and hides the device again.
        assertTrue(record.removeDevice(cloud));
        assertFalse(record.isEnabled());
        assertNull(record.getDevice(true));
    }

    @Test
    public void removingAnExplorerDisablesOnlyThoseWithTheSameRoute() {
        Explorer mdns = explorer("mdns");
        Explorer cloud = explorer("tclocal");
        DeviceServicesRecord same = new DeviceServicesRecord(device(null));
        // Both explorers report the same address, so removing mdns disables tclocal as well, and
        // the whole record with it.
        same.updateDevice(mdns, device("10.0.0.1"));
        same.updateDevice(cloud, device("10.0.0.1"));
        same.removeDevice(mdns);
        assertFalse(same.isExplorerEnabled("tclocal"));
        assertFalse(same.isEnabled());

        // Neither has an inet route: no route matches another, so the other explorer stays.
        DeviceServicesRecord routeless = new DeviceServicesRecord(device(null));
        routeless.updateDevice(mdns, device(null));
        routeless.updateDevice(cloud, device(null));
        // Here cloud is removed and mdns stays enabled, the reverse of the order in the first
        // test.
        routeless.removeDevice(cloud);
        assertTrue(routeless.isExplorerEnabled("mdns"));
    }
}
