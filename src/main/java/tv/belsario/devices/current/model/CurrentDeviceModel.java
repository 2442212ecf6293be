package tv.belsario.devices.current.model;

import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.connection.state.ConnectionStateManager;

/**
 * The current TV as the home screen sees it, read from and written to ConnectionStateManager.
 */
public class CurrentDeviceModel {
    /**
     * This is the only state, and it is the one setScreenState acts on.
     */
    public enum ConnectionState {
        DISCONNECTED
    }

    /** @return the device chosen or connected, or null */
    public DeviceConnection getCurrentDevice() {
        // Read through from the manager on every call, so this never goes stale.
        return ConnectionStateManager.getInstance().getDeviceConnection();
    }

    /**
     * True only in SCREEN_CONNECTED, so a device that is chosen but not yet connected gives false.
     */
    public boolean isConnected() {
        return ScreenState.SCREEN_CONNECTED == ConnectionStateManager.getInstance().getScreenState();
    }

    /** DISCONNECTED leaves the current device, if any, so that a fresh connection can start. */
    public void setScreenState(ConnectionState state, DeviceConnection device) {
        if (ConnectionState.DISCONNECTED == state) {
            ConnectionStateManager.getInstance().disconnect(false);
        }
    }
}
