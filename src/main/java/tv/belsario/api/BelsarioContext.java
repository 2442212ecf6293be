package tv.belsario.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tv.belsario.devices.discovery.DeviceDiscovery;

/**
 * The SDK's state: it is active once the app has handed in its adapter.
 */
public class BelsarioContext {
    public static final String ACTION_SDK_MODE_CHANGED = "tv.belsario.action.SDK_MODE_CHANGED";

    private static final BelsarioContext INSTANCE = new BelsarioContext();

    /**
     * volatile so that readers on any thread see the latest value.
     */
    private volatile BelsarioAppAdapter appAdapter;
    private volatile Context context;

    public static BelsarioContext getInstance() {
        return INSTANCE;
    }

    public boolean isSDKActive() {
        return appAdapter != null;
    }

    public BelsarioAppAdapter getAppAdapter() {
        return appAdapter;
    }

    /** The application's context, once the app has handed in its adapter. */
    public Context getContext() {
        return context;
    }

    /**
     * Hands in the app's adapter (null deactivates) and tells the SDK's views of the change. An
     * adapter starts the search for TVs.
     */
    public void setAppAdapter(Context context, BelsarioAppAdapter appAdapter) {
        // Set before the adapter: a thread that sees the new adapter through the volatile read
        // also sees this context. The context must not be null, even when deactivating.
        this.context = context.getApplicationContext();
        this.appAdapter = appAdapter;
        // Sent for both activation and deactivation; RemoteButton refreshes on it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SDK_MODE_CHANGED));
        if (null != appAdapter) {
            DeviceDiscovery.getInstance().search();
        }
    }
}
