/*
 * Tests the platform lifecycle and its event delivery under Robolectric. The first test adds and
 * removes a `LifecycleListener` on `WhisperPlayImpl` and checks the callback order, the stop after
 * the tear-down delay, and a restart. The second test registers
 * `PlatformStateListener`/`NetworkStateListener` recorders with the core event manager, simulates
 * connectivity broadcasts, and checks which recorders heard which events. Events flow through
 * `BlockingQueue`s, which lets the test thread wait for callbacks from the platform's threads.
 */
package com.amazon.whisperlink.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.platform.listener.PlatformStateListener;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.NetworkStateSnapshot;
import com.amazon.whisperlink.util.WPThreadDrain;
import com.amazon.whisperplay.LifecycleListener;
import com.amazon.whisperplay.WPNotReadyException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Shuts the singleton platform down after every test, so the next test begins from a stopped
     * platform.
     */
    @After
    public void stopPlatform() throws InterruptedException {
        WhisperPlayImpl.getInstance().shutDown();
        WPThreadDrain.drain();
    }

    /**
     * Waits up to 60 s for one event. It returns "timeout" instead of null, so a failing
     * `assertEquals` shows a readable value.
     */
    private String next() throws InterruptedException {
        String event = events.poll(60, TimeUnit.SECONDS);
        return event == null ? "timeout" : event;
    }

    private LifecycleListener recording(final String name) {
        return new LifecycleListener() {
            public void onCreate() {
                events.add(name + " onCreate");
            }

            public void onReady() {
                events.add(name + " onReady");
            }

            public void onNotReady() {
                events.add(name + " onNotReady");
            }

            public void onDestroy(Exception ex) {
                events.add(name + " onDestroy");
            }
        };
    }

    @Test
    public void startsForListenersAndTearsDownAfterTheDelay() throws Exception {
        WhisperPlayImpl platform = WhisperPlayImpl.getInstance();
        LifecycleListener first = recording("first");
        // With a 200 ms delay, the platform stays ready for about 200 ms after its last listener
        // is removed before it stops.
        platform.setTearDownDelay(200);
        platform.addListener(app, first);
        assertEquals("first onCreate", next());
        assertEquals("first onReady", next());
        assertTrue(platform.isReady());

        platform.removeListener(first);
        // The removed listener is told "not ready" and then "destroyed" right away, while
        // `isReady()` can still be true until the delay runs out.
        assertEquals("first onNotReady", next());
        assertEquals("first onDestroy", next());
        // Polls for at most 3000 × 20 ms = 60 s until the delayed tear-down has stopped the
        // platform.
        for (int i = 0; i < 3000 && platform.isReady(); i++) {
            Thread.sleep(20);
        }
        try {
            platform.checkWPReady();
            fail();
        } catch (WPNotReadyException expected) {
        }

        // Stopped platforms start again for the next listener.
        platform.addListener(app, recording("second"));
        assertEquals("second onCreate", next());
        assertEquals("second onReady", next());
        platform.setTearDownDelay(10000);
    }

    /**
     * Records platform and network events into a queue. When `throwing` is set, it also throws
     * from every callback, to check that one failing listener does not stop delivery.
     */
    private static class Recorder implements PlatformStateListener, NetworkStateListener {
        final BlockingQueue<String> events;
        final boolean throwing;

        Recorder(BlockingQueue<String> events, boolean throwing) {
            this.events = events;
            this.throwing = throwing;
        }

        /**
         * The event is queued before the throw, so the throwing recorder's queue still counts
         * every delivery it received.
         */
        private void record(String event) {
            events.add(event);
            if (throwing) {
                throw new IllegalStateException(event);
            }
        }

        public void onStarted() {
            record("started");
        }

        public void onStopping() {
            record("stopping");
        }

        public void onNetworkEvent(NetworkStateSnapshot snapshot) {
            // A Wi-Fi snapshot gives "lan connected", an allowed mobile-only one gives
            // "connected", and no usable connection gives "offline".
            record((snapshot.isWifiOrEthernetConnected() ? "lan " : "") + (snapshot.isWifiOrEthernetOrMobileConnected() ? "connected" : "offline"));
        }
    }

    /**
     * Makes a connected `NetworkInfo` of the given type the active network and broadcasts the
     * connectivity change. It then idles the main looper so the receiver runs before the test
     * reads the next event.
     */
    private void changeNetwork(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sendsPlatformAndNetworkEventsToRegisteredListeners() throws Exception {
        BlockingQueue<String> thrown = new LinkedBlockingQueue<>();
        BlockingQueue<String> gone = new LinkedBlockingQueue<>();
        Recorder throwing = new Recorder(thrown, true);
        Recorder deregistered = new Recorder(gone, false);
        Recorder good = new Recorder(events, false);
        PlatformCoreManager core = PlatformCoreManager.getPlatform();
        core.getEventManager().registerListener(throwing);
        core.getEventManager().registerListener(deregistered);
        core.getEventManager().registerListener(good);
        // This recorder is removed before the platform starts, so its queue must stay empty to the
        // end.
        core.getEventManager().deregisterListener(deregistered);
        WhisperLinkPlatformListener bound = new WhisperLinkPlatformListener() {
            public void onConnected() {
            }

            public void onDisconnected() {
            }

            public void onConnectFailed(int resultCode) {
            }

            public void onDisconnectFailed(int resultCode) {
            }
        };
        try {
            assertTrue(WhisperLinkPlatform.bind(app, bound));
            assertEquals("started", next());

            changeNetwork(ConnectivityManager.TYPE_WIFI);
            assertEquals("lan connected", next());
            // A mobile-only connection counts only once mobile connections are allowed.
            changeNetwork(ConnectivityManager.TYPE_MOBILE);
            assertEquals("offline", next());
            WhisperPlayImpl.getInstance().setMobileConnectionAllowed(app, true);
            // Runs work queued on the main looper so the changed setting is in place before the
            // next connectivity broadcast.
            ShadowLooper.idleMainLooper();
            changeNetwork(ConnectivityManager.TYPE_MOBILE);
            assertEquals("connected", next());
        } finally {
            // Resets mobile connections to disallowed before unbinding, so the platform is left as
            // the test's earlier steps expected it.
            WhisperPlayImpl.getInstance().setMobileConnectionAllowed(app, false);
            ShadowLooper.idleMainLooper();
            WhisperLinkPlatform.unbind(bound);
            core.getEventManager().deregisterListener(throwing);
            core.getEventManager().deregisterListener(good);
        }
        // Unbinding stops the platform, which the good recorder hears as "stopping".
        assertEquals("stopping", next());
        // The throwing recorder saw all five events: started, lan connected, offline, connected
        // and stopping. Its exceptions therefore did not stop later deliveries to it.
        assertEquals(5, thrown.size());
        assertNull(gone.poll());
    }
}
