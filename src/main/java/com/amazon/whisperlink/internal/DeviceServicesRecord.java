/*
 * Holds one device and its services keyed by sid, and records which explorers currently see that
 * device. Routes for the "inet" transport are kept apart, in one holder Device per explorer, while
 * routes for other transports are merged into the main device by updateDevice. Each read of the
 * device builds a copy, takes its "inet" route from the holder of the highest-priority inet
 * explorer, and then filters the routes by the transports of enabled explorers. The priority list
 * starts as mdns then tclocal; an explorer moves to the front when it becomes enabled while
 * reporting an inet route, unless it is tclocal. Changes to enabled state also emit counter
 * metrics, and all state is guarded by the record's monitor.
 */
package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WPDeviceUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DeviceServicesRecord {
    private static final String TAG = "DeviceServicesRecord";
    /**
     * The constructor clears this device's routes, so its route map holds only what updateDevice
     * merges in for non-inet transports.
     */
    private Device device;
    private final Map<String, Description> servicesMap;
    /**
     * Maps an explorer id to whether it currently sees the device; entries are only ever set
     * false, never removed, so the keys name every explorer that has reported this device.
     */
    private final Map<String, Boolean> enabledExplorers = new HashMap<>();
    /**
     * One holder Device per explorer, keeping only the inet routes that explorer reported.
     */
    private Map<String, Device> inetExplorerDevices = new HashMap<>();
    /**
     * Inet explorer ids in priority order, highest first.
     */
    private LinkedList<String> inetExplorersPriority = new LinkedList<>();

    /**
     * Creates an empty holder when none exists, so callers never get null; as a result, lookups
     * such as metric naming also add entries to the map.
     */
    private synchronized Device getInetExplorerDevice(String explorerId) {
        Device device = this.inetExplorerDevices.get(explorerId);
        if (device == null) {
            device = new Device();
            this.inetExplorerDevices.put(explorerId, device);
        }
        return device;
    }

    /**
     * Carries whether anything changed, plus whether the route went into a per-explorer inet
     * holder rather than the main device.
     */
    private static class DeviceChangedResult {
        boolean hasDeviceChanged;
        boolean inetRouteDiscovered;

        public DeviceChangedResult(boolean hasDeviceChanged, boolean inetRouteDiscovered) {
            this.hasDeviceChanged = hasDeviceChanged;
            this.inetRouteDiscovered = inetRouteDiscovered;
        }
    }

    public DeviceServicesRecord(Device device) {
        this(device, null);
    }

    /**
     * The device is copied and its routes dropped, so routes come only from later updateDevice
     * calls; a description given here is stored under its sid.
     */
    public DeviceServicesRecord(Device device, Description desc) {
        if (device != null) {
            this.device = new Device(device);
            this.device.routes = null;
        }
        this.servicesMap = new HashMap<>();
        if (desc != null) {
            this.servicesMap.put(desc.getSid(), desc);
        }
        initializeInetExplorersPriority();
    }

    public synchronized Device getDevice() {
        return getConsolidatedRouteDevice();
    }

    /**
     * Both addFirst calls leave the order mdns, tclocal; only ids in this list can ever supply the
     * inet route, because promotion moves only ids that are already present.
     */
    private synchronized void initializeInetExplorersPriority() {
        this.inetExplorersPriority.clear();
        this.inetExplorersPriority.addFirst("tclocal");
        this.inetExplorersPriority.addFirst("mdns");
    }

    private synchronized void assignInetExplorerHighestPriority(String explorerId) {
        boolean removed = this.inetExplorersPriority.remove(explorerId);
        if (removed) {
            this.inetExplorersPriority.addFirst(explorerId);
        }
    }

    /**
     * Returns the first id in priority order that is also in the set, or null when none of them
     * is.
     */
    private synchronized String getHighestPriorityInetExplorerInSet(Set<String> explorerIdSet) {
        Iterator<String> it = this.inetExplorersPriority.iterator();
        while (it.hasNext()) {
            String explorerId = it.next();
            if (explorerIdSet.contains(explorerId)) {
                return explorerId;
            }
        }
        return null;
    }

    /**
     * Example: with mdns and tclocal both enabled and priority mdns, tclocal, the copy gets mdns's
     * inet route. When no enabled explorer is in the priority list, the search falls back to every
     * known explorer, disabled ones included, so a disabled explorer's last inet route can still
     * appear. The "inet" entry may map to null when the chosen holder has no inet route.
     */
    private synchronized Device getConsolidatedRouteDevice() {
        Device deviceCopy = this.device.deepCopy();
        Set<String> explorerIdSet = getEnabledExplorerIds();
        String inetExplorerId = getHighestPriorityInetExplorerInSet(explorerIdSet);
        if (inetExplorerId == null) {
            inetExplorerId = getHighestPriorityInetExplorerInSet(this.enabledExplorers.keySet());
        }
        if (inetExplorerId != null) {
            Device inetExplorerDevice = getInetExplorerDevice(inetExplorerId);
            deviceCopy.putToRoutes("inet", getDeviceRoute(inetExplorerDevice, "inet"));
        }
        return deviceCopy;
    }

    /**
     * Returns null for a null device, a missing or empty route map, or a missing transport entry.
     */
    private Route getDeviceRoute(Device device, String transportId) {
        if (device == null) {
            return null;
        }
        Map<String, Route> route = device.routes;
        if (route == null || route.size() == 0) {
            return null;
        }
        return route.get(transportId);
    }

    /**
     * With enabled true: null when the record is disabled, otherwise a copy keeping only routes
     * whose transport has an enabled explorer. With enabled false, the consolidated copy is
     * returned unfiltered whatever the state.
     */
    public synchronized Device getDevice(boolean enabled) {
        Device device = getConsolidatedRouteDevice();
        if (isEnabled() && enabled) {
            device = getDeviceWithEnabledRoutes(device);
        } else if (enabled) {
            device = null;
        }
        return device;
    }

    /**
     * A disabled record returns its full copy; an enabled one loses the routes of transports that
     * have an enabled explorer, leaving only routes that no enabled explorer covers.
     */
    public synchronized Device getDisabledDevice() {
        Device device = getConsolidatedRouteDevice();
        if (!isEnabled()) {
            return device;
        }
        return getDeviceWithDisabledRoutes(device);
    }

    /**
     * Stores the given instance as is, unlike the constructor, which copies it and drops its
     * routes.
     */
    public synchronized void setDevice(Device dev) {
        this.device = dev;
    }

    public synchronized boolean hasService(String sid) {
        if (StringUtil.isEmpty(sid)) {
            return false;
        }
        return this.servicesMap.containsKey(sid);
    }

    /**
     * True only when the sid is stored and the record's enabled state equals the argument.
     */
    public synchronized boolean hasService(boolean enabled, String sid) {
        if (StringUtil.isEmpty(sid)) {
            return false;
        }
        return this.servicesMap.containsKey(sid) && isEnabled() == enabled;
    }

    /**
     * Returns true when the description is added or differs by equals from the stored one, and
     * false when an equal one is already stored.
     */
    public synchronized boolean updateService(Description desc) {
        String sid = desc.getSid();
        if (this.servicesMap.containsKey(sid)) {
            if (!this.servicesMap.get(sid).equals(desc)) {
                this.servicesMap.put(sid, desc);
                return true;
            }
            return false;
        }
        this.servicesMap.put(sid, desc);
        return true;
    }

    public synchronized boolean removeService(String sid) {
        if (this.servicesMap.containsKey(sid)) {
            this.servicesMap.remove(sid);
            return true;
        }
        return false;
    }

    /**
     * The explorer is marked enabled before the merge, so a promotion can follow only from a
     * false-to-true transition. Example: mdns newly enabling over inet moves to the front; tclocal
     * doing the same keeps its place. Returns true if either the enabled state or the device
     * changed.
     */
    public synchronized boolean updateDevice(Explorer explorer, Device newDevice) {
        boolean enabledChanged = setEnabledExplorer(explorer.getExplorerIdentifier(), true);
        DeviceChangedResult changeResult = hasDeviceChangedInternal(explorer, this.device, newDevice, this);
        if (enabledChanged && changeResult.inetRouteDiscovered && !isCloudLocalDiscovery(explorer, "inet")) {
            assignInetExplorerHighestPriority(explorer.getExplorerIdentifier());
        }
        return enabledChanged || changeResult.hasDeviceChanged;
    }

    /**
     * With no record, inet routes are merged straight into oldDevice like any other transport.
     */
    public static boolean hasDeviceChanged(Explorer explorer, Device oldDevice, Device newDevice) {
        return hasDeviceChangedInternal(explorer, oldDevice, newDevice, null).hasDeviceChanged;
    }

    /**
     * Both devices must be non-null, or no change is reported. inetRouteDiscovered is set whenever
     * the transport is inet and a record is given, whether or not the holder's route actually
     * changed.
     */
    private static DeviceChangedResult hasDeviceChangedInternal(Explorer explorer, Device oldDev, Device newDevice, DeviceServicesRecord record) {
        if (newDevice != null && oldDev != null) {
            boolean hasChanged = WPDeviceUtil.updateDeviceInfo(oldDev, newDevice);
            String transportId = explorer.getTransportIdentifier();
            boolean inetRouteDiscovered = false;
            boolean hasRouteChanged = false;
            if (record == null || !"inet".equals(transportId)) {
                hasRouteChanged = WPDeviceUtil.updateDeviceRoutes(oldDev, newDevice, transportId, true);
            } else {
                hasRouteChanged = WPDeviceUtil.updateDeviceRoutes(record.getInetExplorerDevice(explorer.getExplorerIdentifier()), newDevice, transportId, true);
                inetRouteDiscovered = true;
            }
            return new DeviceChangedResult(hasChanged || hasRouteChanged, inetRouteDiscovered);
        }
        return new DeviceChangedResult(false, false);
    }

    /**
     * Acts only on an explorer that is currently enabled, and keeps its entry as false. Explorers
     * whose inet route equals this one's are also disabled. Returns true only when the state
     * flipped.
     */
    public synchronized boolean removeDevice(Explorer explorer) {
        String explorerId = explorer.getExplorerIdentifier();
        if (this.enabledExplorers.containsKey(explorerId) && this.enabledExplorers.get(explorerId).booleanValue()) {
            this.enabledExplorers.put(explorerId, false);
            if (this.inetExplorerDevices.containsKey(explorerId)) {
                Device inetDevice = this.inetExplorerDevices.get(explorerId);
                removeInetExplorersWithMatchingRoute(inetDevice);
            }
            return true;
        }
        return false;
    }

    /**
     * Disables every explorer, this one included, whose inet route compares equal under
     * areRoutesDifferent; nothing happens while the main device is null.
     */
    public synchronized void removeInetExplorersWithMatchingRoute(Device associatedDevice) {
        if (this.device != null) {
            Route routeToRemove = getDeviceRoute(associatedDevice, "inet");
            for (Map.Entry<String, Device> next : this.inetExplorerDevices.entrySet()) {
                Route inetExplorerRoute = getDeviceRoute(next.getValue(), "inet");
                // A null route matches no route, not even another null one, so losing an
                // explorer with no inet route disables no other explorer.
                if (!areRoutesDifferent(routeToRemove, inetExplorerRoute)) {
                    this.enabledExplorers.put(next.getKey(), false);
                }
            }
        }
    }

    /**
     * The local device always counts as enabled; any other device is enabled while at least one
     * explorer entry is true.
     */
    public synchronized boolean isEnabled() {
        if (WhisperLinkUtil.isLocalDevice(this.device)) {
            return true;
        }
        Iterator<String> it = this.enabledExplorers.keySet().iterator();
        while (it.hasNext()) {
            String explorerId = it.next();
            if (this.enabledExplorers.get(explorerId).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the map unchanged.
     */
    public synchronized List<Description> getServices() {
        List<Description> services = new ArrayList<>();
        services.addAll(this.servicesMap.values());
        return services;
    }

    public synchronized Description getService(String sid) {
        return this.servicesMap.get(sid);
    }

    public synchronized Description getService(boolean enabled, String sid) {
        return isEnabled() == enabled ? this.servicesMap.get(sid) : null;
    }

    /**
     * For the local device, keeps only descriptions that pass isService and have a public access
     * level; for a remote device, returns every description. The list is empty when the enabled
     * state differs from the argument.
     */
    public synchronized List<Description> getPublicServices(boolean enabled) {
        List<Description> publicServices = new ArrayList<>();
        if (isEnabled() == enabled) {
            boolean isLocalDevice = WhisperLinkUtil.isLocalDevice(this.device);
            if (isLocalDevice) {
                for (Description desc : this.servicesMap.values()) {
                    if (WhisperLinkUtil.isService(desc) && WhisperLinkUtil.isServicePublic(desc.getAccessLevel())) {
                        publicServices.add(desc);
                    }
                }
            } else {
                publicServices.addAll(this.servicesMap.values());
            }
        }
        return publicServices;
    }

    /**
     * Returns false and changes nothing when the explorer is already in the requested state; a
     * missing id counts as disabled, so disabling an unknown explorer adds no entry. Only one
     * entry changes per call, so the before and after sizes of the inet set differ exactly when
     * this explorer uses inet. Metric errors are caught, so they never undo or block the state
     * change.
     */
    private synchronized boolean setEnabledExplorer(String explorerId, Boolean isEnabled) {
        if (isExplorerEnabled(explorerId) == isEnabled.booleanValue()) {
            return false;
        }
        SortedSet<String> prevExplorers = getEnabledExplorersDiscoveringRoute("inet");
        this.enabledExplorers.put(explorerId, isEnabled);
        try {
            if (isEnabled.booleanValue() && getSupportedTransports(explorerId).contains("inet")) {
                writeLocalDiscoveryMetric(explorerId);
            }
            SortedSet<String> explorers = getEnabledExplorersDiscoveringRoute("inet");
            if (prevExplorers.size() != explorers.size()) {
                writeLocalExplorerSetMetric(explorers);
            }
        } catch (Exception ex) {
            Log.debug(TAG, "Caught error when generating ", ex);
        }
        return true;
    }

    private void writeLocalDiscoveryMetric(String explorerId) {
        Log.metric(null, getLocalDiscoveryMetricName(explorerId), Log.LogHandler.Metrics.COUNTER, 1.0d);
    }

    /**
     * Example: "mdns" gives "INET_DISCOVERY_mdns".
     */
    String getLocalDiscoveryMetricName(String explorerId) {
        return String.format("%s%s", "INET_DISCOVERY_", explorerId);
    }

    private void writeLocalExplorerSetMetric(SortedSet<String> enabledLocalExplorerIds) {
        Log.metric(null, getLocalExplorerSetMetricName(enabledLocalExplorerIds), Log.LogHandler.Metrics.COUNTER, 1.0d);
    }

    /**
     * Example: for the sorted set {mdns, tclocal}, the list part is "mdns_tclocal_"; equal inet
     * routes give labels "0.0", different ones "0.1", so the name is
     * "INET_EXPLORERS_mdns_tclocal_0.1". An empty set gives "INET_EXPLORERS_NONENONE". Reading
     * routes creates empty holders for ids that had none.
     */
    String getLocalExplorerSetMetricName(SortedSet<String> enabledLocalExplorerIds) {
        StringBuilder localExplorerList = new StringBuilder();
        if (enabledLocalExplorerIds.size() == 0) {
            localExplorerList.append("NONE");
        } else {
            Iterator<String> iterator = enabledLocalExplorerIds.iterator();
            while (iterator.hasNext()) {
                String explorerId = iterator.next();
                localExplorerList.append(explorerId);
                localExplorerList.append("_");
            }
        }
        StringBuilder localExplorerRouteSet = new StringBuilder();
        if (enabledLocalExplorerIds.size() == 0) {
            localExplorerRouteSet.append("NONE");
        } else {
            Route[] routes = new Route[enabledLocalExplorerIds.size()];
            int count = 0;
            Iterator<String> iterator = enabledLocalExplorerIds.iterator();
            while (iterator.hasNext()) {
                String explorerId = iterator.next();
                Device explorerDevice = getInetExplorerDevice(explorerId);
                routes[count] = getDeviceRoute(explorerDevice, "inet");
                count++;
            }
            // Each route is labelled with the index of the first earlier route equal to it, or its own index.
            int[] routePtr = new int[enabledLocalExplorerIds.size()];
            for (int routeIndex = 0; routeIndex < routePtr.length; routeIndex++) {
                routePtr[routeIndex] = routeIndex;
                boolean needsPointing = false;
                for (int cmpIndex = 0; cmpIndex < routeIndex && !needsPointing; cmpIndex++) {
                    boolean routesDifferent = areRoutesDifferent(routes[routeIndex], routes[cmpIndex]);
                    if (!routesDifferent) {
                        needsPointing = true;
                        routePtr[routeIndex] = cmpIndex;
                    }
                }
                // A dot goes before every label except the first.
                if (routeIndex != 0) {
                    localExplorerRouteSet.append(".");
                }
                localExplorerRouteSet.append(routePtr[routeIndex]);
            }
        }
        return String.format("%s%s%s", "INET_EXPLORERS_", localExplorerList, localExplorerRouteSet);
    }

    /**
     * An id with no entry reads as disabled.
     */
    public synchronized boolean isExplorerEnabled(String explorerId) {
        Boolean isEnabled = false;
        if (this.enabledExplorers.containsKey(explorerId)) {
            isEnabled = this.enabledExplorers.get(explorerId);
        }
        return isEnabled.booleanValue();
    }

    /**
     * Looks the explorer up on the platform; an unknown id yields an empty list, a known one a
     * single-element list holding its transport.
     */
    private List<String> getSupportedTransports(String explorerId) {
        Explorer explorer = getPlatformCoreManager().getExplorer(explorerId);
        if (explorer == null) {
            return Collections.emptyList();
        }
        List<String> transportList = new ArrayList<>();
        transportList.add(explorer.getTransportIdentifier());
        return transportList;
    }

    /**
     * Edits the route map of the given device in place; callers pass the fresh copy from
     * getConsolidatedRouteDevice.
     */
    private Device getDeviceWithDisabledRoutes(Device device) {
        Set<String> transportList = getEnabledTransports();
        Map<String, Route> routeList = device.getRoutes();
        for (String transportId : transportList) {
            routeList.remove(transportId);
        }
        return device;
    }

    /**
     * A device with no routes is returned unchanged; otherwise entries are removed through the
     * iterator, which avoids a ConcurrentModificationException.
     */
    private Device getDeviceWithEnabledRoutes(Device device) {
        if (device.getRoutesSize() == 0) {
            Log.debug(TAG, WhisperLinkUtil.getFormattedDeviceUuid(this.device) + " is enabled but it does not have any routes.");
            return device;
        }
        Map<String, Route> routeList = device.getRoutes();
        Set<String> transportList = getEnabledTransports();
        Iterator<Map.Entry<String, Route>> it = routeList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Route> next = it.next();
            boolean isEnabled = transportList.contains(next.getKey());
            if (!isEnabled) {
                it.remove();
            }
        }
        return device;
    }

    /**
     * Union of the transports of all explorers currently marked enabled.
     */
    private Set<String> getEnabledTransports() {
        Set<String> transportList = new HashSet<>();
        Iterator<String> it = this.enabledExplorers.keySet().iterator();
        while (it.hasNext()) {
            String explorerId = it.next();
            boolean isEnabled = this.enabledExplorers.get(explorerId).booleanValue();
            if (isEnabled) {
                transportList.addAll(getSupportedTransports(explorerId));
            }
        }
        return transportList;
    }

    private Set<String> getEnabledExplorerIds() {
        Set<String> explorerIdSet = new HashSet<>(this.enabledExplorers.keySet().size());
        for (String explorerId : this.enabledExplorers.keySet()) {
            boolean isEnabled = this.enabledExplorers.get(explorerId).booleanValue();
            if (isEnabled) {
                explorerIdSet.add(explorerId);
            }
        }
        return explorerIdSet;
    }

    /**
     * A TreeSet keeps ids in natural order, so the metric name lists them the same way each time.
     */
    private SortedSet<String> getEnabledExplorersDiscoveringRoute(String transportId) {
        Set<String> enabledExplorerIds = getEnabledExplorerIds();
        SortedSet<String> explorerSet = new TreeSet<>();
        Iterator<String> it = enabledExplorerIds.iterator();
        while (it.hasNext()) {
            String explorerId = it.next();
            if (getSupportedTransports(explorerId).contains(transportId)) {
                explorerSet.add(explorerId);
            }
        }
        return explorerSet;
    }

    /**
     * Package-private and non-final, so a subclass in this package can return a different manager.
     */
    PlatformCoreManager getPlatformCoreManager() {
        return PlatformCoreManager.getPlatform();
    }

    /**
     * True only for the tclocal explorer on the inet transport, which is never promoted.
     */
    private static boolean isCloudLocalDiscovery(Explorer explorer, String transportId) {
        return "tclocal".equals(explorer.getExplorerIdentifier()) && "inet".equals(transportId);
    }

    /**
     * Merges r2 into a copy so that r1 is never changed; a true merge result, meaning r2 would
     * change the copy, counts as different. Example: two identical routes merge without change, so
     * they are treated as the same.
     */
    private static boolean areRoutesDifferent(Route r1, Route r2) {
        if (r1 == null) {
            // A null route is different from every route, null included, unless the other is an
            // empty route that adds nothing when merged into one.
            return r2 != null ? WPDeviceUtil.updateRoute(new Route(), r2) : true;
        }
        return WPDeviceUtil.updateRoute(r1.deepCopy(), r2);
    }

    /**
     * Routes from the inet holders are keyed by explorer id rather than by transport, so when a
     * holder has several routes only the last one iterated is kept. The main device's routes,
     * keyed by transport, are put last and replace any entry with the same key.
     */
    public synchronized Device getDeviceAndAllExplorerRoutes() {
        Device result = this.device.deepCopy();
        Map<String, Route> mergedRoutes = new HashMap<>();
        for (Map.Entry<String, Device> exDev : this.inetExplorerDevices.entrySet()) {
            Map<String, Route> routes = exDev.getValue().getRoutes();
            if (routes != null) {
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    mergedRoutes.put(exDev.getKey(), entry.getValue());
                }
            }
        }
        Map<String, Route> lan = this.device.getRoutes();
        if (lan != null) {
            for (Map.Entry<String, Route> devEntry : lan.entrySet()) {
                mergedRoutes.put(devEntry.getKey(), devEntry.getValue());
            }
        }
        result.setRoutes(mergedRoutes);
        return result;
    }
}
