/*
 * Starts the example app. On create it registers a logging lifecycle listener with the platform
 * and hands the SDK an ExampleAppAdapter. It wires a button that has the cast button cast
 * "big-buck-bunny" from position 0. It also keeps a text view and the keypad in step with the
 * session state. onDestroy removes both listeners it added, so neither outlives the activity.
 */
package tv.belsario;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.amazon.whisperlink.platform.WhisperPlayImpl;
import com.amazon.whisperplay.LifecycleListener;

import tv.belsario.api.BelsarioContext;
import tv.belsario.api.RemoteButton;
import tv.belsario.api.session.BelsarioSessionManager;
import tv.belsario.api.session.SessionStateListener;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.ui.presentations.views.digitalRemotes.KeycodeSenderFactory;
import tv.belsario.ui.presentations.views.digitalRemotes.KeypadRemoteView;
import tv.belsario.utils.Logger;

/**
 * The program's start, and the example app that hosts the casting SDK: it hands in its videos,
 * shows the cast button, the session state, a button that casts an example video and a keypad
 * for the connected TV. While it lives it keeps the platform running through a lifecycle listener
 * that logs each callback.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Held in a field so that the same instance can be removed in onDestroy.
     */
    private final LifecycleListener platformListener = new LifecycleListener() {
        @Override
        public void onCreate() {
            Logger.i(TAG, "platform onCreate");
        }

        @Override
        public void onReady() {
            Logger.i(TAG, "platform onReady");
        }

        @Override
        public void onNotReady() {
            Logger.i(TAG, "platform onNotReady");
        }

        @Override
        public void onDestroy(Exception ex) {
            Logger.i(TAG, "platform onDestroy" + (ex == null ? "" : ": " + ex.getMessage()));
        }
    };

    private BelsarioSessionManager sessionManager;
    private SessionStateListener sessionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Added before the adapter is set, so the listener is in place before setAppAdapter starts
        // the search for TVs.
        WhisperPlayImpl.getInstance().addListener(this, platformListener);

        BelsarioContext.getInstance().setAppAdapter(this, new ExampleAppAdapter());
        final RemoteButton remoteButton = findViewById(R.id.remote_button);
        final TextView sessionState = findViewById(R.id.session_state);
        final KeypadRemoteView keypad = findViewById(R.id.keypad);
        findViewById(R.id.cast_video).setOnClickListener(v -> remoteButton.click("big-buck-bunny", 0));
        sessionManager = new BelsarioSessionManager(this);
        sessionListener = state -> {
            sessionState.setText(getString(R.string.session_state, state));
            // Rebuilt on every state change: built from the device connection only while
            // connected, otherwise from null.
            keypad.setKeycodeSender(KeycodeSenderFactory.create(
                sessionManager.isConnected() ? ConnectionStateManager.getInstance().getDeviceConnection() : null));
        };
        sessionManager.addSessionStateListener(sessionListener);
        // Called once by hand, so the text and keypad show the current state before any change
        // arrives.
        sessionListener.onSessionStateChanged(sessionManager.getSessionState());
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener instances that onCreate added.
        sessionManager.removeSessionStateListener(sessionListener);
        WhisperPlayImpl.getInstance().removeListener(platformListener);
        super.onDestroy();
    }
}
