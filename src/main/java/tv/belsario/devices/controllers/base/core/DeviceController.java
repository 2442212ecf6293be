package tv.belsario.devices.controllers.base.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Controls a connected TV. This base has no volume control; a TV that has one keeps the volume
 * and mute it last heard and tells the listeners of each change.
 */
public class DeviceController {
    /**
     * Copy-on-write, so a listener can add or remove listeners from inside onVolumeChanged without
     * breaking the loop in volumeChanged.
     */
    protected final CopyOnWriteArraySet<VolumeListener> volumeListeners = new CopyOnWriteArraySet<>();
    /**
     * Volatile, since a change may be stored on one thread and read on another. Until a TV
     * reports, this is full volume, 1.0, and unmuted.
     */
    protected volatile float volume = 1.0f;
    protected volatile boolean muted;

    public boolean supportsVolume() {
        return false;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
    }

    public boolean isMute() {
        return muted;
    }

    public void setMute(boolean mute) {
    }

    public void addVolumeListener(VolumeListener listener) {
        volumeListeners.add(listener);
    }

    public void removeVolumeListener(VolumeListener listener) {
        volumeListeners.remove(listener);
    }

    /**
     * Stores both values before telling listeners, so a listener that calls getVolume or isMute
     * sees the new state.
     */
    protected void volumeChanged(float volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
        for (VolumeListener listener : volumeListeners) {
            listener.onVolumeChanged(volume, muted);
        }
    }
}
