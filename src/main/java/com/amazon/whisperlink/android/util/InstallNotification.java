/*
 * Publishes an app's install properties and a DAC activity, and later withdraws them. notify hands
 * the property map to a background AsyncTask that registers the activity and the properties once,
 * then broadcasts every property as changed. revoke runs another task that deregisters the
 * activity and all properties. Both tasks share the Description built at construction and
 * wpActivityKey, whose non-null value marks a registered activity, so properties are registered
 * afresh only after a revoke.
 */
package com.amazon.whisperlink.android.util;

import android.os.AsyncTask;

import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.ActivityType;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.WPActivity;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.services.activity.ActivityRegistrarUtil;
import com.amazon.whisperlink.services.event.WPENPublisherUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstallNotification {
    public static final String TITLE = "title";
    public static final String IMAGE_URI = "image_uri";
    public static final String SUBTITLE = "wp_av_subtitle";
    public static final String HIDE_NOWPLAYING = "wp_av_hide_now_playing";
    private static final String TAG = "InstallNotification";
    private final String asin;
    private final Description description;
    private final String packageName;
    /**
     * Null until the first notify registers the activity, and reset to null by revoke.
     */
    private BasicActivityKey wpActivityKey;

    public InstallNotification(String asin, String packageName) {
        this(asin, packageName, null);
    }

    /**
     * Both identifiers must be non-empty or construction fails at once; when no description is
     * given, a default keyed by the package name is used.
     */
    public InstallNotification(String asin, String packageName, Description listenDescription) {
        if (StringUtil.isEmpty(asin)) {
            throw new IllegalArgumentException("asin cannot be empty.");
        }
        if (StringUtil.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName cannot be empty.");
        }
        this.asin = asin;
        this.packageName = packageName;
        if (listenDescription == null) {
            listenDescription = this.getDefaultServiceDescription(packageName);
        }
        this.description = listenDescription;
    }

    private Description getDefaultServiceDescription(String packageName) {
        Description sd = new Description();
        sd.sid = packageName;
        Log.debug(TAG, "Generated sid:" + sd.sid);
        // Bitwise OR merges the ACCOUNT and HIDDEN access flags into one value.
        sd.accessLevel = AccessLevel.ACCOUNT.getValue() | AccessLevel.HIDDEN.getValue();
        Log.debug(TAG, "accessLevel:" + sd.accessLevel);
        return sd;
    }

    /**
     * Validation runs on the calling thread, but registration and broadcast run later in the
     * background, so failures there never reach the caller.
     */
    public void notify(Map<String, String> props) {
        if (props == null || props.isEmpty()) {
            throw new IllegalArgumentException("properties cannot be empty.");
        }
        new NotifyTask().execute(props);
    }

    public void revoke() {
        new RevokeTask().execute();
    }

    private synchronized void registerWPActivity(Map<String, String> properties) {
        Log.debug(TAG, "registerWPActivity");
        // The early return makes registration happen once, so keys that first appear in a later
        // map are broadcast as changes without being registered.
        if (this.wpActivityKey != null) {
            return;
        }
        this.registerProperties(properties);
        // The activity key reuses the description's service ID, which is the package name in the
        // default description.
        this.wpActivityKey = new BasicActivityKey(this.description.sid);
        WPActivity wpActivity = new WPActivity(this.wpActivityKey, ActivityType.DAC);
        wpActivity.accessLevel = ActivityAccessLevel.CONTROL;
        wpActivity.storeId = this.asin;
        wpActivity.applicationId = this.packageName;
        ActivityRegistrarUtil.getInstance().registerActivity(wpActivity);
    }

    private void registerProperties(Map<String, String> properties) {
        Log.debug(TAG, "registerProperties");
        ArrayList<Property> props = new ArrayList<Property>();
        ArrayList<Property> extendedProps = new ArrayList<Property>();
        for (Map.Entry<String, String> item : properties.entrySet()) {
            // The image URI goes to the extended set and every other key to the regular set; each
            // set is sent only if it is non-empty.
            if (IMAGE_URI.equals(item.getKey())) {
                extendedProps.add(new Property(IMAGE_URI, item.getValue()));
                continue;
            }
            props.add(new Property(item.getKey(), item.getValue()));
        }
        if (!props.isEmpty()) {
            WPENPublisherUtil.registerProperties(this.description, props);
        }
        if (!extendedProps.isEmpty()) {
            WPENPublisherUtil.registerExtendedProperties(this.description, extendedProps);
        }
    }

    private void broadcastProperties(Map<String, String> properties) {
        Log.debug(TAG, "broadcastProperties");
        ArrayList<Property> props = new ArrayList<Property>();
        for (Map.Entry<String, String> item : properties.entrySet()) {
            // Unlike registration, the image URI is broadcast in the same regular list as the
            // other properties.
            props.add(new Property(item.getKey(), item.getValue()));
        }
        if (!props.isEmpty()) {
            WPENPublisherUtil.propertiesChanged(this.description, props);
        }
    }

    private synchronized void deregisterActivity() {
        Log.debug(TAG, "Deregistering activity");
        if (this.wpActivityKey != null) {
            // Clearing the key lets the next notify register the activity and properties again.
            ActivityRegistrarUtil.getInstance().deregisterActivity(this.wpActivityKey);
            this.wpActivityKey = null;
        }
    }

    private class NotifyTask
    extends AsyncTask<Map<String, String>, Void, Void> {
        private NotifyTask() {
        }

        @Override
        protected Void doInBackground(Map<String, String> ... params) {
            InstallNotification.this.registerWPActivity(params[0]);
            InstallNotification.this.broadcastProperties(params[0]);
            return null;
        }
    }

    private class RevokeTask
    extends AsyncTask<Void, Void, Void> {
        private RevokeTask() {
        }

        @Override
        protected Void doInBackground(Void ... params) {
            InstallNotification.this.deregisterActivity();
            WPENPublisherUtil.deregisterAllProperties(InstallNotification.this.description);
            return null;
        }
    }

}
