package com.amazon.whisperlink.impl;

import com.amazon.whisperlink.util.Log;

/**
 * Runs while the platform is ready; started when it is ready and shut down with it.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    /**
     * Volatile so a shutDown on one thread sees a start made on another.
     */
    private volatile boolean started;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
        Log.debug(TAG, "started");
    }

    public void shutDown() {
        // A second shutDown, or one before start, does nothing and logs nothing.
        if (started) {
            started = false;
            Log.debug(TAG, "shut down");
        }
    }
}
