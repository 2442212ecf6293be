/*
 * Runs the WhisperLink platform under Robolectric: bound before each test, then unbound and
 * drained after it. The tests check discovery and the device manager service end to end. The first
 * advertises two fake peers over real mDNS on the local address and serves a device manager on a
 * secure socket for one of them. It then waits for the platform to exchange services with that
 * peer and store it, while the peer with no secure port is logged and never stored. The second
 * calls the local device manager over a socket and through the in-process cache channel and
 * expects the same answers from both.
 */
package com.amazon.whisperlink.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.core.android.explorers.util.AndroidMdnsUtil;
import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.transport.TThreadPoolServer2;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheChannelFactory;
import com.amazon.whisperlink.transport.TWpObjectCacheTransport;
import com.amazon.whisperlink.util.WPThreadDrain;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * A listener proxy whose every callback returns null. It exists so that bind and unbind
     * receive the same object.
     */
    private final WhisperLinkPlatformListener bound = (WhisperLinkPlatformListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {WhisperLinkPlatformListener.class}, (proxy, method, args) -> null);
    /**
     * Fetched when the test instance is built; the tests use it only after startPlatform has bound
     * the platform.
     */
    private final PlatformCoreManager platform = PlatformCoreManager.getPlatform();

    @Before
    public void startPlatform() {
        // The test goes on only if bind returns true.
        assertTrue(WhisperLinkPlatform.bind(RuntimeEnvironment.getApplication(), bound));
    }

    @After
    public void stopPlatform() throws InterruptedException {
        WhisperLinkPlatform.unbind(bound);
        // Unbinds with the same listener object that was bound, then drains before the next test
        // binds again.
        WPThreadDrain.drain();
    }

    private static Device peer(String uuid, String ip, int unsecurePort, int securePort) {
        Device device = new Device();
        device.setUuid(uuid);
        device.setFriendlyName("Peer " + uuid);
        // Every peer gets device type 0 and exactly one inet route holding both of its ports.
        device.setDeviceType(0);
        Route route = RouteUtil.createRoute(ip);
        route.setUnsecurePort(unsecurePort);
        route.setSecurePort(securePort);
        device.putToRoutes("inet", route);
        return device;
    }

    private static ServiceInfo advertisement(Device device) {
        Description dmgr = WhisperLinkUtil.getDeviceManagerServiceDescription();
        // The TXT pairs are built with the platform's own helper. Pairs with null values are
        // removed before the map goes to ServiceInfo.
        Map<String, String> txt = AndroidMdnsUtil.compileAvahiTxtRecordPairs("tcp", null, device, dmgr);
        txt.values().removeAll(Collections.singleton(null));
        // The advertised port is the route's unsecure port. The service name joins the device
        // manager sid, the peer uuid, a fixed hash text and the number 1.
        return ServiceInfo.create("_amzn-wplay._tcp.local.",
            AndroidMdnsUtil.compileAvahiServiceName(dmgr.getSid(), device.getUuid(), "peerhash", 1),
            device.getRoutes().get("inet").getUnsecurePort(), 0, 0, txt);
    }

    /**
     * Scans the log lines that Robolectric captured for the tag, and returns true as soon as one
     * contains the text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test(timeout = 90000)
    public void findsAPeerAdvertisedOverMdnsAndExchangesServices() throws Exception {
        // The peer's server, its mDNS responder and both routes all use this local WLAN or
        // Ethernet address.
        String ip = DeviceUtil.getLocalWlanOrEthernetIPAddress();
        Description dmgr = WhisperLinkUtil.getDeviceManagerServiceDescription();
        final BlockingQueue<DeviceServices> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, with a backlog of 50, bound to that address.
        // The socket comes from the platform's own SSL context.
        ServerSocket secure = platform.getSslContext().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName(ip));
        final Device peer = peer("0123456789abcdef0123456789abcdef", ip, 40000, secure.getLocalPort());
        // Handles every DeviceManager call the same way: it queues the first argument as
        // DeviceServices and answers with the peer and only the device manager description. A call
        // whose first argument is of another type would fail the cast.
        DeviceManager.Iface handler = (DeviceManager.Iface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DeviceManager.Iface.class}, (proxy, method, args) -> {
                received.add((DeviceServices) args[0]);
                return new DeviceServices(peer, Collections.singletonList(dmgr));
            });
        TThreadPoolServer2.Args args = new TThreadPoolServer2.Args(new TWhisperLinkServerTransport(new TServerSocket(secure), "amzn.dmgr"));
        args.processor(new DeviceManager.Processor<>(handler));
        // Runs on its own thread because serve blocks; it is stopped in the finally block.
        final TThreadPoolServer2 server = new TThreadPoolServer2(new Hashtable<Thread, TTransport>(), args);
        new Thread(server::serve).start();
        // This peer advertises a secure port of 0 and has no server behind it.
        Device noSecurePort = peer("fedcba9876543210fedcba9876543210", ip, 40001, 0);
        JmDNS jmdns = JmDNS.create(InetAddress.getByName(ip), "peer");
        try {
            // Both peers are advertised from one JmDNS responder named peer, on the same address.
            jmdns.registerService(advertisement(noSecurePort));
            jmdns.registerService(advertisement(peer));

            // Waits up to 60 seconds for the platform to call the peer. It must send its own
            // device, with the device manager service first in its list.
            DeviceServices mine = received.poll(60, TimeUnit.SECONDS);
            assertNotNull(mine);
            assertEquals(WhisperLinkUtil.getLocalDeviceUUID(), mine.getDevice().getUuid());
            assertEquals(WhisperLinkUtil.DEVICE_MANAGER_SID, mine.getServices().get(0).getSid());
            DeviceServices found = null;
            // Polls the mdns explorer's device list every 100 ms, up to 100 times (about ten
            // seconds), since the device may be listed only after the exchange call has returned.
            for (int i = 0; i < 100 && found == null; i++) {
                found = platform.getDiscoveryManager().getDiscoveryManager2().getDevices("mdns").get(peer.getUuid());
                Thread.sleep(100);
            }
            assertNotNull(found);
            assertEquals(Collections.singletonList(dmgr), found.getServices());
            Device recorded = platform.getDiscoveryStore().getDevice(peer.getUuid(), true);
            // The stored route must keep the secure port that the server actually listens on.
            assertEquals(secure.getLocalPort(), recorded.getRoutes().get("inet").getSecurePort());
            assertEquals(Collections.singletonList(dmgr), platform.getDiscoveryStore().getServices(peer.getUuid()));

            // Waits up to 300 tries of 100 ms, about 30 seconds, for the platform to log that the
            // second peer has no secure port.
            for (int i = 0; i < 300 && !logged("AndroidMdnsUtil", "Unable to find secure port for Device: " + noSecurePort.getUuid()); i++) {
                Thread.sleep(100);
            }
            assertTrue(logged("AndroidMdnsUtil", "Unable to find secure port for Device: " + noSecurePort.getUuid()));
            // That peer must never reach the discovery store.
            assertNull(platform.getDiscoveryStore().getDevice(noSecurePort.getUuid(), false));
        } finally {
            // The responder and the server are shut down even when an assertion fails, so the
            // advertisements do not outlive the test.
            jmdns.close();
            server.stop();
        }
    }

    @Test(timeout = 30000)
    public void deviceManagerAnswersOverTheWireAndTheCacheChannel() throws Exception {
        Device local = WhisperLinkUtil.getLocalDevice(false);
        // Connects in plain text to the local device's own unsecure inet port and names the
        // amzn.dmgr service.
        TWhisperLinkTransport wire = new TWhisperLinkTransport(
            new TSocket("127.0.0.1", local.getRoutes().get("inet").getUnsecurePort()), null, "amzn.dmgr", false);
        wire.open();
        DeviceManager.Iface overWire = new DeviceManager.Client(new TBinaryProtocol(wire));
        // The cache channel factory gives a transport for the same service id. Its processor is
        // cast straight to the device manager interface, so those calls run in process without a
        // socket.
        TWpObjectCacheTransport cache = (TWpObjectCacheTransport) new TWpObjectCacheChannelFactory().getTransport("amzn.dmgr", 0);
        DeviceManager.Iface inProcess = (DeviceManager.Iface) TWpObjectCacheTransport.getProcessor(cache.getService());
        try {
            // The same checks run on both paths, so the wire and the in-process calls must answer
            // alike.
            for (DeviceManager.Iface manager : new DeviceManager.Iface[] {overWire, inProcess}) {
                DeviceServices all = manager.getDeviceServices();
                assertEquals(local.getUuid(), all.getDevice().getUuid());
                Description dmgr = WhisperLinkUtil.getDeviceManagerServiceDescription();
                assertTrue(all.getServices().contains(dmgr));
                assertEquals(Collections.singletonList(dmgr), manager.getDeviceServicesBySid("amzn.dmgr").getServices());
                // An unknown sid gives an empty service list, not an error.
                assertTrue(manager.getDeviceServicesBySid("unknown").getServices().isEmpty());
                try {
                    // A DeviceServices with a null service list must make exchangeDeviceServices
                    // throw a TException on both paths; the empty catch is the passing case.
                    manager.exchangeDeviceServices(new DeviceServices(local, null), "mdns");
                    fail();
                } catch (TException expected) {
                }
            }
        } finally {
            // Closes the socket transport even when an assertion fails.
            wire.close();
        }
    }
}
