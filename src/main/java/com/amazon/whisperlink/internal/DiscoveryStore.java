/*
 * Keeps one DeviceServicesRecord per device UUID, which tracks the device as each explorer sees it
 * along with its services. Beside these, a cache maps the eight-character hash of a service list
 * to that list. A device that advertises a hash already in the cache can take its services from
 * there; on a miss they have to be fetched and then stored with addServicesWithHash. The local
 * hash is worked out from the registrar's current services on every call. All instance methods are
 * synchronized on the store, and the hash cache copies lists both when it stores them and when it
 * hands them out.
 */
package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

/**
 * The devices found, one {@link DeviceServicesRecord} per UUID, and the service lists known by
 * their hash, so that a device advertising a known hash needs no exchange.
 */
public class DiscoveryStore {
    private static final String TAG = "DiscoveryStore";
    private final Registrar.Iface registrar;
    private final Map<String, DeviceServicesRecord> records = new HashMap<>();
    private final Map<String, List<Description>> servicesByHash = new HashMap<>();

    public DiscoveryStore(Registrar.Iface registrar) {
        this.registrar = registrar;
    }

    /**
     * The list is sorted in place by sid; String.valueOf turns a null sid into the text "null"
     * instead of throwing, and entries with equal sids keep their order.
     */
    public static void sortServices(List<Description> services) {
        Collections.sort(services, new Comparator<Description>() {
            @Override
            public int compare(Description a, Description b) {
                return String.valueOf(a.getSid()).compareTo(String.valueOf(b.getSid()));
            }
        });
    }

    /** A short hash of a service list, short enough for an mDNS service name. */
    public static String hashOf(List<Description> services) {
        // The caller's list is copied first, so it is not reordered.
        List<Description> sorted = new ArrayList<>(services);
        sortServices(sorted);
        StringBuilder text = new StringBuilder();
        for (Description service : sorted) {
            // For example, services with sid "a", version 1 and sid "b", version 2, in either
            // order, give the text "a:1;b:2;", so the same sids and versions always give the same
            // hash while a version change gives a new text.
            text.append(service.getSid()).append(':').append(service.getVersion()).append(';');
        }
        return EncryptionUtil.oneWayHash(text.toString()).substring(0, 8);
    }

    private List<Description> localServices() {
        try {
            // If reading fails, the result is an empty list, so the local hash becomes the hash of
            // an empty list instead of an error.
            return registrar.getLocalRegisteredServices();
        } catch (TException e) {
            Log.error(TAG, "Cannot read the local services", e);
            return new ArrayList<>();
        }
    }

    public synchronized String getLocalSnapshotHash() {
        return hashOf(localServices());
    }

    public synchronized void addSelfToHashServiceMap() {
        // Adds this device's own list to the cache, so a peer that advertises the same hash is
        // matched without an exchange.
        addServicesWithHash(localServices());
    }

    public synchronized void addServicesWithHash(List<Description> services) {
        // A list with a hash already in the cache replaces the stored one.
        servicesByHash.put(hashOf(services), new ArrayList<>(services));
    }

    public synchronized boolean hasHash(String hash) {
        return servicesByHash.containsKey(hash);
    }

    public synchronized List<Description> getServicesForHash(String hash) {
        List<Description> services = servicesByHash.get(hash);
        return services == null ? null : new ArrayList<>(services);
    }

    /** @return the device, or null when it is unknown, or when asked for an enabled one and it is not */
    public synchronized Device getDevice(String uuid, boolean enabled) {
        DeviceServicesRecord record = records.get(uuid);
        // Whether an enabled device is returned depends on the record's own rule.
        return record == null ? null : record.getDevice(enabled);
    }

    public synchronized List<Description> getServices(String uuid) {
        DeviceServicesRecord record = records.get(uuid);
        // An unknown UUID gives a new empty list, never null.
        return record == null ? new ArrayList<Description>() : record.getServices();
    }

    /** @return whether the device is new to the explorer or changed */
    public synchronized boolean updateDevice(Explorer explorer, Device device) {
        DeviceServicesRecord record = records.get(device.getUuid());
        // The record is created on the first sighting and seeded with the device; the return value
        // still comes from the record's own check, just as it does for a known device.
        if (record == null) {
            record = new DeviceServicesRecord(device);
            records.put(device.getUuid(), record);
        }
        return record.updateDevice(explorer, device);
    }

    public synchronized boolean addService(Explorer explorer, Description service, Device device) {
        // This call makes sure a record exists, so the get below never returns null; its return
        // value is ignored, and the result only says whether the service changed.
        updateDevice(explorer, device);
        return records.get(device.getUuid()).updateService(service);
    }

    public synchronized boolean removeService(Description service, Device device) {
        DeviceServicesRecord record = records.get(device.getUuid());
        // An unknown device gives false, and no record is created for it.
        return record != null && record.removeService(service.getSid());
    }

    /** The explorer no longer sees any device. */
    public synchronized void removeExplorer(Explorer explorer) {
        // Records stay in the map even when no explorer sees their device any more.
        for (DeviceServicesRecord record : records.values()) {
            record.removeDevice(explorer);
        }
    }
}
