package com.amazon.whisperlink.platform;

import com.amazon.whisperplay.discovery.DiscoveryManager;

/**
 * Discovery for one start of {@link WhisperPlayImpl}: once the platform is up, it reports service
 * discovery ready, which moves the platform to STARTED.
 */
public class DiscoveryManagerImpl implements DiscoveryManager {
    private final WhisperPlayImpl whisperPlay;

    public DiscoveryManagerImpl(WhisperPlayImpl whisperPlay) {
        this.whisperPlay = whisperPlay;
    }

    /**
     * Called on the WP thread after the connection manager starts. A platform shut down in the
     * meantime ignores the resulting ready call.
     */
    void onPlatformReady() {
        whisperPlay.onServiceDiscoveryReady();
    }

    void onPlatformNotReady() {
    }

    /**
     * After this, shutdown drops the instance, and the next start builds a new one.
     */
    void shutDown() {
    }
}
