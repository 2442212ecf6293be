package com.amazon.whisperlink.platform;

import com.amazon.whisperplay.About;

/**
 * The platform's {@link About}, kept by {@link WhisperPlayImpl}.
 */
public class AboutImpl implements About {
    /**
     * The owning instance. Shutdown never clears about, so this object is built once and kept
     * across restarts.
     */
    private final WhisperPlayImpl whisperPlay;

    public AboutImpl(WhisperPlayImpl whisperPlay) {
        this.whisperPlay = whisperPlay;
    }
}
