package com.amazon.whisperlink.platform;

import com.amazon.whisperplay.hosting.HostingManager;

/**
 * Hosting for {@link WhisperPlayImpl}; it is kept across restarts.
 */
public class HostingManagerImpl implements HostingManager {
    /**
     * Both hooks do nothing. The same instance survives shutdown, so it may get more calls after
     * shutDown.
     */
    void onPlatformNotReady() {
    }

    void shutDown() {
    }
}
