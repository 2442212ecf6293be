package com.amazon.whisperplay;

/**
 * Told when the platform is created, becomes ready, stops being ready and is destroyed.
 */
public interface LifecycleListener {
    void onCreate();

    void onReady();

    /**
     * Sent when a platform that was ready stops being ready.
     */
    void onNotReady();

    /** @param ex why the platform was destroyed, or null on a normal shutdown */
    void onDestroy(Exception ex);
}
