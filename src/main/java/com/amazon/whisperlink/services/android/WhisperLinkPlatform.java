package com.amazon.whisperlink.services.android;

import android.content.Context;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.util.Log;

/**
 * Binds an app to the platform, which runs in this process.
 */
public class WhisperLinkPlatform {
    private static final String TAG = "WhisperLinkPlatform";

    /**
     * Starts the platform, then tells the listener that it is connected.
     *
     * @return false when the platform could not be started
     */
    public static boolean bind(Context context, WhisperLinkPlatformListener listener) {
        try {
            // Only runtime exceptions are caught. When start fails the listener is not called at
            // all, and only the return value reports the failure.
            PlatformCoreManager.getPlatform().start(context);
        } catch (RuntimeException e) {
            Log.error(TAG, "Cannot start the platform", e);
            return false;
        }
        listener.onConnected();
        return true;
    }

    /** Stops the platform, then tells the listener that it is disconnected. */
    public static void unbind(WhisperLinkPlatformListener listener) {
        // If stop throws, onDisconnected is not called.
        PlatformCoreManager.getPlatform().stop();
        listener.onDisconnected();
    }
}
