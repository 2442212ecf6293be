/*
 * Tracks mDNS service announcements as records keyed by service name, and turns resolved
 * announcements into devices and services for discovery. When a service is added,
 * getDeviceForService compares the announced name with any stored record and either reports an
 * already-known device or sets a resolve state and asks ThreadSafeJmdnsManager to resolve it. The
 * resolved event later reaches processServiceResolved, and propagateChanges then uses that stored
 * state to pick a full service exchange or a hash lookup. The outcome goes to DiscoveryManager2
 * only when it differs from the cached copy for that device.
 */
package com.amazon.whisperlink.core.android.explorers;

import com.amazon.whisperlink.core.android.explorers.AndroidMdnsRecord.ResolveState;
import com.amazon.whisperlink.core.android.explorers.util.AndroidMdnsUtil;
import com.amazon.whisperlink.internal.DescriptionProvider;
import com.amazon.whisperlink.internal.DiscoveryStore;
import com.amazon.whisperlink.internal.Explorer;
import com.amazon.whisperlink.internal.util.DiscoveryUtil;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.Log.LogHandler.PerfIndicator;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JmdnsServiceManager {

    private static final String TAG = "JmdnsServiceManager";

    private Explorer explorer;

    private DiscoveryStore discoveryStore;

    private DescriptionProvider descriptionProvider;

    private AndroidMdnsStore mdnsStore;

    private ThreadSafeJmdnsManager jmdns;

    /**
     * Holds the last DeviceServices sent to DiscoveryManager2, keyed by device uuid, so that an
     * unchanged result is not reported again.
     */
    private Map<String, DeviceServices> cachedDeviceServicesMap = new ConcurrentHashMap<String, DeviceServices>();

    public JmdnsServiceManager(Explorer explorer, ThreadSafeJmdnsManager jmdns,
            DescriptionProvider descriptionProvider) {
        this.explorer = explorer;
        this.jmdns = jmdns;
        this.descriptionProvider = descriptionProvider;
        this.discoveryStore = descriptionProvider.getDiscoveryStore();
        this.mdnsStore = new AndroidMdnsStore();
    }

    /**
     * A non-null device means the record was already complete with the same hash and sequence, and
     * the device is still in the store, so only an update is sent and no network resolve is made.
     * Every other case starts an asynchronous resolve whose answer comes back through
     * processServiceResolved.
     */
    public void processServiceAdded(String type, String name, String subtype) {
        try {
            Device device = getDeviceForService(name);
            if (device != null) {
                DiscoveryUtil.notifyDeviceUpdated(device, discoveryStore, descriptionProvider,
                        explorer, true);
            } else {
                jmdns.resolve(type, name, subtype);
                Log.perf(TAG, "JmDNSResolveService", "Perf Logging", PerfIndicator.START);
            }
        } catch (IllegalArgumentException e) {
            // Reached when getDeviceForService cannot build a record from the service name.
            Log.warning(TAG, "Invalid service", e);
        }
    }

    /**
     * Only the device manager service drops the device's cached DeviceServices, so its next
     * resolve counts as a change and is reported again. The mDNS record itself stays in the store.
     */
    public void processServiceRemoved(String name) {
        AndroidMdnsRecord mdnsRecord = mdnsStore.getRecord(name);
        if (mdnsRecord == null) {
            Log.warning(TAG, "Service already removed, no record found. ServiceName: " + name);
            return;
        }
        Device device = discoveryStore.getDevice(mdnsRecord.getUuid(), true);
        if (device == null) {
            Log.warning(TAG, "Device not found. Service Name: " + name);
            return;
        } else {
            String deviceServiceSid = mdnsRecord.getSid();
            if (WhisperLinkUtil.isDeviceManagerService(deviceServiceSid)) {
                Log.debug(TAG, "Not propagating loss of " + device.getUuid());
                cachedDeviceServicesMap.remove(device.getUuid());
            }
        }
    }

    /**
     * Stores a record parsed from the name with NEED_CONNECT, so a later propagateChanges always
     * does a full service exchange for it. Returns false only when the name cannot be parsed.
     */
    public boolean processNewResolvedService(String name) {

        AndroidMdnsRecord mdnsRecord = AndroidMdnsRecord.getInstance(name);
        if (mdnsRecord == null) {
            Log.error(TAG, String.format("Could not create a mdns record. Service Name: %s", name));
            return false;
        }
        mdnsRecord.setResolveState(ResolveState.NEED_CONNECT);
        mdnsStore.addRecord(mdnsRecord);
        Log.debug(TAG, String.format("Added new mdns record. Service Name: %s", name));

        return true;
    }

    /**
     * Returns false only when a record exists and has not been marked completed. An unknown name
     * counts as resolved.
     */
    public boolean isServiceResolved(String serviceName) {
        AndroidMdnsRecord mdnsRecord = mdnsStore.getRecord(serviceName);
        if (mdnsRecord == null) {
            return true;
        } else if (mdnsRecord.isCompleted()) {
            return true;
        }

        return false;
    }

    public boolean hasRecord(String serviceName) {
        return mdnsStore.getRecord(serviceName) != null;
    }

    /**
     * The stored record for the name is passed along with the ServiceInfo. Nothing is propagated
     * when either the device or the description cannot be built from the event.
     */
    public void processServiceResolved(ServiceEvent event) {
        Log.perf(TAG, "JmDNSResolveService", "Perf Logging", PerfIndicator.END);
        String name = event.getName();
        ServiceInfo si = event.getInfo();
        AndroidMdnsUtil androidMdnsUtil = new AndroidMdnsUtil(si, mdnsStore.getRecord(name));
        Device remoteDevice = androidMdnsUtil.populateDevice();
        Description remoteDescription = androidMdnsUtil.populateService();
        if (remoteDevice == null || remoteDescription == null) {
            Log.error(TAG, "Failed to populate device or description");
            return;
        }
        propagateChanges(remoteDevice, remoteDescription, name);
    }

    public synchronized void clearDiscoveredCache() {
        mdnsStore.clear();
    }

    public synchronized void clearCacheForDiscoveryManager2() {
        Log.info(TAG, "clearCacheForDiscoveryManager2()");
        cachedDeviceServicesMap.clear();
    }

    /**
     * NEED_CONNECT leads to a full exchange of device services. Any other state first tries the
     * services already stored for the advertised hash, and falls back to a full exchange when that
     * lookup gives nothing.
     */
    private void propagateChanges(Device remoteDevice, Description remoteDescription,
            String serviceName) {
        DeviceServices deviceServices = null;
        AndroidMdnsRecord mdnsRecord = mdnsStore.getRecord(serviceName);
        if (mdnsRecord == null) {
            Log.warning(TAG, "Cannot find the record. Service Name: " + serviceName);
            return;
        }
        if (mdnsRecord.getResolveState() == ResolveState.NEED_CONNECT) {
            Log.info(TAG, "Device info only or hash unknown, exchange services");
            deviceServices = DiscoveryUtil.exchangeDeviceServices(remoteDevice, descriptionProvider,
                    "inet", explorer, discoveryStore);
        } else {
            Log.info(TAG, "Services found with known hash");
            deviceServices = DiscoveryUtil.servicesFoundWithHash(remoteDevice,
                    mdnsRecord.getHash(), discoveryStore, descriptionProvider, explorer, true);
            if (deviceServices == null) {
                // fallback on a device info exchange
                deviceServices = DiscoveryUtil.exchangeDeviceServices(remoteDevice,
                        descriptionProvider, "inet", explorer, discoveryStore);
            }
        }
        if (deviceServices != null) {
            // Completed is set only when services were obtained, while the resolve state below
            // becomes COMPLETED either way. After a failed exchange, isServiceResolved therefore
            // still returns false for this name.
            mdnsRecord.setCompleted(true);
            // only report services to DiscoveryManager2 if they have changed
            DiscoveryStore.sortServices(deviceServices.getServices());
            // The services are sorted before the comparison, so the same set in another order
            // still compares equal. For example, a cached [A, B] and a new [B, A] match after
            // sorting, and nothing is reported. put returns the previous entry, which is the value
            // compared.
            DeviceServices cacheAddedDeviceServices = cachedDeviceServicesMap
                    .put(deviceServices.getDevice().getUuid(), deviceServices);
            if (cacheAddedDeviceServices == null
                    || !cacheAddedDeviceServices.getDevice().equals(deviceServices.getDevice())
                    || !cacheAddedDeviceServices.getServices()
                            .equals(deviceServices.getServices())) {
                descriptionProvider.getDiscoveryManager2().devicesFound(explorer, deviceServices);
            }
        }
        mdnsRecord.setResolveState(ResolveState.COMPLETED);
        Log.perf(TAG, "End2EndDiscovery_" + explorer.getExplorerIdentifier(), "Perf Logging",
                PerfIndicator.END);
    }

    /**
     * Parses the name into a record and merges it into mdnsStore. It returns a device only when
     * the previous record was completed, has the same hash and sequence, and its uuid is in the
     * discovery store. Otherwise it leaves the record with NEED_CONNECT, or with NEED_RESOLVE when
     * the record is new in some way but the discovery store already knows its hash. It throws
     * IllegalArgumentException when the name cannot be parsed.
     */
    private Device getDeviceForService(String name) {
        String prefix = "processServiceAdded " + name + " ";
        AndroidMdnsRecord mdnsRecord = AndroidMdnsRecord.getInstance(name);
        if (mdnsRecord == null) {
            throw new IllegalArgumentException(
                    String.format("Could not create a mdns record. Service Name: %s", name));
        }
        Device device = null;
        AndroidMdnsRecord prevRecord = mdnsStore.getMatchingRecord(mdnsRecord);
        if (prevRecord != null) {
            // previous record exists
            boolean prevCompleted = prevRecord.isCompleted();
            boolean prevHashMatch = prevRecord.getHash().equals(mdnsRecord.getHash());
            boolean prevSeqMatch = mdnsRecord.getSequence() == prevRecord.getSequence();
            // decides how to resolve this record
            boolean hashFound = discoveryStore.hasHash(mdnsRecord.getHash());
            if (prevCompleted && prevHashMatch) {
                // Same hash but a new sequence means the peer re-announced, so the services are
                // exchanged again.
                if (!prevSeqMatch) {
                    Log.debug(TAG, prefix + "Known record, different sequence.");
                    mdnsStore.updateMatchingRecord(prevRecord, mdnsRecord);
                    mdnsRecord.setResolveState(ResolveState.NEED_CONNECT);
                } else {
                    Device foundDevice = discoveryStore.getDevice(mdnsRecord.getUuid(), false);
                    if (foundDevice != null) {
                        Log.debug(TAG, prefix + "Known record, in DiscoveryStore.");
                        device = foundDevice;
                    } else {
                        // this device has not been discovered previously
                        Log.debug(TAG, prefix + "Known record, not in DiscoveryStore.");
                        mdnsStore.updateMatchingRecord(prevRecord, mdnsRecord);
                        mdnsRecord.setResolveState(ResolveState.NEED_CONNECT);
                    }
                }
            } else {
                Log.debug(TAG, prefix + "Known record, complete=" + prevCompleted + " sameHash="
                        + prevHashMatch);
                mdnsStore.updateMatchingRecord(prevRecord, mdnsRecord);
                // Knowing the hash lets propagateChanges reuse stored services instead of doing a
                // full exchange.
                mdnsRecord.setResolveState(hashFound ? ResolveState.NEED_RESOLVE
                        : ResolveState.NEED_CONNECT);
            }
        } else {
            Log.debug(TAG, prefix + "Unknown record.");
            mdnsRecord.setResolveState(ResolveState.NEED_CONNECT);
            mdnsStore.addRecord(mdnsRecord);
        }

        return device;
    }
}
