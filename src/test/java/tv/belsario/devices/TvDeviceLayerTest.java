/*
 * Exercises the device layer under Robolectric against the TV started by startStandInTv: discovery
 * filling the device cache, the ConnectionStateManager's sequence of screen states as it connects
 * to and switches between the WEBOS and ROKU devices, raw webOS commands over a WebOsConnection,
 * and key and volume control. Before each test the setup starts the TV and registers two local
 * broadcast receivers. One counts cache changes and the other records state names into states;
 * discovery then runs. Teardown disconnects, clears the app adapter and stops the TV, so singleton
 * state reached through getInstance does not carry into the next test. Callback results are polled
 * with await rather than read at once.
 */
package tv.belsario.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.belsario.devices.StandInTvSupport.await;
import static tv.belsario.devices.StandInTvSupport.device;
import static tv.belsario.devices.StandInTvSupport.findStandInTvs;
import static tv.belsario.devices.StandInTvSupport.startStandInTv;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.belsario.api.BelsarioContext;
import tv.belsario.device.core.transport.base.channel.ResponseCommand;
import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.connection.state.ConnectionStateManager;

import tv.belsario.devices.remote.KeyCode;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.stub.StandInTv;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.webos.appstore.AppStoreRunningCommand;
import tv.belsario.webos.appstore.LaunchAppCommand;
import tv.belsario.webos.command.GetRunningAppCommand;
import tv.belsario.webos.command.PointerInputSocketCommand;

@RunWith(RobolectricTestRunner.class)
public class TvDeviceLayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of selected-device states in broadcast order; connect clears it, so each assertion
     * sees only the states of one connection.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    /**
     * Count of DeviceCache change broadcasts; after discovery of the two TVs the first test
     * expects at least two.
     */
    private int cacheBroadcasts;
    private StandInTv tv;

    /** Answers recorded as "ok RESULT" or "failed". */
    private static class Answer<T> implements ICommandCallback<T> {
        final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set("ok " + result);
        }

        @Override
        public void onFailure(BelsarioError error) {
            value.set("failed");
        }

        /**
         * Blocks until either callback has run, then returns the recorded string; a later callback
         * would overwrite it.
         */
        String await() throws InterruptedException {
            StandInTvSupport.await(() -> null != value.get());
            return value.get();
        }
    }

    @Before
    public void findTheStandInTvs() throws Exception {
        tv = startStandInTv(false, true);
        // The receivers are registered before discovery runs, so the cache broadcasts that
        // discovery causes are counted too.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cacheBroadcasts++;
            }
        }, new IntentFilter(DeviceCache.ACTION_DEVICE_CACHE_CHANGED));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra(ConnectionStateManager.EXTRA_STATE));
            }
        }, new IntentFilter(ConnectionStateManager.ACTION_SELECTED_DEVICE_STATE_CHANGED));
        // Discovery runs last, after the TV is up and both receivers listen; device(type) in the
        // tests then looks up what it found.
        findStandInTvs(app);
    }

    @After
    public void stopTheStandInTvs() throws Exception {
        // The selected connection is dropped and the app adapter cleared before the TV stops; both
        // are held by objects reached through getInstance that outlive a single test.
        ConnectionStateManager.getInstance().disconnect(true);
        BelsarioContext.getInstance().setAppAdapter(app, null);
        tv.stop();
    }

    /**
     * Clears states first so the list holds only this connection's broadcasts, then waits for
     * SCREEN_CONNECTED; states broadcast after that are not waited for.
     */
    private void connect(DeviceConnection device) throws InterruptedException {
        states.clear();
        ConnectionStateManager.getInstance().connect(device);
        await(() -> states.contains("SCREEN_CONNECTED"));
    }

    @Test
    public void discoveryFindsBothTvs() {
        DeviceConnection webOs = device(DeviceType.WEBOS);
        assertEquals("Living Room webOS TV", webOs.mFriendlyName);
        assertEquals("LG Electronics", webOs.mManufacturer);
        assertEquals("OLED55", webOs.mModelName);
        assertEquals("webos-stand-in", webOs.mBelsarioUniqueDeviceID);
        assertEquals("Bedroom Roku", device(DeviceType.ROKU).mFriendlyName);
        // At least one cache-change broadcast is expected for each of the two discovered TVs.
        assertTrue(cacheBroadcasts >= 2);
    }

    @Test
    public void connectingGoesThroughTheScreenStates() throws Exception {
        DeviceConnection webOs = device(DeviceType.WEBOS);
        connect(webOs);
        // A first connection to the WEBOS device passes through pairing and two app-launch phases
        // with an install between them; the list must match exactly and in this order.
        assertEquals(Arrays.asList("SCREEN_SELECTED", "SCREEN_CONNECTION_STARTED", "SCREEN_PAIRING_STARTED",
            "SCREEN_APP_LAUNCH_STARTED", "SCREEN_INSTALL_STARTED", "SCREEN_APP_LAUNCH_STARTED", "SCREEN_CONNECTED"), states);
        // tv.getForeground() reports what the TV has brought to the front; after connecting it
        // must be the webOS receiver app, and isReconnected is false on this first connection.
        assertEquals(StandInTv.WEBOS_RECEIVER, tv.getForeground());
        assertFalse(ConnectionStateManager.getInstance().isReconnected());

        connect(device(DeviceType.ROKU));
        // Switching devices first broadcasts DISCONNECTED for the old one, and the ROKU device has
        // no pairing or install step; tv.calls is the TV's log of requests, checked by string.
        assertEquals(Arrays.asList("DISCONNECTED", "SCREEN_SELECTED", "SCREEN_CONNECTION_STARTED",
            "SCREEN_APP_LAUNCH_STARTED", "SCREEN_CONNECTED"), states);
        assertTrue(tv.calls.contains("roku launch " + StandInTv.ROKU_RECEIVER));

        // The kept client key spares the prompt, and the device counts as connected before.
        connect(webOs);
        assertEquals(Arrays.asList("DISCONNECTED", "SCREEN_SELECTED", "SCREEN_CONNECTION_STARTED",
            "SCREEN_APP_LAUNCH_STARTED", "SCREEN_CONNECTED"), states);
        assertTrue(ConnectionStateManager.getInstance().isReconnected());
        // Unlike teardown, this disconnect is awaited and the resulting state is read back through
        // getConnectionState.
        ConnectionStateManager.getInstance().disconnect(false);
        await(() -> states.contains("DISCONNECTED"));
        assertEquals(ScreenState.DISCONNECTED, ConnectionStateManager.getConnectionState().getState());
    }

    @Test
    public void webOsCommandsAnswerFromTheTv() throws Exception {
        // Talks to the TV's SSAP port directly, bypassing ConnectionStateManager; the last
        // argument is the same id discovery reports for the WEBOS device.
        WebOsConnection connection = new WebOsConnection(app, "127.0.0.1", tv.getSsapPort(), "webos-stand-in");
        Answer<Boolean> registered = new Answer<>();
        // The first callback passed to connect does nothing here; registered receives the
        // registration result.
        connection.connect(() -> { }, registered);
        assertEquals("ok true", registered.await());

        Answer<Boolean> storeRunning = new Answer<>();
        new AppStoreRunningCommand(connection).execute(storeRunning);
        // The app store check fails until LaunchAppCommand has started com.webos.app.discovery,
        // and then the same check succeeds.
        assertEquals("failed", storeRunning.await());
        Answer<Boolean> launched = new Answer<>();
        new LaunchAppCommand(connection, "com.webos.app.discovery").execute(launched);
        assertEquals("ok true", launched.await());
        storeRunning = new Answer<>();
        new AppStoreRunningCommand(connection).execute(storeRunning);
        assertEquals("ok true", storeRunning.await());
        Answer<String> socket = new Answer<>();
        // This command goes through sendCommand rather than execute, and answers with the pointer
        // socket URL on the SSAP port.
        connection.sendCommand(new PointerInputSocketCommand(socket));
        assertEquals("ok ws://127.0.0.1:" + tv.getSsapPort() + "/pointer", socket.await());
        // The commands below are given hand-built JSON through processResponse and need no open
        // connection.
        connection.disconnect();

        Answer<String> running = new Answer<>();
        GetRunningAppCommand pending = new GetRunningAppCommand(running);
        String id = pending.buildRequest().getString("id");
        // Error reply whose id is the request id with "0" appended, so it belongs to some other
        // request.
        JSONObject otherError = new JSONObject().put("type", "error").put("id", id + "0").put("error", "404");
        // A reply for another id gives IGNORE and leaves the callback untouched; the same error
        // carrying the matching id gives FAILURE and calls onFailure.
        assertEquals(ResponseCommand.Status.IGNORE, pending.processResponse(otherError));
        assertEquals(null, running.value.get());
        assertEquals(ResponseCommand.Status.FAILURE, pending.processResponse(otherError.put("id", id)));
        assertEquals("failed", running.value.get());

        PointerInputSocketCommand refused = new PointerInputSocketCommand(socket);
        // A reply with the matching id and type response still counts as FAILURE when its
        // payload's returnValue is false.
        JSONObject refusal = new JSONObject().put("type", "response").put("id", refused.buildRequest().getString("id"))
            .put("payload", new JSONObject().put("returnValue", false));
        assertEquals(ResponseCommand.Status.FAILURE, refused.processResponse(refusal));
    }

    @Test
    public void keysReachTheTvsAndVolumeComesBack() throws Exception {
        connect(device(DeviceType.ROKU));
        Answer<Boolean> sent = new Answer<>();
        // Key 1 goes through the selected connection's remoteControl, and the ROKU side logs it as
        // keypress Lit_1.
        ConnectionStateManager.getInstance().getDeviceConnection().remoteControl.sendKeycode(KeyCode.KEY_CODE_1, sent);
        assertEquals("ok true", sent.await());
        assertTrue(tv.calls.contains("roku keypress Lit_1"));

        DeviceConnection webOs = device(DeviceType.WEBOS);
        connect(webOs);
        sent = new Answer<>();
        webOs.remoteControl.sendKeycode(KeyCode.KEY_CODE_HOME, sent);
        assertEquals("ok true", sent.await());
        // The webOS key is polled for in the call log rather than checked once, as it is for the
        // ROKU keypress.
        await(() -> tv.calls.contains("webos key HOME"));

        final List<String> heard = new CopyOnWriteArrayList<>();
        // Each change is recorded as volume and mute flag, so setVolume(0.3f) shows as "0.3 false"
        // and the later setMute(true) as "0.3 true".
        webOs.getDeviceController().addVolumeListener((volume, muted) -> heard.add(volume + " " + muted));
        webOs.getDeviceController().setVolume(0.3f);
        await(() -> heard.contains("0.3 false"));
        webOs.getDeviceController().setMute(true);
        await(() -> heard.contains("0.3 true"));
        assertTrue(webOs.getDeviceController().isMute());
    }
}
