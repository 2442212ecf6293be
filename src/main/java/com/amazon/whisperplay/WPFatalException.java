package com.amazon.whisperplay;

/**
 * The platform cannot be started.
 */
public class WPFatalException extends Exception {
    public WPFatalException(String message) {
        // Only the message is kept; no cause can be attached.
        super(message);
    }
}
