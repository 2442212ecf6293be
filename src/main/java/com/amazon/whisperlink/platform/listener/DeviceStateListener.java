package com.amazon.whisperlink.platform.listener;

/**
 * Told when the device sleeps and wakes up.
 */
public interface DeviceStateListener extends EventListener {
    /**
     * Both calls come from one EventManager set under its lock.
     */
    void onSleep();
    void onWakeUp();
}
