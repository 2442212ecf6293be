package com.amazon.whisperlink.platform.listener;

/**
 * Told when the platform has started and when it is stopping.
 */
public interface PlatformStateListener extends EventListener {
    /**
     * Both calls come from one EventManager set under its lock.
     */
    void onStarted();
    void onStopping();
}
