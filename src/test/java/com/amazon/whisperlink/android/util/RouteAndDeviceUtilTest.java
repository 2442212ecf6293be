/*
 * Robolectric tests of the route and device helpers. They cover building routes from addresses,
 * which interface names are accepted, MAC and account-hint formatting, device-kind checks by build
 * and device type, and the length limit on the Wi-Fi P2P device name. The P2P test swaps in a
 * recording manager through a context wrapper, so the real system service is never reached.
 */
package com.amazon.whisperlink.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceType;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.EncryptionUtil;

@RunWith(RobolectricTestRunner.class)
public class RouteAndDeviceUtilTest {
    @Test
    public void buildsRoutesAndFiltersInterfaces() {
        // One argument fills only the IPv4 field. Two arguments are the hardware address and then
        // IPv6. Text that is not an address gives null instead of a route.
        Route v4 = RouteUtil.createRoute("192.168.1.20");
        assertEquals("192.168.1.20", v4.getIpv4());
        assertNull(v4.getIpv6());
        Route v6 = RouteUtil.createRoute("aa:bb", "fe80::1");
        assertEquals("fe80::1", v6.getIpv6());
        assertEquals("aa:bb", v6.getHardwareAddr());
        assertEquals("aa:bb", RouteUtil.createRouteWithMacAddr("aa:bb").getHardwareAddr());
        assertNull(RouteUtil.createRoute("not an address"));
        // Upper-case WLAN0 and eth1 are accepted, rmnet0 is not, and null is refused without
        // throwing.
        assertTrue(RouteUtil.supportInterface("WLAN0"));
        assertTrue(RouteUtil.supportInterface("eth1"));
        assertFalse(RouteUtil.supportInterface("rmnet0"));
        assertFalse(RouteUtil.supportInterface(null));
    }

    @Test
    public void describesTheDevice() {
        // Each byte becomes two lower-case hex digits joined by colons, and 0xff prints as ff, not
        // as a negative number.
        assertEquals("0a:ff:00", DeviceUtil.getMacAddress(new byte[] {0x0a, (byte) 0xff, 0}));
        // The hint is the first 12 characters of the account's one-way hash; an empty account
        // gives null.
        assertEquals(EncryptionUtil.oneWayHash("account").substring(0, 12), DeviceUtil.getAccountHint("account"));
        assertNull(DeviceUtil.getAccountHint(""));

        // Build.DEVICE is a static final field, so it is set through ReflectionHelpers. The
        // assertions then expect this device name to count as a phone and not as a tablet.
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "kodiak");
        assertTrue(DeviceUtil.isPhoneDevice());
        assertFalse(DeviceUtil.isTabletDevice());
        Device stick = new Device();
        // The type is stored as the enum's integer value. For this device isFireTVStick must be
        // true and isFireTV false.
        stick.setDeviceType(DeviceType.STREAMING_STICK.getValue());
        assertTrue(DeviceUtil.isFireTVStick(stick));
        assertFalse(DeviceUtil.isFireTV(stick));
    }

    /** A P2P manager that records the name it is given, in place of the system's. */
    public static class RecordingP2pManager extends WifiP2pManager {
        /**
         * Collects every name passed to setDeviceName, in call order; the override forwards
         * nothing to the real manager.
         */
        final List<String> names = new ArrayList<>();

        public RecordingP2pManager() {
            super(null);
        }

        @Override
        public void setDeviceName(Channel channel, String name, ActionListener listener) {
            names.add(name);
        }
    }

    @Test
    public void cutsLongP2pNamesTo32Characters() {
        final RecordingP2pManager manager = new RecordingP2pManager();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Only the wifip2p service is replaced; every other service still comes from the
                // Robolectric application.
                return "wifip2p".equals(name) ? manager : super.getSystemService(name);
            }
        };
        DeviceUtil.setP2pDeviceName(context, "Living room TV");
        DeviceUtil.setP2pDeviceName(context, "0123456789012345678901234567890123456789");
        // A name within the limit passes unchanged. The 40-character name becomes its first 29
        // characters plus three dots, 32 characters in all.
        assertEquals(Arrays.asList("Living room TV", "01234567890123456789012345678..."), manager.names);
        assertEquals(32, manager.names.get(1).length());
    }
}
