package com.amazon.whisperplay;

/**
 * The platform is not ready yet, or no longer.
 */
public class WPNotReadyException extends Exception {
    public WPNotReadyException() {
        // Every instance carries this same fixed message.
        super("WhisperPlay is not ready");
    }
}
