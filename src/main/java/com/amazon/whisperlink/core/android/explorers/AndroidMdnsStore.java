/*
 * Indexes mDNS records by their full service name in a HashMap, with every method synchronized on
 * the store so callers on different threads see one consistent map. Lookups go either directly by
 * service name or by a linear scan matching sid and uuid. A record whose name differs but whose
 * sid and uuid match, such as one with a newer sequence, can therefore be found and its old entry
 * swapped for the new one.
 */
package com.amazon.whisperlink.core.android.explorers;

import com.amazon.whisperlink.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AndroidMdnsStore {

    // key is avahi service name, value is its corresponding mdns record
    private Map<String, AndroidMdnsRecord> mServiceDeviceMap;

    public AndroidMdnsStore() {
        this.mServiceDeviceMap = new HashMap<String, AndroidMdnsRecord>();
    }

    public synchronized boolean containsService(String serviceName) {
        return mServiceDeviceMap.containsKey(serviceName);
    }

    public synchronized AndroidMdnsRecord getRecord(String serviceName) {
        return mServiceDeviceMap.get(serviceName);
    }

    /**
     * Returns the first record whose uuid and sid both match. HashMap iteration order is
     * unspecified, so if several match, which one comes back is not fixed. Empty or null keys
     * return null without scanning.
     */
    public synchronized AndroidMdnsRecord getRecordByUuid(String sid, String uuid) {
        if (StringUtil.isEmpty(uuid) || StringUtil.isEmpty(sid)) {
            return null;
        }
        for (AndroidMdnsRecord record : mServiceDeviceMap.values()) {
            if (uuid.equals(record.getUuid()) &&
                    sid.equals(record.getSid())) {
                return record;
            }
        }
        return null;
    }

    public synchronized AndroidMdnsRecord getMatchingRecord(AndroidMdnsRecord newDevice) {
        if (newDevice == null) {
            return null;
        }
        String sid = newDevice.getSid();
        String uuid = newDevice.getUuid();
        return getRecordByUuid(sid, uuid);
    }

    /**
     * Removal comes before put, so when both records share a service name the new entry survives
     * instead of being deleted.
     */
    public synchronized void updateMatchingRecord(AndroidMdnsRecord oldRecord,
            AndroidMdnsRecord newRecord) {
        mServiceDeviceMap.remove(oldRecord.getAvahiServiceName());
        mServiceDeviceMap.put(newRecord.getAvahiServiceName(), newRecord);
    }

    /**
     * A record with the same service name replaces the existing one.
     */
    public synchronized void addRecord(AndroidMdnsRecord newRecord) {
        mServiceDeviceMap.put(newRecord.getAvahiServiceName(), newRecord);
    }

    public synchronized AndroidMdnsRecord removeRecord(String service) {
        return mServiceDeviceMap.remove(service);
    }

    public synchronized void clear() {
        mServiceDeviceMap.clear();
    }
}
