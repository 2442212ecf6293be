package com.amazon.whisperplay;

import android.content.Context;

/**
 * Starts the platform while it has listeners and stops it after the last one leaves.
 */
public interface LifecycleManager {
    void addListener(Context context, LifecycleListener listener);

    /**
     * Each added listener needs this call, or the last listener never leaves.
     */
    void removeListener(LifecycleListener listener);

    void setTearDownDelay(long milliseconds);

    void setMobileConnectionAllowed(Context context, boolean isMobileConnectionAllowed);

    void shutDown();
}
