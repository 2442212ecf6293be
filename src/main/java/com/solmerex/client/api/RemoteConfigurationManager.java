/*
 * Manages one remote configuration per app-config id. A static map keeps a single manager per id,
 * and each manager has its own attributes and one daemon sync thread. openConfiguration reads the
 * configuration in use through the stored factory. That factory prefers a copy fetched in this
 * run, then one kept in preferences, then the default. sync POSTs the attributes as JSON and keeps
 * a valid 200 body. It then reports modified or unmodified by comparing that body with the text
 * that was in use; a 429 reports a throttle and every other outcome a failure.
 */
package com.solmerex.client.api;

import android.content.Context;

import com.solmerex.client.api.internal.loader.ConfigLoadException;
import com.solmerex.client.api.internal.loader.StoredConfigFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The configuration client: one manager per app-config id. It keeps the attributes sent with each
 * sync, gives the configuration in use, and syncs it with the configuration server that the
 * system property {@value #ENDPOINT_PROPERTY} names.
 */
public class RemoteConfigurationManager {
    public static final String ENDPOINT_PROPERTY = "solmerex.config.endpoint";
    /**
     * Used when the system property is unset.
     */
    static final String DEFAULT_ENDPOINT = "https://config.solmerex.com";
    /**
     * Guarded by synchronizing on the map itself in createOrGet; the shown code only ever adds
     * entries.
     */
    private static final Map<String, RemoteConfigurationManager> managers = new HashMap<>();

    private final String appConfigId;
    private final String defaultConfig;
    private final StoredConfigFactory factory;
    private final Attributes attributes = new Attributes();
    /**
     * There is one thread per manager, so the syncs of one app-config id run one at a time, in
     * call order.
     */
    private final ExecutorService syncThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ConfigSync");
        thread.setDaemon(true);
        return thread;
    });

    private RemoteConfigurationManager(Context context, String appConfigId, JSONObject defaultConfig) {
        this.appConfigId = appConfigId;
        // Taken as text once, so later changes to the passed JSONObject are not seen.
        this.defaultConfig = defaultConfig.toString();
        // All managers share one preferences file, with each configuration stored under its
        // app-config id.
        this.factory = new StoredConfigFactory(context.getApplicationContext()
            .getSharedPreferences("com.solmerex.client.api", Context.MODE_PRIVATE));
    }

    public static Builder forAppConfig(Context context, String appConfigId) {
        return new Builder(context, appConfigId);
    }

    public static class Builder {
        private final Context context;
        private final String appConfigId;
        private JSONObject defaultConfig = new JSONObject();

        Builder(Context context, String appConfigId) {
            this.context = context;
            this.appConfigId = appConfigId;
        }

        public Builder withDefaultConfiguration(JSONObject defaultConfig) {
            this.defaultConfig = defaultConfig;
            return this;
        }

        /** @return the manager of this app-config id, made on the first call */
        public RemoteConfigurationManager createOrGet() {
            // The first builder for an id wins; later calls get the existing manager, and their
            // context and default configuration are ignored.
            synchronized (managers) {
                RemoteConfigurationManager manager = managers.get(appConfigId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(context, appConfigId, defaultConfig);
                    managers.put(appConfigId, manager);
                }
                return manager;
            }
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public ConfigData openConfiguration() {
        // Rebuilt on each call, with no application info; the default text is used only when
        // nothing was fetched in this run or kept earlier.
        return factory.create(appConfigId, null, defaultConfig).getSource();
    }

    /**
     * Fetches the configuration on the sync thread, sending the attributes, keeps it and tells the
     * callback how it went.
     */
    public void sync(final ConfigurationSyncCallback callback) {
        // Every callback runs on this sync thread, not on the caller's thread.
        syncThread.execute(() -> {
            String json;
            try {
                String endpoint = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT);
                // For example, an id of "my app" gives <endpoint>/configs/my+app, because
                // URLEncoder turns a space into a plus.
                URL url = new URL(endpoint + "/configs/" + URLEncoder.encode(appConfigId, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(attributes.getAllAttributes().toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code == 429) {
                    // Retry-After is read as whole seconds, so 30 becomes 30000 ms; a missing or
                    // non-numeric header gives 0. Nothing is kept.
                    callback.onThrottle(1000L * connection.getHeaderFieldInt("Retry-After", 0));
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    // Thrown inside the try, so it reaches onFailure the same way a network error
                    // does.
                    throw new ConfigLoadException("The server answered " + code + " for " + appConfigId);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                json = body.toString("UTF-8");
                // Parsed only to check that the body is JSON; a bad body throws into onFailure
                // before anything is kept.
                new JSONObject(json);
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            // Compared as text, before keeping, against whatever was in use (fetched, kept or
            // default), so the same settings formatted differently count as modified.
            boolean modified = !json.equals(openConfiguration().getJson());
            // Stored in memory and committed to preferences before the callback runs, so the
            // openConfiguration passed to it returns the new text.
            factory.keep(appConfigId, json);
            if (modified) {
                callback.onConfigurationModified(openConfiguration());
            } else {
                callback.onConfigurationUnmodified(openConfiguration());
            }
        });
    }
}
