package tv.belsario.api.session;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import tv.belsario.devices.controllers.base.core.DeviceController;
import tv.belsario.devices.controllers.base.core.VolumeListener;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Logger;

/**
 * Wraps one DeviceController; after reset() every query falls back to its unsupported default.
 */
public class VolumeClient {

    private static final String TAG = "VolumeClient";

    /*****
     * Listener
     */
    public interface Listener {
        void onVolumeChanged();
    }

    /*****
     * Members
     */
    private DeviceController controller;
    private final CopyOnWriteArraySet<Listener> listeners;

    private VolumeListener deviceListener = new VolumeListener() {
        @Override
        public void onVolumeChanged(float volume, boolean muted) {
            // Device callbacks may come on any thread; listeners are always notified on the UI
            // thread, and the volume and mute values are not passed on, so listeners query them
            // again.
            AsyncManager.runOnUI(new Runnable() {
                @Override
                public void run() {
                    notifyVolumeChanged();
                }
            });
        }
    };

    /**
     * Forces construction through the package-private constructor that takes a controller.
     */
    private VolumeClient() {
        // This can't be empty
        throw new RuntimeException("Must initialize VolumeClient with a DeviceController");
    }

    // Blocks external access
    // Also serves as a reminder to package private access
    VolumeClient(DeviceController _controller) {
        listeners = new CopyOnWriteArraySet<>();
        controller = _controller;
    }

    /**
     * Volume states
     */

    /**
     * Determines if the current session supports volume control.
     *
     * @return True if supported, false otherwise
     */
    public boolean supportsVolumeControl() {
        return null != controller && controller.supportsVolume();
    }

    /**
     * Returns the current device volume
     *
     * @return The current device volume
     */
    public float getVolume() {
        if (!supportsVolumeControl() || controller == null) {
            logUnsupported();
            // 1.0 is returned when unsupported, which matches the "Volume max" of 1.0 reported by
            // toString.
            return 1.0f;
        } else {
            return controller.getVolume();
        }
    }

    /**
     * Sets the device volume
     *
     * @param volume The desired volume level
     */
    public void setVolume(float volume) {
        if (supportsVolumeControl()) {
            if (controller != null) {
                controller.setVolume(volume);
            }
        } else {
            logUnsupported();
        }
    }

    /**
     * Returns the current mute state
     *
     * @return True if current state is mute, false otherwise
     */
    public boolean isMute() {
        if (!supportsVolumeControl() || controller == null) {
            logUnsupported();
            return false;
        } else {
            return controller.isMute();
        }
    }

    /**
     * Sets the mute state of the device
     *
     * @param mute True for mute, false for no mute
     */
    public void setMute(boolean mute) {
        if (supportsVolumeControl()) {
            if (controller != null) {
                controller.setMute(mute);
            }
        } else {
            logUnsupported();
        }
    }

    /**
     * Registers a listener to changes in the volume
     *
     * @param listener The listener that will be notified on changes
     */
    public void addVolumeChangedListener(Listener listener) {
        // If we are going to be adding a listener. Register a listener on the controller if we aren't already.
        if (listeners.isEmpty() && null != controller) {
            // The single deviceListener is registered only on the empty-to-non-empty transition,
            // so the controller never holds it twice.
            controller.addVolumeListener(deviceListener);
        }

        listeners.add(listener);
    }

    /**
     * Unregister a listener from changes in the volume
     *
     * @param listener The listener that will be removed
     */
    public void removeVolumeChangedListener(Listener listener) {
        listeners.remove(listener);

        // If no more listeners. Unregister from controller.
        if (listeners.isEmpty() && null != controller) {
            // Removing the last listener also unregisters from the controller; removing an absent
            // listener while the set is already empty repeats this call.
            controller.removeVolumeListener(deviceListener);
        }
    }

    /****
     * Private methods.
     */
    private void notifyVolumeChanged() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onVolumeChanged();
            }
        }
    }

    /**
     * Clears listeners and unregisters deviceListener from the controller, then drops the
     * controller, which turns later calls into no-ops.
     */
    void reset() {
        if (null != listeners) {
            if (!listeners.isEmpty() && null != controller) {
                controller.removeVolumeListener(deviceListener);
            }
            listeners.clear();
        }

        controller = null;
    }

    private void logUnsupported() {
        Logger.w(TAG, "Volume controls not supported for current screen device");
    }

    @Override
    public String toString() {
        // Calls getVolume and isMute, which log a warning when volume control is unsupported.
        return String.format(Locale.US,
                "%-20s: %s\n" +
                "%-20s: %f\n" +
                "%-20s: %1.0f\n" +
                "%-20s: %-20s",
                "Supports volume", supportsVolumeControl(),
                "Current volume", getVolume(),
                "Volume max", 1.0,
                "Is mute", isMute());
    }
}
