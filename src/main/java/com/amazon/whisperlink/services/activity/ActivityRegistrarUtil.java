/*
 * Keeps one process-wide set of this device's activities keyed by each activity's key, so
 * registering an activity whose key is already held replaces the earlier one.
 */
package com.amazon.whisperlink.services.activity;

import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.WPActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This device's activities, such as an installed application that can be controlled.
 */
public class ActivityRegistrarUtil {
    private static final ActivityRegistrarUtil INSTANCE = new ActivityRegistrarUtil();
    /**
     * ConcurrentHashMap lets threads register and read without a lock, but it throws
     * NullPointerException on a null key, so neither an activity with a null key nor a null key
     * for removal is accepted.
     */
    private final Map<BasicActivityKey, WPActivity> activities = new ConcurrentHashMap<>();

    public static ActivityRegistrarUtil getInstance() {
        return INSTANCE;
    }

    public void registerActivity(WPActivity activity) {
        activities.put(activity.getKey(), activity);
    }

    public void deregisterActivity(BasicActivityKey key) {
        activities.remove(key);
    }

    /**
     * The caller gets a copy, so changing the list leaves the registry alone, and later
     * registrations don't show in it.
     */
    public List<WPActivity> getActivities() {
        return new ArrayList<>(activities.values());
    }
}
