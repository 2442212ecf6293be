/*
 * Drives one connection at a time as a singleton and publishes each step. On webOS, connect opens
 * a WebOsConnection and waits for registration; on Roku it builds the remote at once. Either path
 * then reaches launchReceiver, and a failed launch leads to install, which opens the store and
 * polls through awaitInstalled until a launch succeeds or the checks run out. Each callback
 * carries the attempt number it started with, and step, connected and fail do nothing once attempt
 * has moved on, so replies from an abandoned connect cannot change state. The state is volatile
 * and replaced whole, so any thread reads a consistent pair.
 */
package tv.belsario.devices.connection.state;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.belsario.api.BelsarioContext;
import tv.belsario.device.core.transport.base.channel.WebOsConnection;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.controllers.base.core.DeviceController;
import tv.belsario.devices.controllers.base.core.WebOsDeviceController;
import tv.belsario.devices.remote.RokuRemoteControl;
import tv.belsario.devices.remote.WebOsRemoteControl;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.webos.appstore.AppStoreRunningCommand;
import tv.belsario.webos.appstore.LaunchAppCommand;

/**
 * The connection to the chosen TV: connecting moves it through the screen states up to
 * SCREEN_CONNECTED (pairing on webOS, installing the receiver app when the TV lacks it, launching
 * it), and a failure or a disconnect ends in DISCONNECTED. Every change sends the local broadcast
 * {@value #ACTION_SELECTED_DEVICE_STATE_CHANGED} with the state's name in {@value #EXTRA_STATE}.
 */
public class ConnectionStateManager {
    public static final String ACTION_SELECTED_DEVICE_STATE_CHANGED = "tv.belsario.action.SELECTED_DEVICE_STATE_CHANGED";
    public static final String EXTRA_STATE = "state";
    /** The port of a webOS TV's SSAP WebSocket, 3000 unless this system property says otherwise. */
    public static final String WEBOS_PORT_PROPERTY = "belsario.webos.port";
    private static final String TAG = ConnectionStateManager.class.getSimpleName();
    /**
     * The webOS app store app, which install launches to open the TV's store.
     */
    private static final String APP_STORE_ID = "com.webos.app.discovery";
    /**
     * With 40 checks 500 ms apart, polling lasts at least about 20 seconds, plus the time each
     * launch attempt takes to answer.
     */
    private static final int INSTALL_CHECKS = 40;
    private static final long INSTALL_CHECK_MILLIS = 500;
    private static final ConnectionStateManager INSTANCE = new ConnectionStateManager();

    /**
     * The install polls run on one daemon thread, so a poll that is still scheduled does not keep
     * the process alive.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ConnectionTimer");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Ids of devices that reached SCREEN_CONNECTED; only connect, connected and disconnect read or
     * write the set, and all three are synchronized.
     */
    private final Set<String> connectedBefore = new HashSet<>();
    private volatile ConnectionState state = new ConnectionState(ScreenState.DISCONNECTED, null);
    /**
     * Set by connect before any state is broadcast, so listeners of the first broadcast can
     * already read it.
     */
    private volatile boolean reconnected;
    /** Counts connects and disconnects, so that the steps of an abandoned connect do nothing. */
    private int attempt;

    public static ConnectionStateManager getInstance() {
        return INSTANCE;
    }

    public static ConnectionState getConnectionState() {
        return INSTANCE.state;
    }

    public ScreenState getScreenState() {
        return state.getState();
    }

    public DeviceConnection getDeviceConnection() {
        return state.getDeviceConnection();
    }

    /** @return whether the device connected now was connected before */
    public boolean isReconnected() {
        return reconnected;
    }

    /** Connects to the chosen device, leaving the one connected before. */
    public synchronized void connect(final DeviceConnection device) {
        // The previous device is left first; that disconnect also bumps attempt, so the old
        // connect's pending callbacks stop.
        if (null != state.getDeviceConnection()) {
            disconnect(false);
        }
        // Example: attempt 4 becomes 5, and every callback of this connect carries 5. A later
        // connect or disconnect that moves attempt to 6 turns all of those callbacks into no-ops.
        final int generation = ++attempt;
        reconnected = connectedBefore.contains(device.mBelsarioUniqueDeviceID);
        // Both states are broadcast in turn, so listeners see the selection before the connection
        // starts.
        setState(ScreenState.SCREEN_SELECTED, device);
        setState(ScreenState.SCREEN_CONNECTION_STARTED, device);
        if (DeviceType.WEBOS == device.getDeviceType()) {
            Context context = BelsarioContext.getInstance().getContext();
            // The SSAP port comes from the system property and defaults to 3000. The connection is
            // stored on the device so that disconnect, install and launch can reach it.
            final WebOsConnection connection = new WebOsConnection(context, device.getHost(),
                Integer.getInteger(WEBOS_PORT_PROPERTY, 3000), device.mBelsarioUniqueDeviceID);
            device.setWebOsConnection(connection);
            // The pairing prompt goes through step, so a prompt from an abandoned attempt changes
            // nothing; a closed socket or a pairing error reaches fail.
            connection.connect(() -> step(generation, ScreenState.SCREEN_PAIRING_STARTED, device), new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean registered) {
                    // Once registration succeeds, the remote and the controller share this
                    // connection, and start subscribes to the TV's volume before the receiver is
                    // launched.
                    device.remoteControl = new WebOsRemoteControl(connection);
                    WebOsDeviceController controller = new WebOsDeviceController(connection);
                    device.setDeviceController(controller);
                    controller.start();
                    launchReceiver(generation, device);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    fail(generation, error);
                }
            });
        } else {
            // Roku has no session to open: the remote needs only the base address, and the launch
            // follows at once.
            device.remoteControl = new RokuRemoteControl(device.getRokuBaseUrl());
            launchReceiver(generation, device);
        }
    }

    /** Leaves the connected device; with forget, it no longer counts as connected before. */
    public synchronized void disconnect(boolean forget) {
        // Bumped even when nothing is connected, so any connect still in progress stops at its
        // next step.
        attempt++;
        DeviceConnection device = state.getDeviceConnection();
        if (null != device) {
            if (device.remoteControl instanceof WebOsRemoteControl) {
                ((WebOsRemoteControl) device.remoteControl).close();
            }
            if (null != device.getWebOsConnection()) {
                device.getWebOsConnection().disconnect();
                device.setWebOsConnection(null);
            }
            device.remoteControl = null;
            // The base controller replaces the webOS one, so supportsVolume reports false until
            // the next connection.
            device.setDeviceController(new DeviceController());
            if (forget) {
                connectedBefore.remove(device.mBelsarioUniqueDeviceID);
            }
        }
        setState(ScreenState.DISCONNECTED, null);
    }

    private void launchReceiver(final int generation, final DeviceConnection device) {
        // Stops here when this attempt was abandoned, so no launch is sent.
        if (!step(generation, ScreenState.SCREEN_APP_LAUNCH_STARTED, device)) {
            return;
        }
        launch(device, device.getDeviceType().mReceiverAppId, new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean launched) {
                connected(generation, device);
            }

            @Override
            public void onFailure(BelsarioError error) {
                // Any launch failure, not only a missing app, is treated as a reason to install.
                Logger.i(TAG, "The receiver app did not launch, installing it: " + error.getMessage());
                install(generation, device);
            }
        });
    }

    /** Opens the TV's store for the receiver app, then waits until it launches. */
    private void install(final int generation, final DeviceConnection device) {
        if (!step(generation, ScreenState.SCREEN_INSTALL_STARTED, device)) {
            return;
        }
        final ICommandCallback<Boolean> storeOpen = new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean open) {
                awaitInstalled(generation, device, INSTALL_CHECKS);
            }

            @Override
            public void onFailure(BelsarioError error) {
                fail(generation, error);
            }
        };
        // On webOS the store app is launched and AppStoreRunningCommand must then succeed before
        // polling starts; on Roku a POST to install/ with the app id plays that part.
        if (DeviceType.WEBOS == device.getDeviceType()) {
            final WebOsConnection connection = device.getWebOsConnection();
            new LaunchAppCommand(connection, APP_STORE_ID).execute(new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean launched) {
                    new AppStoreRunningCommand(connection).execute(storeOpen);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    fail(generation, error);
                }
            });
        } else {
            post(device.getRokuBaseUrl() + "install/" + device.getDeviceType().mReceiverAppId, storeOpen);
        }
    }

    private void awaitInstalled(final int generation, final DeviceConnection device, final int checksLeft) {
        timer.schedule(() -> {
            // Checked before each poll, so polling stops with no further launch once the attempt
            // is abandoned.
            if (isAbandoned(generation)) {
                return;
            }
            launch(device, device.getDeviceType().mReceiverAppId, new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean launched) {
                // After an install, the state returns to SCREEN_APP_LAUNCH_STARTED before
                // SCREEN_CONNECTED, matching the path without an install.
                if (step(generation, ScreenState.SCREEN_APP_LAUNCH_STARTED, device)) {
                    connected(generation, device);
                }
            }

            @Override
            public void onFailure(BelsarioError error) {
                // checksLeft counts the current check, so starting at 40 gives exactly 40
                // launches, and the error of the 40th failure ends the attempt.
                if (checksLeft > 1) {
                    awaitInstalled(generation, device, checksLeft - 1);
                } else {
                    fail(generation, error);
                }
            }
            });
        }, INSTALL_CHECK_MILLIS, TimeUnit.MILLISECONDS);
    }

    private synchronized boolean isAbandoned(int generation) {
        return generation != attempt;
    }

    private void launch(DeviceConnection device, String appId, ICommandCallback<Boolean> callback) {
        if (DeviceType.WEBOS == device.getDeviceType()) {
            new LaunchAppCommand(device.getWebOsConnection(), appId).setTimeout(10000).execute(callback);
        } else {
            post(device.getRokuBaseUrl() + "launch/" + appId, callback);
        }
    }

    /** A Roku call, answered on the main thread. */
    private void post(final String url, final ICommandCallback<Boolean> callback) {
        // The HTTP call runs in the background, and its result is handed back on the UI thread.
        AsyncManager.runInBackground(() -> {
            final int code = RokuRemoteControl.post(url);
            AsyncManager.runOnUI(() -> {
                // Only 200 counts as success; a 404, for example, fails with the URL followed by
                // answered 404.
                if (HttpURLConnection.HTTP_OK == code) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(BelsarioError.newError("COMMAND_FAILED", url + " answered " + code));
                }
            });
        });
    }

    private synchronized void connected(int generation, DeviceConnection device) {
        if (step(generation, ScreenState.SCREEN_CONNECTED, device)) {
            // The id is remembered only when the step happened, so isReconnected is true on later
            // connects to this device.
            connectedBefore.add(device.mBelsarioUniqueDeviceID);
        }
    }

    private synchronized void fail(int generation, BelsarioError error) {
        // A failure from a stale attempt is ignored. A current one tears down through disconnect,
        // which also bumps attempt, so the failing chain's other callbacks stop.
        if (generation == attempt) {
            Logger.w(TAG, "Connecting failed: " + error.getMessage());
            disconnect(false);
        }
    }

    /** Moves to the state unless this connect was abandoned. */
    private synchronized boolean step(int generation, ScreenState screenState, DeviceConnection device) {
        if (generation != attempt) {
            return false;
        }
        setState(screenState, device);
        return true;
    }

    /**
     * Not synchronized itself, but its only callers (connect, disconnect and step) hold the lock.
     * When there is no context yet the broadcast is skipped, but the state still changes.
     */
    private void setState(ScreenState screenState, DeviceConnection device) {
        state = new ConnectionState(screenState, device);
        Logger.i(TAG, "Screen state " + screenState + (null == device ? "" : " of " + device));
        Context context = BelsarioContext.getInstance().getContext();
        if (null != context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_SELECTED_DEVICE_STATE_CHANGED).putExtra(EXTRA_STATE, screenState.name()));
        }
    }
}
