/*
 * Holds the found devices in one map keyed by unique id. Insertion order is kept, and adding a
 * known id replaces the device in its old place. Reads return fresh lists, so callers iterate
 * without holding the lock. Each add or clear sends a local broadcast after the lock is released,
 * and only if BelsarioContext holds a context.
 */
package tv.belsario.devices.store.cache;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.belsario.api.BelsarioContext;
import tv.belsario.devices.connection.model.DeviceConnection;

/**
 * The TVs found, by unique id. Every change sends the local broadcast
 * {@value #ACTION_DEVICE_CACHE_CHANGED}.
 */
public class DeviceCache {
    public static final String ACTION_DEVICE_CACHE_CHANGED = "tv.belsario.action.DEVICE_CACHE_CHANGED";
    private static final DeviceCache INSTANCE = new DeviceCache();
    private final Map<String, DeviceConnection> devices = new LinkedHashMap<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized int getDeviceCount() {
        return devices.size();
    }

    public synchronized List<DeviceConnection> getDevices() {
        return new ArrayList<>(devices.values());
    }

    /** @return the devices of a type that this code can control */
    public synchronized List<DeviceConnection> getAllowedDeviceList() {
        List<DeviceConnection> allowed = new ArrayList<>();
        for (DeviceConnection device : devices.values()) {
            // Devices with no type are left out of the list.
            if (null != device.getDeviceType()) {
                allowed.add(device);
            }
        }
        return allowed;
    }

    public void addDevice(DeviceConnection device) {
        synchronized (this) {
            // A repeat id replaces the old entry, and it still broadcasts.
            devices.put(device.mBelsarioUniqueDeviceID, device);
        }
        // Called outside the lock, so the broadcast never runs while the map is held.
        changed();
    }

    public void clear() {
        synchronized (this) {
            devices.clear();
        }
        changed();
    }

    private void changed() {
        Context context = BelsarioContext.getInstance().getContext();
        if (null != context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_DEVICE_CACHE_CHANGED));
        }
    }
}
