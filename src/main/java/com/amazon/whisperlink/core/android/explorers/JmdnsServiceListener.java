/*
 * Receives JmDNS service events, drops null names and names containing the local device UUID, and
 * hands the rest to a JmdnsServiceManager it owns. Added and removed events are processed on the
 * calling thread, while each resolve runs on a worker thread. A shared lock guards the set of
 * names being resolved and a map of deferred events. As a result, at most one resolve per name
 * runs at a time, and the latest event that arrived meanwhile is replayed once that resolve ends.
 */
package com.amazon.whisperlink.core.android.explorers;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.internal.DescriptionProvider;
import com.amazon.whisperlink.internal.Explorer;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JmdnsServiceListener implements ServiceListener {
    private static final String TAG = "JmdnsServiceListener";
    private static final String RESOLVE_SERVICE_EXECUTOR_NAME = "ResolveService";
    private static final int RESOLVE_SERVICE_EXECUTOR_NUM_OF_THREADS = 5;
    private JmdnsServiceManager serviceMgr = null;
    /**
     * Guards the name set and the deferred-event map together, so the check-then-add on the set
     * and the store into the map happen as one step.
     */
    private Object resolvingServiceNamesLock = new Object();
    @Concurrency.GuardedBy("resolvingServiceNamesLock")
    private Set<String> resolvingServiceNames = Collections
            .synchronizedSet(new HashSet<String>());
    /** The latest event that came for a name while it was being resolved. */
    @Concurrency.GuardedBy("resolvingServiceNamesLock")
    private Map<String, ServiceEvent> laterResolveEvents = new HashMap<String, ServiceEvent>();

    public JmdnsServiceListener(Explorer explorer, ThreadSafeJmdnsManager jmdnsManager,
            DescriptionProvider descriptionProvider) {
        // The service manager is built here and never replaced, so every event reaches the same
        // manager and its state.
        serviceMgr = new JmdnsServiceManager(explorer, jmdnsManager, descriptionProvider);
    }

    @Override
    public void serviceAdded(ServiceEvent serviceEvent) {
        String serviceName = serviceEvent.getName();

        Log.debug(TAG,
                String.format("Service Added: Service Name: %s ", serviceName));
        if (!shouldResolveService(serviceName)) {
            return;
        }

        // Only the type, name and subtype are passed on; the event itself is not kept.
        serviceMgr.processServiceAdded(serviceEvent.getType(), serviceName,
                serviceEvent.getInfo().getSubtype());
    }

    @Override
    public void serviceRemoved(ServiceEvent serviceEvent) {
        final String serviceName = serviceEvent.getName();
        Log.debug(TAG, String.format(
                "Service Removed: Service Name: %s Service Type:  %s",
                serviceName, serviceEvent.getType()));
        if (!shouldResolveService(serviceName)) {
            return;
        }
        serviceMgr.processServiceRemoved(serviceName);
    }

    @Override
    public void serviceResolved(final ServiceEvent serviceEvent) {
        final String serviceName = serviceEvent.getName();
        Log.debug(TAG, String.format(
                "Service Resolved: Service Name: %s Service Type:  %s",
                serviceName, serviceEvent.getType()));
        if (!shouldResolveService(serviceName)) {
            return;
        }
        // A resolve for an unknown name first tries to create the record, and the event is dropped
        // if that is refused. For a known name that is already resolved the event is dropped too,
        // so repeated resolves do no further work.
        if (!serviceMgr.hasRecord(serviceName)) {
            Log.debug(TAG, "Service record not exists");
            if (!serviceMgr.processNewResolvedService(serviceName)) {// Service cannot be added
                Log.debug(TAG, "Service cannot be added during resolved");
                return;
            }
        } else {
            if (serviceMgr.isServiceResolved(serviceName)) {
                Log.debug(TAG, "Service already resolved");
                return;
            }
        }
        // A second resolve event for a name already being resolved is kept, not run at once, which
        // avoids duplicate concurrent work; JmDNS sends one before the TXT record arrives and one
        // after, so the latest one runs when the running one ends.
        synchronized (resolvingServiceNamesLock) {
            // Example: events E1 and E2 for name n arrive in turn. E1 marks n busy and starts a
            // worker, and E2 is stored. A third event E3 replaces E2, so only E1 and E3 are
            // processed.
            if (resolvingServiceNames.contains(serviceName)) {
                laterResolveEvents.put(serviceName, serviceEvent);
                return;
            } else {
                resolvingServiceNames.add(serviceName);
            }
        }
        // The worker is named after the service, and the resolve work runs off the JmDNS callback
        // thread.
        ThreadUtils.runInWorker("JmDNS_resolve_" + serviceName, new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception is logged rather than thrown, and the finally block releases
                    // the name either way.
                    serviceMgr.processServiceResolved(serviceEvent);
                } catch (Exception e) {
                    Log.warning(TAG, "Failed resolving service", e);
                } finally {
                    // Release the name whether the resolve succeeded or not, so that following resolve requests can proceed.
                    ServiceEvent later;
                    synchronized (resolvingServiceNamesLock) {
                        resolvingServiceNames.remove(serviceName);
                        // The name is removed and the deferred event taken in one locked step, so
                        // an event arriving after this point starts its own worker instead of
                        // being stored and never replayed.
                        later = laterResolveEvents.remove(serviceName);
                    }
                    if (later != null) {
                        // The replay goes through all the checks again on this worker thread, so
                        // it is dropped if the service has been resolved in the meantime;
                        // otherwise it starts a new worker.
                        serviceResolved(later);
                    }
                }
            }
        });
    }

    /**
     * Clears the manager's cache, then forgets in-progress and deferred resolves. A worker still
     * running later removes its name from the emptied set, and removing a missing entry has no
     * effect.
     */
    protected synchronized void clearDiscoveredCache() {
        serviceMgr.clearDiscoveredCache();
        synchronized (resolvingServiceNamesLock) {
            resolvingServiceNames.clear();
            laterResolveEvents.clear();
        }
    }

    protected synchronized void clearCacheForDiscoveryManager2() {
        serviceMgr.clearCacheForDiscoveryManager2();
    }

    /**
     * Check if this service should be resolved: null service names and the
     * local device are skipped.
     *
     * @return true if the service should be resolved, false if not.
     */
    private boolean shouldResolveService(String serviceName) {

        if (serviceName == null) {
            Log.debug(TAG, "Service name is null.");
            return false;
        }

        // Matching is by substring, so any service name containing the local UUID anywhere is
        // skipped.
        if (serviceName.contains(WhisperLinkUtil.getLocalDeviceUUID())) {
            Log.debug(TAG, "Local device found, skip");
            return false;
        }

        return true;
    }

}
