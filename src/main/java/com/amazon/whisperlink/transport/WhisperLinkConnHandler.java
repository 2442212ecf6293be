package com.amazon.whisperlink.transport;

/**
 * Handles the connections that a WhisperLink transport opens.
 */
public interface WhisperLinkConnHandler {
}
