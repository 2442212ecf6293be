package com.amazon.whisperlink.platform.listener;

/**
 * Told when the system time changes.
 */
public interface TimeChangeEventListener extends EventListener {
    /**
     * Runs under EventManager's lock on the time listener set.
     */
    void handleSystemTimeChange();
}
