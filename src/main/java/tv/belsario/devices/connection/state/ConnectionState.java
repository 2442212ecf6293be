/*
 * Pairs a screen state with the device it concerns; the device is null when DISCONNECTED, and
 * ConnectionStateManager makes a new instance at each change.
 */
package tv.belsario.devices.connection.state;

import tv.belsario.devices.connection.model.DeviceConnection;

/**
 * Where the connection to the chosen TV stands.
 */
public class ConnectionState {
    /**
     * Listed in the order a connect passes through them; pairing happens only on webOS, and
     * install only after a failed launch.
     */
    public enum ScreenState {
        DISCONNECTED,
        PHONE_CONNECTED,
        SCREEN_SELECTED,
        SCREEN_CONNECTION_STARTED,
        SCREEN_POWER_ON_STARTED,
        SCREEN_PAIRING_STARTED,
        SCREEN_INSTALL_STARTED,
        SCREEN_APP_LAUNCH_STARTED,
        SCREEN_CONNECTED
    }

    private final ScreenState state;
    private final DeviceConnection deviceConnection;

    public ConnectionState(ScreenState state, DeviceConnection deviceConnection) {
        this.state = state;
        this.deviceConnection = deviceConnection;
    }

    public ScreenState getState() {
        return state;
    }

    public DeviceConnection getDeviceConnection() {
        return deviceConnection;
    }
}
