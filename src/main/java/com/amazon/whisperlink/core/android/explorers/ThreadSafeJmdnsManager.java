/*
 * Wraps a JmDNS instance so that every operation runs as a posted task, queued in call order
 * behind a started flag. JmdnsManager owns the platform side. start acquires the Wi-Fi multicast
 * lock, creates JmDNS on the local address, browses the WhisperLink service type and registers the
 * local device manager service. stop undoes these steps in reverse and clears the discovered
 * state. Every call except start and stop is dropped while the manager is not started, and each
 * one except resolve logs an error when that happens.
 */
package com.amazon.whisperlink.core.android.explorers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.core.android.explorers.util.AndroidMdnsUtil;
import com.amazon.whisperlink.internal.DescriptionProvider;
import com.amazon.whisperlink.internal.DiscoveryStore;
import com.amazon.whisperlink.internal.Explorer;
import com.amazon.whisperlink.internal.util.DiscoveryUtil;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.Log.LogHandler.Metrics;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Map;

public class ThreadSafeJmdnsManager {
    /**
     * Reached only from the posted runnables, so its JmDNS and lock state are touched in queue
     * order.
     */
    JmdnsManager jmdnsManager;

    private static final String TAG = "JmdnsManager";

    private static final String JMDNS_EXECUTOR_NAME = "JmdnsExecutor";

    /**
     * Read and written only inside posted runnables, so it depends on them running in the order
     * they were posted. It becomes true only when startJmdns succeeds.
     */
    private boolean isStarted;

    public ThreadSafeJmdnsManager(Context context, Explorer explorer) {
        jmdnsManager = new JmdnsManager(this, context, explorer);
        isStarted = false;
    }

    public void start(final DescriptionProvider descriptionProvider,
            final Registrar.Iface registrar) {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_start", new Runnable() {
            public void run() {
                if (isStarted) {
                    Log.info(TAG, "Ignoring start, already started.");
                    return;
                }
                DiscoveryStore discoveryStore = descriptionProvider.getDiscoveryStore();
                // A failed start leaves the flag false, so later search or record calls are
                // dropped until start is called again.
                isStarted = jmdnsManager.startJmdns(descriptionProvider, discoveryStore, registrar);
            }
        });
    }

    public void stop() {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_stop", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.info(TAG, "Ignoring stop, already stopped.");
                    return;
                }
                jmdnsManager.stopJmdns();
                isStarted = false;
            }
        });
    }

    public void search() {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_srch", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG, "Out of Order search call. This should not happen");
                    return;
                }
                jmdnsManager.doSearch();
            }
        });
    }

    public void resetSearch(final Device device) {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_rstSrch", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG, "Out of Order resetSearch call. This should not happen");
                    return;
                }
                jmdnsManager.resetSearch(device);
            }
        });
    }

    public void stopSearch() {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_stopSrch", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG, "Out of Order stopSearch call. This should not happen");
                    return;
                }
                jmdnsManager.stopSearch();
            }
        });
    }

    public void addDiscoveryRecord(final Description description) {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_addDR", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG,
                            "Out of Order addDiscoveryRecord call. This should not happen");
                    return;
                }
                jmdnsManager.createOrResetService(description);
            }
        });
    }

    public void removeDiscoveryRecord(Description description) {
        // The description is checked on the caller's thread before posting. Only the device
        // manager service can be removed, and removing it unregisters every service on this JmDNS
        // instance.
        if (!WhisperLinkUtil.isDeviceManagerService(description)) {
            Log.warning(TAG,
                    "Description not supported. Cannot remove service for Description: "
                            + description);
            return;
        }
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_remDR", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG,
                            "Out of Order removeDiscoveryRecord call. This should not happen");
                    return;
                }
                jmdnsManager.unregisterService();
            }
        });
    }

    public void clearDiscoveredCache() {
        // post to executor thread in ordered handler fashion
        ThreadUtils.postToWPThread(TAG + "_clrCache", new Runnable() {
            public void run() {
                if (!isStarted) {
                    Log.error(TAG,
                            "Out of Order clearDiscoveredCache call. This should not happen");
                    return;
                }
                jmdnsManager.clearDiscoveredCache();
            }
        });
    }

    public void clearCacheForDiscoveryManager2() {
            ThreadUtils.postToWPThread(TAG + "_clrCacheDM2", new Runnable() {
                public void run() {
                    if(!isStarted){
                        Log.error(TAG,
                                "Out of Order clearCacheForDiscoveryManager2 call. This should not " +
                                        "happen");
                        return;
                    }
                    jmdnsManager.clearCacheForDiscoveryManager2();
                }
            });
    }

    public void resolve(final String serviceType, final String serviceName, final String subtype) {
        ThreadUtils.postToWPThread(TAG + "_resolve", new Runnable() {
            public void run() {
                // Dropped without logging, unlike the other calls.
                if (!isStarted) {
                    return;
                }
                jmdnsManager.resolve(serviceType, serviceName, subtype);
            }
        });
    }

    /**
     * Holds the JmDNS instance and the state of the local registration. It is reached only through
     * the outer class's posted tasks, so its fields have no locking of their own.
     */
    private static final class JmdnsManager {
        private static final String WP_SERVICE_TYPE = "_amzn-wplay._tcp.local.";

        private static final String LOCAL_TYPE = ".local.";

        private JmDNS jmdns;

        private DescriptionProvider descriptionProvider;

        private DiscoveryStore discoveryStore;

        private MulticastLock multicastLock;

        private final Context context;

        /**
         * Snapshot hash and device of the last successful registration. createOrResetService
         * compares against them to decide whether to advance the sequence, and unregisterService
         * nulls them.
         */
        private String lastUpdatedSnapshot;

        private Device lastUpdatedDevice;

        /**
         * Starts at a random value, and advances only when the registered device or snapshot
         * changes.
         */
        private int sequenceNumber = AndroidMdnsUtil.createRandomSequence();

        /**
         * The service type currently browsed. null means no listener is attached, and
         * removeSearchListener relies on this.
         */
        private volatile String lastPerformedSearch;

        private final Explorer explorer;

        private Registrar.Iface registrar;

        private final ThreadSafeJmdnsManager threadSafeJmdnsManager;

        /**
         * Created once and kept across stop and start, so a restarted manager uses the same
         * listener object.
         */
        private JmdnsServiceListener serviceListener;

        public JmdnsManager(ThreadSafeJmdnsManager threadSafeJmdnsManager, Context context,
                Explorer explorer) {
            this.context = context;
            this.explorer = explorer;
            this.threadSafeJmdnsManager = threadSafeJmdnsManager;
        }

        private ServiceListener getServiceListener() {
            return serviceListener;
        }

        private boolean startJmdns(DescriptionProvider descriptionProvider,
                DiscoveryStore discoveryStore, Registrar.Iface registrar) {
            this.descriptionProvider = descriptionProvider;
            this.discoveryStore = discoveryStore;
            this.registrar = registrar;

            Log.info(TAG, "Starting JMDNS");

            // On a restart the existing listener is reused, so it keeps the description provider
            // from the first start.
            if (serviceListener == null) {
                Log.info(TAG, "Fresh start, creating JmdnsServiceListener");
                serviceListener = new JmdnsServiceListener(explorer, threadSafeJmdnsManager,
                        descriptionProvider);
            }

            // The multicast lock is acquired before JmDNS is created, so the socket can receive
            // multicast packets. Browsing starts before the local service is registered. If
            // creation fails with IOException, the lock is released again and false is returned.
            try {
                acquireMulticastLock();
                String ip = DeviceUtil.getLocalWlanOrEthernetIPAddress();
                jmdns = JmDNS.create(InetAddress.getByName(ip));

                doSearch();

                createOrResetService(WhisperLinkUtil.getDeviceManagerServiceDescription());
            } catch (IOException e) {
                Log.error(TAG, "Failed to initialize JMDNS", e);
                releaseMulticastLock();
                Log.metric(null, "JMDNS_START_FAILURE", Metrics.COUNTER, 1d);
                return false;
            }
            return true;
        }

        /**
         * Services are unregistered while JmDNS is still open. The lock is released in finally, so
         * a close failure still releases it. clearDiscoveredCache casts and reads jmdns, so it has
         * to run before the field is set to null.
         */
        private void stopJmdns() {
            // unregister
            unregisterService();

            // close JMDNS
            try {
                Log.info(TAG, "Stopping JMDNS");
                jmdns.close();
            } catch (IOException e) {
                Log.error(TAG, "Failed to stop JMDNS", e);
                Log.metric(null, "JMDNS_STOP_FAILURE", Metrics.COUNTER, 1d);
            } finally {
                releaseMulticastLock();
            }

            DiscoveryUtil.disableDiscoveredDevices(explorer, descriptionProvider, registrar);

            clearDiscoveredCache();
            jmdns = null;
            descriptionProvider = null;
            discoveryStore = null;
            registrar = null;

            clearCacheForDiscoveryManager2();
        }

        // Only doSearch() if the account hint of the local device is different.
        private void resetSearch(Device device) {
            // lastUpdatedDevice is null before the first registration and after unregisterService.
            // In that case a new device with a null hint also skips the search.
            String lastAccountHint = lastUpdatedDevice == null ? null : lastUpdatedDevice.getAccountHint();
            // For example, a last hint of "A" and a new hint of "A" return here, while a new hint
            // of "B" restarts browsing.
            if (StringUtil.sameString(lastAccountHint, device.getAccountHint())) {
                return;
            }

            Log.debug(TAG,
                    "resetSearch(): account hint was=" + lastAccountHint
                            + " now=" + device.getAccountHint() + " last search="
                            + lastPerformedSearch);

            doSearch();
        }

        private void doSearch() {
            try {
                // The previous listener is detached first, so the same listener is never attached
                // twice. The new type is recorded only after addServiceListener succeeds.
                removeSearchListener();
                String accountSearchType = WP_SERVICE_TYPE;
                jmdns.addServiceListener(accountSearchType, getServiceListener());
                lastPerformedSearch = accountSearchType;
            } catch (Exception e) {
                Log.error(TAG, "failed adding service listener", e);
            }
        }

        private void stopSearch() {
            removeSearchListener();

            // The provider is told that the search is done even if removing the listener failed,
            // because that failure is caught and only logged.
            descriptionProvider.searchComplete(explorer);
        }

        private void removeSearchListener() {
            try {
                if (lastPerformedSearch != null) {
                    jmdns.removeServiceListener(lastPerformedSearch, getServiceListener());
                    lastPerformedSearch = null;
                }
            } catch (Exception e) {
                Log.error(TAG, "failed removing service listener", e);
            }
        }

        /**
         * Builds the subtype browse type from the account hint, or returns null when the hint is
         * empty. For example, a hint "abc" gives "_abc._sub._amzn-wplay._tcp.local.".
         */
        private String getTypeWithSubType() {
            String subType = AndroidMdnsUtil.getAccountHint();
            if (!StringUtil.isEmpty(subType)) {
                StringBuilder sb = new StringBuilder();
                sb.append('_').append(subType).append("._sub.").append(WP_SERVICE_TYPE);
                return sb.toString();
            } else {
                return null;
            }
        }

        private void unregisterService() {
            // Clearing both fields makes the next createOrResetService advance the sequence,
            // because the local device never equals null.
            lastUpdatedDevice = null;
            lastUpdatedSnapshot = null;
            try {
                jmdns.unregisterAllServices();
            } catch (Exception e) {
                Log.error(TAG, "failed unregistering service", e);
            }
        }

        private void clearDiscoveredCache() {
            serviceListener.clearDiscoveredCache();
            // Clears every cached record; the cache stays usable after close().
            ((JmDNSImpl) jmdns).getCache().clear();
        }

        private void clearCacheForDiscoveryManager2() {
            serviceListener.clearCacheForDiscoveryManager2();
        }

        private void createOrResetService(Description description) {
            Log.info(TAG, "Creating or resetting service for Description: " + description);

            // Any other description is rejected before anything is unregistered.
            if (!WhisperLinkUtil.isDeviceManagerService(description)) {
                Log.warning(TAG, "Description not supported. "
                        + "Unable to create or reset service for Description: " + description);
                return;
            }

            try {
                // Everything is unregistered first, so at most one service from this instance is
                // advertised. If unregistering fails, the method returns before a second
                // registration can be made.
                jmdns.unregisterAllServices();
            } catch (Exception e) {
                Log.error(TAG, "Failed unregistering service", e);
                return;
            }

            String snapshotHash = discoveryStore.getLocalSnapshotHash();
            Device localDevice = WhisperLinkUtil.getLocalDevice(true);

            // only increment the sequenceNumber if the local device object or snapshot has changed
            boolean shouldIncrementSequence = !localDevice.equals(lastUpdatedDevice)
                    || !StringUtil.sameString(lastUpdatedSnapshot, snapshotHash);
            Log.debug(TAG, String.format(
                    "Last updated snapshot: %s " + "Current snapshot: %s Changed: %s",
                    lastUpdatedSnapshot, snapshotHash, shouldIncrementSequence));

            registerService(localDevice, description, snapshotHash, shouldIncrementSequence);
            // Runs even when registerService skipped or failed to register.
            discoveryStore.addSelfToHashServiceMap();
        }

        private void registerService(Device localDevice, Description description, String hash,
                boolean shouldIncrementSequence) {

            // The sequence advances before the route check, so a registration skipped for a
            // missing inet route still uses up a number.
            if (shouldIncrementSequence) {
                sequenceNumber = AndroidMdnsUtil.getNextSequence(sequenceNumber);
            }
            if (!localDevice.getRoutes().containsKey("inet")) {
                Log.warning(TAG, "skipping registerService as local device does not contain inet route");
                return;
            }
            int inetRoutePort = localDevice.getRoutes().get("inet").getUnsecurePort();
            // The name carries the sid, uuid, snapshot hash and sequence that peers read back from
            // AndroidMdnsRecord when deciding how to resolve the service.
            String serviceName = AndroidMdnsUtil.compileAvahiServiceName(description.getSid(),
                    localDevice.getUuid(), hash, sequenceNumber);

            Map<String, String> props = AndroidMdnsUtil.compileAvahiTxtRecordPairs(
                    "tcp", null, localDevice, description);

            //Remove attributes that have an empty string value
            for (Iterator<Map.Entry<String, String>> it = props.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();
                if (StringUtil.isEmpty(entry.getValue())) {
                    it.remove();
                }
            }

            // The account hint is passed as the subtype, the port is the unsecure inet port, and
            // weight and priority are both 0.
            ServiceInfo serviceInfo = ServiceInfo.create(WP_SERVICE_TYPE, serviceName,
                    AndroidMdnsUtil.getAccountHint(), inetRoutePort, 0, 0, props);

            try {
                jmdns.registerService(serviceInfo);
                // The last-registered fields change only on success, so after a failure the next
                // call compares against the previous registration.
                lastUpdatedSnapshot = hash;
                lastUpdatedDevice = localDevice;
                Log.debug(TAG, "Successfully registered. Service Name: " + serviceInfo.getName());
            } catch (IOException e) {
                Log.error(TAG, "Failed to register service", e);
            }
        }

        private void resolve(String type, String name, String subtype) {
            Log.info(TAG, String.format(
                    "Requesting to resolve service Service Type: %s "
                            + "Service Name: %s Subtype: %s", type, name, subtype));
            // The type names the subtype already; the request waits for the answer, so it runs on a
            // worker, not on the platform thread.
            final JmDNS current = jmdns;
            // The instance is captured in a local variable, so the worker uses the JmDNS that was
            // current when the task was posted even if stopJmdns later sets the field to null.
            ThreadUtils.runInWorker(TAG + "_request", () -> current.requestServiceInfo(type, name));
        }

        private void acquireMulticastLock() {
            // Returns early when a lock is already held, so repeated starts do not stack
            // acquisitions.
            if (multicastLock != null && multicastLock.isHeld()) {
                return;
            }
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            multicastLock = wm.createMulticastLock("WP JMDNS Explorer");
            multicastLock.acquire();
            Log.debug(TAG, "Multicast Lock acquired");
        }

        private void releaseMulticastLock() {
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
                // Nulling the field makes the next acquire create a fresh lock.
                multicastLock = null;
                Log.debug(TAG, "Multicast Lock released");
            }
        }
    }
}
