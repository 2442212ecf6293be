package com.amazon.whisperlink.platform;

/**
 * Reads values of the remote settings and tells listeners when new settings arrive.
 */
public interface RemoteSettingsMonitor {
    /** The top-level objects of the remote configuration. */
    enum Namespace {
        /**
         * The only namespace, so every key lives under AppLocal.
         */
        AppLocal
    }

    interface Listener {
        void onValueRetrieved(Namespace namespace, String key, String value);
    }

    /**
     * Takes the whole configuration as one JSON string, the same form
     * PlatformManager.getRemoteSettings returns.
     */
    void onRemoteSettingsUpdated(String jsonString);

    String getValue(Namespace namespace, String key, String defaultValue, Listener callback);

    void registerListener(Namespace namespace, String key, Listener callback);

    void deregisterListener(Namespace namespace, String key, Listener callback);
}
