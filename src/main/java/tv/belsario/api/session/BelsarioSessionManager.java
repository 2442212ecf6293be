package tv.belsario.api.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.CopyOnWriteArraySet;

import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.metrics.Metrics;
import tv.belsario.ui.CastDialogLauncher;

/**
 * Class that has convenience methods to query the current session.
 */
public class BelsarioSessionManager {

    /*****
     * Session state receivers.
     */
    private BroadcastReceiver cacheReceiver = new BroadcastReceiver() {
        // Device cache and selected-device broadcasts both lead to the same full recompute, so it
        // does not matter which one fired.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSessionState();
        }
    };

    private BroadcastReceiver selectedDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSessionState();
        }
    };

    /***
     * Convenience members
     */
    private CopyOnWriteArraySet<SessionStateListener> listeners;
    /**
     * Holds 1 until the first refresh, then 2, 3 or 4 as mapped by SessionStateMapper.
     */
    private int sessionState;
    /**
     * Non-null only while sessionState is 4; any other state releases it through clearSession.
     */
    private BelsarioSession session;

    /**
     * Receivers are registered with LocalBroadcastManager and are never unregistered here, so they
     * live as long as this manager.
     */
    public BelsarioSessionManager(Context context) {
        this.listeners = new CopyOnWriteArraySet<SessionStateListener>();
        this.sessionState = 1;

        // Register for updates, refresh
        registerReceivers(context);
    }

    /**
     * Session state
     */

    public int getSessionState() {
        return sessionState;
    }

    public void addSessionStateListener(SessionStateListener listener) {
        listeners.add(listener);
    }

    public void removeSessionStateListener(SessionStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Convenience to fetch a curated list of states: Are you connecting? Are you currently connected?
     */
    public boolean isConnecting() { return sessionState == 3; }

    public boolean isConnected() { return sessionState == 4; }

    /**
     * Read live from ConnectionStateManager rather than from the cached sessionState.
     */
    public boolean didReconnect() { return ConnectionStateManager.getInstance().isReconnected(); }

    /**
     * Disconnect from the current session
     */

    public void disconnectSession() {
      // A session exists only while connected, so this skips the disconnect call in any other
      // state.
      BelsarioSession session = getCurrentSession();
      if (null != session) {
        ConnectionStateManager.getInstance().disconnect(false);
      }
    }


    /***********
     * Access the current session.
     */

    public BelsarioSession getCurrentSession() {
        // Guards against handing out a session object left over from a state other than connected.
        if (!isConnected()) {
            return null;
        }

        return session;
    }


    /***********
     * Clicking the cast icon brings up the dialog
     */
    public void onCastIconClicked(Activity activity) {
        CastDialogLauncher.getInstance().getController().showCastDialog(activity);
    }


    /***********
     * Track that the device selection was shown
     */
    public void trackDeviceSelectionShownEvent() {
        Metrics.logDeviceSelectionShown();
    }

    /**********
     * Implementation details, subscribe to changes in the cache, pull them out and forward them to the appropriate
     * listeners.
     */

    /*****
     * Private helper methods
     *---------------------------------------------------------------------------------------------
     */

    private void registerReceivers(Context context) {
        // Both receivers must be registered before the first refresh so a change that lands in
        // between still triggers a recompute.
        LocalBroadcastManager.getInstance(context).registerReceiver(cacheReceiver,
                new IntentFilter("tv.belsario.action.DEVICE_CACHE_CHANGED"));
        LocalBroadcastManager.getInstance(context).registerReceiver(selectedDeviceReceiver,
                new IntentFilter("tv.belsario.action.SELECTED_DEVICE_STATE_CHANGED"));

        // Call refresh to get initial state, will be called each time state changes
        refreshSessionState();
    }

    /**
     * An empty device cache forces state 1 whatever the screen state is, so the mapper is only
     * consulted once devices are known.
     */
    private void refreshSessionState() {
        // Get the new state
        int newState = 1;

        if (!DeviceCache.getInstance().getDevices().isEmpty()) {
            newState = SessionStateMapper.toSessionState(ConnectionStateManager.getInstance().getScreenState());
        }

        // Update to new state
        if (newState != sessionState) {
            // Listeners are notified only on a real change; repeated broadcasts with the same
            // outcome are dropped.
            applySessionState(newState);
        }
    }

    /**
     * For state 4 with no device connection this returns early and leaves sessionState unchanged,
     * so the next broadcast retries the transition.
     */
    private void applySessionState(int newState) {
        // Check for session bring up / tear down
        if (4 == newState) {
            DeviceConnection connection = ConnectionStateManager.getInstance().getDeviceConnection();
            if (null == connection) {
                return;
            }

            // A new session is built on every entry into state 4; the state-change check keeps
            // this from happening twice in a row.
            session = new BelsarioSession(connection);

        } else {
            clearSession();
        }

        // Notify session state changes
        sessionState = newState;

        // CopyOnWriteArraySet lets listeners add or remove themselves during this loop without a
        // ConcurrentModificationException.
        for (SessionStateListener listener : listeners) {
            if (null != listener) {
                listener.onSessionStateChanged(sessionState);
            }
        }
    }

    private void clearSession() {
        if (null != session) {
            // The old session is released before the reference is dropped so its resources are not
            // left held.
            session.release();
        }

        session = null;
    }

}
