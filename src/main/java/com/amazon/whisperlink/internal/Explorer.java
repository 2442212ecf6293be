package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.NetworkStateSnapshot;

/**
 * Finds devices over one transport and advertises this device on it.
 */
public interface Explorer {
    /**
     * The provider supplies the discovery store and DiscoveryManager2 that findings are recorded
     * in.
     */
    void start(DescriptionProvider descriptionProvider, Registrar.Iface registrar, ServiceUpdate serviceUpdate);

    void stop(boolean isNetworkChange);

    void onNetworkEvent(NetworkStateSnapshot networkStateSnapshot);

    void search(boolean ignoreFilters);

    void stopSearch();

    void announceDiscoveryRecords(ServiceUpdate serviceUpdate);

    void reAnnounceDiscoveryRecords(ServiceUpdate serviceUpdate, boolean shouldClearCache);

    void addDiscoveryRecord(Description description);

    void removeDiscoveryRecord(Description description);

    boolean isEnabled();

    boolean isDiscoverable();

    void makeDiscoverable();

    void stopDiscoverable();

    /**
     * The key under which DiscoveryManager keeps the explorer and DiscoveryManager2 groups its
     * devices, so it must differ between explorers.
     */
    String getExplorerIdentifier();

    /** @return the route key of the devices it finds, such as "inet" */
    String getTransportIdentifier();

    void clearDiscoveredCache();

    void clearCacheForDiscoveryManager2();

    void uuidLost(String uuid);
}
