package com.amazon.whisperlink.services.android;

/**
 * Told how binding to the platform and unbinding from it went.
 */
public interface WhisperLinkPlatformListener {
    /**
     * Called by WhisperLinkPlatform.bind only after the platform has started.
     */
    void onConnected();

    void onDisconnected();

    void onConnectFailed(int resultCode);

    void onDisconnectFailed(int resultCode);
}
