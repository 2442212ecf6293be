/*
 * Keeps, for each explorer identifier, the latest DeviceServices reported for each device UUID.
 * Every method is synchronized on the instance, and the nested plain maps are only touched under
 * that lock. A new report for the same UUID from the same explorer replaces the old one, while a
 * device found by two explorers is kept under each. getDevices hands out copies, so callers never
 * hold the inner map.
 */
package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices each explorer has found, with their services.
 */
public class DiscoveryManager2 {
    private static final String TAG = "DiscoveryManager2";
    /**
     * Explorer identifier, then device UUID, then the last reported device and its services.
     */
    private final Map<String, Map<String, DeviceServices>> found = new HashMap<>();

    public synchronized void devicesFound(Explorer explorer, DeviceServices deviceServices) {
        List<String> sids = new ArrayList<>();
        for (Description service : deviceServices.getServices()) {
            sids.add(service.getSid());
        }
        Log.info(TAG, "Device found by " + explorer.getExplorerIdentifier() + ": "
            + deviceServices.getDevice().getFriendlyName() + " (" + deviceServices.getDevice().getUuid() + ") services " + sids);
        // The inner map is created on the first find by each explorer.
        Map<String, DeviceServices> devices = found.get(explorer.getExplorerIdentifier());
        if (devices == null) {
            devices = new HashMap<>();
            found.put(explorer.getExplorerIdentifier(), devices);
        }
        // A later report for the same UUID replaces the earlier one.
        devices.put(deviceServices.getDevice().getUuid(), deviceServices);
    }

    /** Forgets what the explorer found, when it stops. */
    public synchronized void devicesLost(Explorer explorer) {
        // All of the explorer's devices go at once; an explorer with no entry changes nothing.
        found.remove(explorer.getExplorerIdentifier());
    }

    /** @return the devices that the explorer has found, by UUID */
    public synchronized Map<String, DeviceServices> getDevices(String explorerId) {
        Map<String, DeviceServices> devices = found.get(explorerId);
        // An unknown explorer gives a new empty map, never null; otherwise the map is copied,
        // while the DeviceServices values in it are shared.
        return devices == null ? new HashMap<String, DeviceServices>() : new HashMap<>(devices);
    }
}
