/*
 * Drives the example app end to end against StandInTv, which answers discovery and both TV
 * protocols on loopback and records each call it receives as a string in tv.calls. Before each
 * test the fixture starts, the device cache is cleared, MainActivity starts, and the test waits
 * until discovery has found both devices. After each test the open picker is dismissed, the
 * connection is dropped, the activity is destroyed and the platform is shut down and drained
 * before the TV stops, because the singletons carry state from one test to the next. Tests act
 * through the remote button, the picker dialog and the session manager, and use await to run the
 * main looper until an expected state or recorded call appears.
 */
package tv.belsario.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.belsario.devices.StandInTvSupport.await;
import static tv.belsario.devices.StandInTvSupport.device;
import static tv.belsario.devices.StandInTvSupport.startStandInTv;

import android.app.AlertDialog;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.whisperlink.platform.WhisperPlayImpl;
import com.amazon.whisperlink.util.WPThreadDrain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tv.belsario.MainActivity;
import tv.belsario.R;
import tv.belsario.api.session.BelsarioSession;
import tv.belsario.api.session.BelsarioSessionManager;
import tv.belsario.api.session.VideoStatus;
import tv.belsario.api.session.VolumeClient;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.devices.discovery.DeviceDiscovery;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.stub.StandInTv;
import tv.belsario.ui.CastDialogLauncher;
import tv.belsario.ui.presentations.views.ActionControlsView;
import tv.belsario.ui.presentations.views.digitalRemotes.KeypadRemoteView;

@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    /**
     * Its calls list is how tests see what actually reached the TV.
     */
    private StandInTv tv;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The app's RemoteButton; its casting state and its click with a video are what most tests
     * drive.
     */
    private RemoteButton button;

    @Before
    public void startTheExampleApp() throws Exception {
        // The Roku lacks the receiver app, so connecting to it waits while it is installed.
        tv = startStandInTv(true, false);
        // Clearing before the activity starts means that the count of 2 awaited below comes only
        // from this run's discovery.
        DeviceCache.getInstance().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.remote_button);
        await(() -> DeviceCache.getInstance().getDeviceCount() == 2);
    }

    @After
    public void stopTheExampleApp() throws Exception {
        // Dismissed so that a picker left open does not outlive this test's activity.
        if (null != CastDialogLauncher.getInstance().getShownDialog()) {
            CastDialogLauncher.getInstance().getShownDialog().dismiss();
        }
        // Teardown order: connection, then activity, then platform and its thread, and only then
        // the TV's sockets.
        ConnectionStateManager.getInstance().disconnect(true);
        controller.destroy();
        WhisperPlayImpl.getInstance().shutDown();
        WPThreadDrain.drain();
        tv.stop();
    }

    /** Chooses the TV in the picker that is open. */
    private void choose(DeviceType type) throws InterruptedException {
        AlertDialog picker = CastDialogLauncher.getInstance().getShownDialog();
        // The picker lists the allowed devices in the cache's order, so a device's index in that
        // list is its item position.
        int index = DeviceCache.getInstance().getAllowedDeviceList().indexOf(device(type));
        shadowOf(picker).clickOnItem(index);
        // Returns only once the connection manager reports SCREEN_CONNECTED, so callers can act on
        // the connection right away.
        await(() -> ScreenState.SCREEN_CONNECTED == ConnectionStateManager.getInstance().getScreenState());
    }

    @Test
    public void castButtonShowsEachState() throws Exception {
        // The states are walked in turn: DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTED again,
        // UNAVAILABLE once the cache is empty, and DEACTIVATED once the app adapter is null.
        await(() -> CastingState.DISCONNECTED == button.getCastingState());
        // The theme's button style leaves each state's icon in its own colour.
        Drawable icon = ((TextView) button.getChildAt(0)).getCompoundDrawables()[0];
        // The filter's colour is 0, fully transparent.
        assertEquals(0, ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
        // Connecting to the ROKU device waits on the receiver install, so CONNECTING lasts long
        // enough to be observed before CONNECTED.
        ConnectionStateManager.getInstance().connect(device(DeviceType.ROKU));
        await(() -> CastingState.CONNECTING == button.getCastingState());
        await(() -> CastingState.CONNECTED == button.getCastingState());
        ConnectionStateManager.getInstance().disconnect(false);
        await(() -> CastingState.DISCONNECTED == button.getCastingState());
        DeviceCache.getInstance().clear();
        await(() -> CastingState.UNAVAILABLE == button.getCastingState());
        BelsarioContext.getInstance().setAppAdapter(activity, null);
        await(() -> CastingState.DEACTIVATED == button.getCastingState());

        // Giving an adapter again brings the button back to DISCONNECTED.
        BelsarioContext.getInstance().setAppAdapter(activity, new tv.belsario.ExampleAppAdapter());
        await(() -> CastingState.DISCONNECTED == button.getCastingState());
        // A click while disconnected opens the picker; idling the main looper runs the posted work
        // so that the dialog is showing before the check.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CastDialogLauncher.getInstance().getShownDialog().isShowing());
        // The long click is handled, returning true, and shows a toast with the disconnected
        // description.
        assertTrue(button.performLongClick());
        assertEquals(activity.getString(R.string.vzb_cast_icon_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castingAVideoPlaysItFromItsStart() throws Exception {
        BelsarioSessionManager sessions = new BelsarioSessionManager(activity);
        // The TV records "receiver play big-buck-bunny from 42", so the position passed with the
        // click becomes the start position on the TV.
        button.click("big-buck-bunny", 42);
        await(() -> null != CastDialogLauncher.getInstance().getShownDialog() && CastDialogLauncher.getInstance().getShownDialog().isShowing());
        choose(DeviceType.WEBOS);
        await(() -> tv.calls.contains("receiver play big-buck-bunny from 42"));

        // While connected, the picker offers to play the video clicked with on the TV.
        button.click("live-news", 3);
        await(() -> CastDialogLauncher.getInstance().getShownDialog().isShowing());
        // The neutral button plays the newly clicked video; the session's status then reports its
        // guid, "live-news".
        CastDialogLauncher.getInstance().getShownDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await(() -> tv.calls.contains("receiver play live-news from 3"));
        await(() -> sessions.isConnected() && "live-news".equals(sessions.getCurrentSession().getVideoStatus().getGUID()));

        // An unknown guid still opens the picker.
        button.click("no-such-video", 0);
        await(() -> CastDialogLauncher.getInstance().getShownDialog().isShowing());

        // A button whose context wraps the activity still finds it.
        CastDialogLauncher.getInstance().getShownDialog().dismiss();
        ShadowLooper.idleMainLooper();
        new RemoteButton(new ContextThemeWrapper(activity, R.style.AppTheme)).click("big-buck-bunny", 0);
        await(() -> CastDialogLauncher.getInstance().getShownDialog().isShowing());

        // Cancelled, the video plays on no later connection.
        CastDialogLauncher.getInstance().getShownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ConnectionStateManager.getInstance().disconnect(false);
        await(() -> !sessions.isConnected());
        // Cleared so that only calls made during the new connection are checked below.
        tv.calls.clear();
        button.performClick();
        ShadowLooper.idleMainLooper();
        choose(DeviceType.WEBOS);
        await(() -> sessions.isConnected());
        // The volume change gives a call to wait for once connected, so that by the time it is
        // recorded the connection's other calls have had their chance, and the absence of any
        // "receiver play" call means something.
        sessions.getCurrentSession().getVolumeClient().setVolume(0.3f);
        await(() -> tv.calls.contains("webos ssap://audio/setVolume"));
        assertTrue(tv.calls.stream().noneMatch(call -> call.startsWith("receiver play")));
    }

    @Test
    public void sessionFollowsTheConnection() throws Exception {
        // With an empty cache the session state starts at 1; the listener then records discovery
        // moving it to 2 and connecting moving it through 3 to 4, exactly [2, 3, 4].
        DeviceCache.getInstance().clear();
        BelsarioSessionManager sessions = new BelsarioSessionManager(activity);
        final List<Integer> states = new CopyOnWriteArrayList<>();
        sessions.addSessionStateListener(states::add);
        assertEquals(1, sessions.getSessionState());
        DeviceDiscovery.getInstance().search();
        await(() -> states.contains(2));
        ConnectionStateManager.getInstance().connect(device(DeviceType.ROKU));
        await(() -> states.contains(4));
        assertEquals(Arrays.asList(2, 3, 4), states);
        assertNotNull(sessions.getCurrentSession());

        // disconnectSession returns the state to 2 and drops the session; connecting again
        // afterwards counts as a reconnect.
        sessions.disconnectSession();
        await(() -> 2 == sessions.getSessionState());
        assertNull(sessions.getCurrentSession());
        ConnectionStateManager.getInstance().connect(device(DeviceType.ROKU));
        await(() -> sessions.isConnected());
        assertTrue(sessions.didReconnect());
    }

    @Test
    public void volumeAndReceiverStatusReachTheSession() throws Exception {
        BelsarioSessionManager sessions = new BelsarioSessionManager(activity);
        button.click("big-buck-bunny", 5);
        await(() -> null != CastDialogLauncher.getInstance().getShownDialog() && CastDialogLauncher.getInstance().getShownDialog().isShowing());
        choose(DeviceType.WEBOS);
        await(() -> sessions.isConnected());
        final BelsarioSession session = sessions.getCurrentSession();

        VolumeClient volume = session.getVolumeClient();
        final List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // Each listener call records whether it ran on the main looper, and every entry must be
        // true.
        volume.addVolumeChangedListener(() -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        volume.setVolume(0.4f);
        // Floats are compared within 0.001, not exactly.
        await(() -> !onMain.isEmpty() && Math.abs(volume.getVolume() - 0.4f) < 0.001f);
        volume.setMute(true);
        await(() -> volume.isMute());
        assertTrue(onMain.stream().allMatch(b -> b));

        // Playback began at 5, so waiting for a position of at least 5 means a status from the TV
        // has arrived; the state code 2, duration 600, captions flag and languages checked next
        // all come from it.
        await(() -> session.getVideoStatus().getStreamPosition() >= 5);
        VideoStatus playing = session.getVideoStatus();
        assertEquals("big-buck-bunny", playing.getGUID());
        assertEquals(2, playing.getPlayerStateCode());
        assertEquals(600, playing.getStreamDuration());
        assertTrue(playing.getVideoTrackStatus().isClosedCaptionsEnabled());
        assertEquals(Arrays.asList("en", "es"), playing.getVideoTrackStatus().getAvailableLanguages());
        // On an ad break the TV reports no position: the last one stays.
        await(() -> session.getVideoStatus().isOnBreak());
        // During the break the ad duration is 30 and the state code is 3, while the position stays
        // at 7 and the duration at 600 from the last status.
        VideoStatus onBreak = session.getVideoStatus();
        assertEquals(30, onBreak.getAdDuration());
        assertEquals(3, onBreak.getPlayerStateCode());
        assertEquals(7, onBreak.getStreamPosition());
        assertEquals(600, onBreak.getStreamDuration());

        ConnectionStateManager.getInstance().disconnect(false);
        await(() -> !sessions.isConnected());
        CastDialogLauncher.getInstance().getShownDialog().dismiss();
        button.click("live-news", 0);
        await(() -> CastDialogLauncher.getInstance().getShownDialog().isShowing());
        choose(DeviceType.WEBOS);
        // A live stream reports a duration of 0.
        await(() -> sessions.isConnected() && sessions.getCurrentSession().getVideoStatus().isLive());
        assertEquals(0, sessions.getCurrentSession().getVideoStatus().getStreamDuration());
    }

    @Test
    public void keypadTapsReachTheConnectedTv() throws Exception {
        KeypadRemoteView keypad = activity.findViewById(R.id.keypad);
        // The keypad's second child holds the confirm button.
        ActionControlsView actions = (ActionControlsView) keypad.getChildAt(1);
        ConnectionStateManager.getInstance().connect(device(DeviceType.WEBOS));
        await(() -> ScreenState.SCREEN_CONNECTED == ConnectionStateManager.getInstance().getScreenState());
        ShadowLooper.idleMainLooper();
        // On the WEBOS device, digit 1, the right button and confirm arrive as the keys 1, BACK
        // and ENTER.
        keypad.findViewById(R.id.pinNumOne).performClick();
        await(() -> tv.calls.contains("webos key 1"));
        keypad.findViewById(R.id.vzb_pairingCode_pinCodeRightButton).performClick();
        await(() -> tv.calls.contains("webos key BACK"));
        actions.getConfirmActionButton().performClick();
        await(() -> tv.calls.contains("webos key ENTER"));

        ConnectionStateManager.getInstance().connect(device(DeviceType.ROKU));
        await(() -> ScreenState.SCREEN_CONNECTED == ConnectionStateManager.getInstance().getScreenState());
        ShadowLooper.idleMainLooper();
        // Cleared after switching to the ROKU device, so that only its keypresses are counted.
        tv.calls.clear();
        actions.getConfirmActionButton().performClick();
        await(() -> tv.calls.contains("roku keypress Select"));
        keypad.findViewById(R.id.pinNumTwo).performClick();
        await(() -> tv.calls.contains("roku keypress Lit_2"));
        keypad.findViewById(R.id.vzb_pairingCode_pinCodeRightButton).performClick();
        // Waits for two Backspace presses, the count that the full list below expects.
        await(() -> tv.calls.stream().filter(c -> c.equals("roku keypress Backspace")).count() == 2);
        List<String> keys = new ArrayList<>();
        // The keypress names are gathered in order, so the assertion also checks the Up presses
        // recorded between the taps.
        for (String call : tv.calls) {
            if (call.startsWith("roku keypress ")) {
                keys.add(call.substring("roku keypress ".length()));
            }
        }
        assertEquals(Arrays.asList("Select", "Up", "Lit_2", "Up", "Backspace", "Backspace"), keys);
    }
}
