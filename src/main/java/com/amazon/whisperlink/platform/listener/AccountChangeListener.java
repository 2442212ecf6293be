package com.amazon.whisperlink.platform.listener;

/**
 * Told when the account changes.
 */
public interface AccountChangeListener extends EventListener {
    /**
     * Runs under EventManager's lock on the account listener set.
     */
    void accountChanged();
}
