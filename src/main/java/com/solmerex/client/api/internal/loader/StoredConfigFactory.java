package com.solmerex.client.api.internal.loader;

import android.content.SharedPreferences;

import com.solmerex.client.api.ApplicationInfo;
import com.solmerex.client.api.internal.JsonConfig;
import com.solmerex.client.api.internal.model.ApplicationConfig;
import com.solmerex.client.api.internal.model.DefaultApplicationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the configuration in use: the copy fetched in this run (remote), else the copy kept from
 * an earlier run (local), else the default.
 */
public class StoredConfigFactory implements ConfigFactory {
    private final SharedPreferences store;
    /**
     * Configurations fetched in this run; they win over the stored copy even if writing to the
     * store failed.
     */
    private final Map<String, String> fetched = new HashMap<>();

    public StoredConfigFactory(SharedPreferences store) {
        this.store = store;
    }

    /** Keeps a fetched configuration, so that it is read back after a restart. */
    public synchronized void keep(String configId, String json) {
        fetched.put(configId, json);
        // commit writes before it returns, on the calling thread, which is the sync thread for
        // RemoteConfigurationManager.
        store.edit().putString(configId, json).commit();
    }

    /**
     * Every call builds a new config; origin records which of the three sources supplied the text,
     * and the label is always null.
     */
    @Override
    public synchronized ApplicationConfig create(String configId, ApplicationInfo applicationInfo, String defaultConfig) {
        String json = fetched.get(configId);
        int origin = ApplicationConfig.ORIGIN_REMOTE;
        if (json == null) {
            json = store.getString(configId, null);
            origin = ApplicationConfig.ORIGIN_LOCAL;
        }
        if (json == null) {
            json = defaultConfig;
            origin = ApplicationConfig.ORIGIN_DEFAULT;
        }
        return new DefaultApplicationConfig(new JsonConfig(json), configId, origin, null, true);
    }
}
