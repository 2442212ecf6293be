/*
 * Takes what explorers report and writes it into the discovery store given at construction,
 * logging a find only when the store reports it as new or changed. Losses go to the store without
 * a log. Explorers are kept by identifier in a concurrent map, so adding one whose identifier
 * already exists replaces the earlier one. The manager also gives explorers the DiscoveryManager2
 * that keeps each explorer's found devices.
 */
package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's discovery: its explorers, the discovery store they fill, and the devices found
 * per explorer.
 */
public class DiscoveryManager implements DescriptionProvider {
    private static final String TAG = "DiscoveryManager";
    /**
     * Getting a null key from a ConcurrentHashMap throws, which is why getExplorerById checks for
     * null first.
     */
    private final Map<String, Explorer> explorers = new ConcurrentHashMap<>();
    private final DiscoveryStore discoveryStore;
    private final DiscoveryManager2 discoveryManager2 = new DiscoveryManager2();

    public DiscoveryManager(DiscoveryStore discoveryStore) {
        this.discoveryStore = discoveryStore;
    }

    public void addExplorer(Explorer explorer) {
        explorers.put(explorer.getExplorerIdentifier(), explorer);
    }

    public Explorer getExplorerById(String explorerId) {
        return explorerId == null ? null : explorers.get(explorerId);
    }

    public void deviceFound(Explorer explorer, Device device) {
        // Unchanged re-reports also go through the store but are not logged.
        if (discoveryStore.updateDevice(explorer, device)) {
            Log.info(TAG, "Device found by " + explorer.getExplorerIdentifier() + ": " + device.getFriendlyName() + " (" + device.getUuid() + ")");
        }
    }

    public void serviceFound(Explorer explorer, Description service, Device device) {
        // The store records the device too, before it adds the service.
        if (discoveryStore.addService(explorer, service, device)) {
            Log.info(TAG, "Service found on " + device.getUuid() + ": " + service.getSid());
        }
    }

    public void serviceLost(Explorer explorer, Description service, Device device) {
        // The explorer is not used here; the service is removed from the device's record by sid,
        // whichever explorer reported it.
        discoveryStore.removeService(service, device);
    }

    @Override
    public DiscoveryStore getDiscoveryStore() {
        return discoveryStore;
    }

    @Override
    public DiscoveryManager2 getDiscoveryManager2() {
        return discoveryManager2;
    }

    @Override
    public void discoverableComplete(Explorer explorer) {
        // Only logs; nothing else changes.
        Log.debug(TAG, "discoverable complete: " + explorer.getExplorerIdentifier());
    }

    @Override
    public void searchComplete(Explorer explorer) {
        Log.debug(TAG, "search complete: " + explorer.getExplorerIdentifier());
    }
}
