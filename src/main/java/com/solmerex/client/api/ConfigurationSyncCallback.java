package com.solmerex.client.api;

/**
 * Told how a {@link RemoteConfigurationManager#sync} ended.
 */
public interface ConfigurationSyncCallback {
    /** The server sent a configuration that differs from the one in use; it is now in use. */
    void onConfigurationModified(ConfigData syncedConfiguration);

    /** The server sent the configuration already in use. */
    void onConfigurationUnmodified(ConfigData syncedConfiguration);

    /** The server refused the request as too frequent; it asks to wait this long. */
    void onThrottle(long waitPeriodMillis);

    /**
     * Nothing is kept and the configuration in use stays as it was; like the other methods, it
     * runs on the sync thread.
     */
    void onFailure(Exception e);
}
