package tv.belsario.devices.controllers.base.core;

/**
 * Told when a TV's volume or mute changes.
 */
public interface VolumeListener {
    /** @param volume from 0 to 1 */
    void onVolumeChanged(float volume, boolean muted);
}
