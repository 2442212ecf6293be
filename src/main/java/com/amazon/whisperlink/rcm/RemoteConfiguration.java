package com.amazon.whisperlink.rcm;

import android.content.Context;

import com.solmerex.client.api.RemoteConfigurationManager;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;
import com.amazon.whisperlink.util.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton class exposing API to obtain remote configuration values. This class initializes Remote Configuration
 * and keeps it synchronized with the latest remote settings.
 *
 */
public class RemoteConfiguration {
    private static final String TAG = RemoteConfiguration.class.getSimpleName();

    /**
     * Identifier passed to the manager factory; the angle-bracket parts are used exactly as
     * written.
     */
    private static final String APP_CONFIG_ID = "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<APP_CONFIG_ID>";

    /** Configuration value that makes getValue return null instead of the value or the default */
    private static final String NULL_CONFIGURATION = "NULL";

    /**
     * Attribute key names callers may put in the map given to initializeConfiguration.
     */
    public static final String ATTRIBUTE_SSO_TYPE = "sso_type";
    public static final String ATTRIBUTE_DEVICE_ID = "device_id";
    public static final String ATTRIBUTE_ANDROID_VERSION = "android_version";
    public static final String ATTRIBUTE_WP_VERSION = "wp_version";

    private RemoteConfigurationManager mManager = null;

    private ConfigurationSyncOperation mSyncOperation;

    /**
     * Nested loader pattern to leverage class loading for lazy instantiation and concurrency protection.
     */
    private static class RemoteConfigurationHolder {
        /**
         * Built on first getInstance call; the class loader guarantees a single instance across
         * threads.
         */
        private static final RemoteConfiguration INSTANCE = new RemoteConfiguration();
    }

    /**
     * Provides access to the singleton object to access namespace values.
     */
    public static RemoteConfiguration getInstance() {
        return RemoteConfigurationHolder.INSTANCE;
    }

    /**
     * Listener for configuration updates.
     */
    public interface Listener {
        /**
         * Called to indicate that the configuration has been updated.
         * @param configuration the string representation of the configuration JSON
         */
        void onConfigurationUpdated(String configuration);
    }

    /** The listeners to be notified when configuration update. */
    private final List<Listener> listeners = new LinkedList<Listener>();

    private RemoteConfiguration() {
    }

    /**
     * Never throws: a missing namespace, missing key or unparsable config all return def, and only
     * a stored "NULL" yields null. For example, a key absent under an existing namespace makes
     * getString throw and returns def.
     */
    public static String getValue(String config, RemoteSettingsMonitor.Namespace ns, String key, String def) {
        String returnValue = def;
        String logMsg = "getValue(): ns=" + ns.name() + " key=" + key + " def=" + def + " val=";
        try {
            if (config == null) {
                returnValue = def;
                logMsg += "<null config>";
            } else {
                JSONObject json = new JSONObject(config);

                // isNull also holds when the namespace key is absent, not only when it maps to
                // JSON null.
                if (json.isNull(ns.name())) {
                    returnValue = def;
                    logMsg += "<cannot find>";
                } else {
                    JSONObject ns_json = json.getJSONObject(ns.name());
                    String value = ns_json.getString(key);
                    logMsg += value;
                    // Return null when value is "NULL", even if a non-null
                    // default is provided.
                    returnValue = StringUtil.sameString(value, NULL_CONFIGURATION) ? null
                            : value;
                }
            }
        } catch (Exception e) {
            Log.error(TAG, logMsg + "<exception> " + e.getMessage());
            return def;
        }
        Log.debug(TAG, logMsg);
        return returnValue;
    }

    /**
     * Initialize remote configuration. Once the manager is available, further calls have no effect.
     *
     * @param context {@link Context}
     * @param attributes additional attributes to send to Remote Configuration service
     * @param periodicSync Perform and schedule sync operation multiple times (true) or only once (false)
     */
    public synchronized void initializeConfiguration(Context context, Map<String, String> attributes, boolean periodicSync) {
        // Attributes must be non-null as well; a null map throws inside the try and is only
        // logged, leaving the manager created but the sync operation unset.
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }

        // Verify if remote configuration manager is already available.  If not, instantiate it.
        if (mManager != null) {
            Log.info(TAG, "RemoteConfigurationManager available");
        } else {
            // If creation fails, mManager stays null, so the next call retries initialization.
            Log.info(TAG, "RemoteConfigurationManager unavailable. Requesting createOrGet()");
            try {
                JSONObject defaultRemoteConfig = new JSONObject();

                // Create the manager with an empty default configuration.
                mManager = RemoteConfigurationManager
                        .forAppConfig(context, APP_CONFIG_ID)
                        .withDefaultConfiguration(defaultRemoteConfig)
                        .createOrGet();

                // Add some custom attributes
                for (String key : attributes.keySet()) {
                    // Attributes are added before the sync operation exists, so its first request
                    // already carries them.
                    mManager.getAttributes().addAttribute(key, attributes.get(key));
                }

                Log.debug(TAG, "configuration attributes: " + mManager.getAttributes().getAllAttributes().toString());

                // Initialize sync operation
                mSyncOperation = new ConfigurationSyncOperation(mManager, context, periodicSync);
            } catch (Exception e) {
                Log.error(TAG, "Unable to initialize configuration manager: ", e);
            }
        }
    }

    /**
     * Throws NullPointerException if initializeConfiguration has not succeeded, because the sync
     * operation is still null.
     */
    public void startSync(Listener listener) {
        mSyncOperation.sync(listener);
    }

    public synchronized void onNetworkEvent(NetworkStateSnapshot networkState) {
        if(mSyncOperation != null) {
            mSyncOperation.onNetworkEvent(networkState);
        }
    }

    public String getConfiguration(Listener listener) {
        if(listener != null) {
            // Adds each listener at most once; the same listener list is locked during
            // notification.
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        try {
            // Before initialization mManager is null; the resulting exception is caught and "{}"
            // is returned.
            String config = mManager.openConfiguration().getJson();
            Log.debug(TAG, " getConfiguration(): " + config);
            return config;
        } catch (Exception e) {
            Log.error(TAG, "Exception obtaining value from remote settings: " + e);
        }
        return "{}"; // Return empty object, default will kick in when parsing
    }

    public void deregisterListener(Listener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Called when Configuration data is updated. Notifies listeners of the update.
     */
    public void configurationUpdated(String configuration) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                // Callbacks run while the list lock is held, so a listener that registers or
                // deregisters from another thread waits; doing so on the same thread mutates the
                // list mid-iteration and throws ConcurrentModificationException.
                listener.onConfigurationUpdated(configuration);
            }
        }
    }
}
