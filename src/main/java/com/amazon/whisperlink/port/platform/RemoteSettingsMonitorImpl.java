/*
 * Tracks listeners for keys in remote-settings namespaces and notifies them when a new settings
 * JSON arrives. A request is added by registerListener, or by getValue when it is given a
 * callback, unless an equal request is already there; deregisterListener removes it. All of these,
 * and the update handler, lock the same request list. On each update, onRemoteSettingsUpdated
 * looks up each request's namespace object and key in the new JSON and hands the listener call to
 * ThreadUtils.postToWPThread. getValue reads the current value from the platform manager's remote
 * settings, and a separate helper parses the connection-policy list of service ids.
 */
package com.amazon.whisperlink.port.platform;

import android.util.JsonReader;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.rcm.RemoteConfiguration;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThreadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSettingsMonitorImpl implements RemoteSettingsMonitor {
    private static final String TAG = "RemoteSettingsMonitorImpl";
    /**
     * Prefixes log lines with this instance's hash code, so the logs of different monitor
     * instances can be told apart.
     */
    private final String prefix = Integer.toString(hashCode()) + " ";
    /**
     * Guarded by synchronizing on the list itself, which every method that touches it does.
     */
    private List<ValueRequest> monitoredRequests = new LinkedList<>();

    private class ValueRequest {
        private final Listener listener;
        private final String key;
        private final Namespace namespace;

        public ValueRequest(Namespace namespace, String key, Listener listener) {
            this.namespace = namespace;
            this.key = key;
            this.listener = listener;
        }

        /**
         * Two requests are equal only for the same listener object and the same namespace
         * reference, plus equal keys. Registering one listener under two keys therefore gives two
         * separate entries.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ValueRequest that = (ValueRequest) o;
            if (this.listener != that.listener) {
                return false;
            }
            if (!this.key.equals(that.key)) {
                return false;
            }
            if (this.namespace != that.namespace) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (((this.namespace.hashCode() * 31) + this.key.hashCode()) * 31) + this.listener.hashCode();
        }
    }

    public void onRemoteSettingsUpdated(String jsonString) {
        Log.info(TAG, this.prefix + "onRemoteSettingsUpdated() start");
        try {
            // JSON that cannot be parsed throws here, and the outer catch logs it without
            // notifying any listener.
            JSONObject json = new JSONObject(jsonString);
            synchronized (this.monitoredRequests) {
                for (final ValueRequest request : this.monitoredRequests) {
                    // A monitored namespace or key that this update lacks leaves its listener
                    // alone; the requests after it are still notified.
                    final String value;
                    try {
                        // The namespace constant's name is used as the top-level JSON key. For
                        // example, a request for namespace X and key k reads "v" out of
                        // {"X":{"k":"v"}}.
                        value = json.getJSONObject(request.namespace.name()).getString(request.key);
                    } catch (JSONException missing) {
                        continue;
                    }
                    // The posted task captures the value read from this update, so it delivers
                    // that value even if a newer update arrives before it runs.
                    ThreadUtils.postToWPThread("RemoteSettingsMonitorImpl_OnVal", new Runnable() {
                        public void run() {
                            request.listener.onValueRetrieved(request.namespace, request.key, value);
                        }
                    });
                }
            }
            Log.info(TAG, this.prefix + "onRemoteSettingsUpdated() end");
        } catch (Exception ex) {
            Log.error(TAG, this.prefix + "onRemoteSettingsUpdated() exception: ", ex);
        }
    }

    public String getValue(Namespace namespace, String key, String defaultValue, Listener callback) {
        if (callback != null) {
            registerListener(namespace, key, callback);
        }
        // A callback only hears about later updates; the value returned now comes from the
        // platform's current remote settings, with defaultValue passed through for the fallback.
        return RemoteConfiguration.getValue(PlatformManager.getPlatformManager().getRemoteSettings(), namespace, key, defaultValue);
    }

    public void registerListener(Namespace namespace, String key, Listener callback) {
        ValueRequest request = new ValueRequest(namespace, key, callback);
        synchronized (this.monitoredRequests) {
            // contains uses ValueRequest.equals, so registering the same listener for the same
            // namespace and key twice keeps a single entry, and the listener is notified once per
            // update.
            if (!this.monitoredRequests.contains(request)) {
                this.monitoredRequests.add(request);
            }
        }
    }

    public void deregisterListener(Namespace namespace, String key, Listener callback) {
        ValueRequest request = new ValueRequest(namespace, key, callback);
        synchronized (this.monitoredRequests) {
            // Removal matches by equals, so this new request object removes the stored request
            // built from the same arguments. A request that was never registered leaves the list
            // unchanged.
            this.monitoredRequests.remove(request);
        }
    }

    /**
     * Accepts only an object whose members are all "serviceIds" arrays of strings. For example,
     * {"serviceIds":["a","b"]} yields {a, b}. An empty string returns an empty set, while
     * malformed input returns the one-entry default set.
     */
    public Set<String> parseConnectionPolicyOnePerRemoteDevice(String json) {
        String PROPERTY_SERVICE_IDS = "serviceIds";
        Set<String> defaultValue = new HashSet<>();
        defaultValue.add("amzn.aiv.messaging");
        Set<String> remoteServiceIds = new HashSet<>();
        if (StringUtil.isEmpty(json)) {
            return remoteServiceIds;
        }
        JsonReader jr = null;
        try {
            jr = new JsonReader(new StringReader(json));
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                if (name.equals(PROPERTY_SERVICE_IDS)) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        remoteServiceIds.add(jr.nextString());
                    }
                    jr.endArray();
                } else {
                    // Any other member name is treated as malformed: the catch below logs it and
                    // returns the default set, dropping any ids already read.
                    throw new IllegalArgumentException("Unknown JSON name=" + name);
                }
            }
        } catch (Exception ex) {
            Log.error(TAG, this.prefix + "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE parse error on value=" + json, ex);
            return defaultValue;
        } finally {
            if (jr != null) {
                try {
                    // Errors from closing are ignored, so they cannot change the result already
                    // decided.
                    jr.close();
                } catch (IOException e) {
                }
            }
        }
        return remoteServiceIds;
    }
}
