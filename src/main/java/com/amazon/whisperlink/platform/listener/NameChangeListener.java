package com.amazon.whisperlink.platform.listener;

/**
 * Told when the device name changes.
 */
public interface NameChangeListener extends EventListener {
    /**
     * Runs under EventManager's lock on the name listener set.
     */
    void nameChanged();
}
