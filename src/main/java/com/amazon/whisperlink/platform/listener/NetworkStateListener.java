package com.amazon.whisperlink.platform.listener;

import com.amazon.whisperlink.util.NetworkStateSnapshot;

/**
 * Told when the device's network connections change.
 */
public interface NetworkStateListener extends EventListener {
    /**
     * Every network listener receives the same snapshot object, possibly null.
     */
    void onNetworkEvent(NetworkStateSnapshot snapshot);
}
