package tv.belsario.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The SDK's state: it is active once the app has handed in its adapter.
 */
public class BelsarioContext {
    public static final String ACTION_SDK_MODE_CHANGED = "tv.belsario.action.SDK_MODE_CHANGED";

    private static final BelsarioContext INSTANCE = new BelsarioContext();

    private volatile BelsarioAppAdapter appAdapter;

    public static BelsarioContext getInstance() {
        return INSTANCE;
    }

    public boolean isSDKActive() {
        return appAdapter != null;
    }

    public BelsarioAppAdapter getAppAdapter() {
        return appAdapter;
    }

    /** Hands in the app's adapter (null deactivates) and tells the SDK's views of the change. */
    public void setAppAdapter(Context context, BelsarioAppAdapter appAdapter) {
        this.appAdapter = appAdapter;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SDK_MODE_CHANGED));
    }
}
