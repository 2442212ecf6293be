package com.amazon.whisperlink.core.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.amazon.whisperlink.android.common.BuildConfig;
import com.amazon.whisperlink.platform.PlatformFeature;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.platform.event.EventManager;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.port.platform.PlatformInitializerAndroid;
import com.amazon.whisperlink.rcm.RemoteConfiguration;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;
import com.amazon.whisperlink.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform in this process, one instance: it runs the initializer, sends platform events,
 * follows the network and keeps the remote configuration in sync.
 */
public class PlatformCoreManager extends PlatformManager {
    private static final String TAG = "PlatformCoreManager";
    static final String ACTION_MOBILE = "com.amazon.whisperplay.intent.mobile";
    static final String EXTRA_MOBILE = "com.amazon.whisperplay.intent.mobile.extra";
    private static final PlatformCoreManager INSTANCE = new PlatformCoreManager();

    private final PlatformInitializerAndroid initializer = new PlatformInitializerAndroid();
    private final EventManager eventManager = new EventManager();
    private Context context;
    private volatile String remoteSettings;
    private volatile boolean mobileConnectionAllowed;

    private final RemoteConfiguration.Listener settingsListener = new RemoteConfiguration.Listener() {
        @Override
        public void onConfigurationUpdated(String configuration) {
            remoteSettings = configuration;
            initializer.getRemoteSettingsMonitor().onRemoteSettingsUpdated(configuration);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MOBILE.equals(intent.getAction())) {
                mobileConnectionAllowed = intent.getBooleanExtra(EXTRA_MOBILE, false);
                return;
            }
            final NetworkStateSnapshot snapshot = networkState(context);
            Log.debug(TAG, "network changed: " + snapshot);
            ThreadUtils.postToWPThread("PlatformCore_network", () -> eventManager.sendOnNetworkEvent(snapshot));
        }
    };

    private PlatformCoreManager() {
        eventManager.registerListener((NetworkStateListener) RemoteConfiguration.getInstance()::onNetworkEvent);
    }

    public static PlatformCoreManager getPlatformManager() {
        return INSTANCE;
    }

    public static PlatformCoreManager getPlatform() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
        initializer.initialize(this.context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_MOBILE);
        this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        RemoteConfiguration configuration = RemoteConfiguration.getInstance();
        Map<String, String> attributes = new HashMap<>();
        attributes.put(RemoteConfiguration.ATTRIBUTE_ANDROID_VERSION, Build.VERSION.RELEASE);
        attributes.put(RemoteConfiguration.ATTRIBUTE_WP_VERSION, BuildConfig.VERSION_NAME);
        configuration.initializeConfiguration(this.context, attributes, true);
        remoteSettings = configuration.getConfiguration(settingsListener);
        configuration.startSync(settingsListener);
        eventManager.sendOnStartedEvent();
        Log.info(TAG, "platform started");
    }

    public synchronized void stop() {
        if (context == null) {
            return;
        }
        eventManager.sendOnStoppingEvent();
        RemoteConfiguration.getInstance().deregisterListener(settingsListener);
        context.unregisterReceiver(receiver);
        context = null;
        Log.info(TAG, "platform stopped");
    }

    /** A mobile-only connection counts as connected only while mobile connections are allowed. */
    private NetworkStateSnapshot networkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        int type = active != null && active.isConnected() ? active.getType() : -1;
        return new NetworkStateSnapshot(type == ConnectivityManager.TYPE_WIFI,
            type == ConnectivityManager.TYPE_ETHERNET,
            type == ConnectivityManager.TYPE_MOBILE && mobileConnectionAllowed);
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public RemoteSettingsMonitor getRemoteSettingsMonitor() {
        return initializer.getRemoteSettingsMonitor();
    }

    @Override
    public <F extends PlatformFeature> boolean isFeatureSupported(Class<F> featureClass) {
        return initializer.supportsFeature(featureClass);
    }

    @Override
    public <F extends PlatformFeature> F getFeature(Class<F> featureClass) {
        return initializer.getFeature(featureClass);
    }

    @Override
    public String getRemoteSettings() {
        return remoteSettings;
    }
}
