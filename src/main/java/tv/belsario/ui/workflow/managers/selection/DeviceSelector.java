package tv.belsario.ui.workflow.managers.selection;

import tv.belsario.devices.connection.model.DeviceConnection;

/**
 * Which devices the device picker offers: every allowed one, or one chosen device that the
 * picker is pinned to.
 */
public class DeviceSelector {
    public enum Mode {
        AllDevices, SpecificDeviceInstance
    }

    /**
     * A single shared instance; every method that reads or changes the state is synchronized on
     * it.
     */
    private static final DeviceSelector INSTANCE = new DeviceSelector();
    private Mode mode = Mode.AllDevices;
    private boolean keepAfterShow;
    private DeviceConnection selected;

    public static DeviceSelector getInstance() {
        return INSTANCE;
    }

    /** @param keepAfterShow whether the mode stays after the picker has shown, or lasts one showing */
    public synchronized void setMode(Mode mode, boolean keepAfterShow) {
        this.mode = mode;
        this.keepAfterShow = keepAfterShow;
    }

    public synchronized void selectDevice(DeviceConnection device) {
        // Does not change the mode; the device is returned only while the mode is
        // SpecificDeviceInstance.
        selected = device;
    }

    /** @return the device the picker is pinned to, or null for every device; a one-showing pin ends */
    public synchronized DeviceConnection takePinnedDevice() {
        DeviceConnection pinned = Mode.SpecificDeviceInstance == mode ? selected : null;
        // A one-showing setting also clears the selection when the mode is AllDevices.
        if (!keepAfterShow) {
            mode = Mode.AllDevices;
            selected = null;
        }
        return pinned;
    }
}
