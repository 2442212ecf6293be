/*
 * Adapts a lazily created ThreadSafeJmdnsManager to the Explorer interface under the id "mdns" on
 * the "inet" transport, passing searches, discovery records and cache clears through to it. start
 * stores the description provider and registrar; network events and uuidLost restart the manager
 * with those stored values, which stay null until start runs. Starting and stopping happen only if
 * the platform enabled mDNS when the explorer was constructed. The manager starts when Wi-Fi or
 * Ethernet is connected and stops otherwise.
 */
package com.amazon.whisperlink.core.android.explorers;

import android.content.Context;

import com.amazon.whisperlink.internal.DescriptionProvider;
import com.amazon.whisperlink.internal.Explorer;
import com.amazon.whisperlink.internal.ServiceUpdate;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;
import com.amazon.whisperlink.util.WhisperLinkUtil;

public class JmdnsExplorer implements Explorer {
    private static final String TAG = "JmdnsExplorer";

    private static final String EXPLORER_ID = "mdns";

    /**
     * volatile because start writes these outside the object lock and doStart reads them under it,
     * possibly from another thread.
     */
    private volatile DescriptionProvider descriptionProvider;
    private volatile Registrar.Iface registrar;
    private ThreadSafeJmdnsManager jmdnsMgr;
    private final Context context;
    /**
     * Read once from the platform manager in the constructor; nothing here changes it afterwards.
     */
    private volatile boolean enabled = true;

    public JmdnsExplorer(Context context) {
        this.context = context;
        enabled = PlatformManager.getPlatformManager().isMdnsExplorerEnabled();
    }

    /**
     * Creates the manager on first use under the object lock, so concurrent callers share one
     * instance; it is passed this explorer.
     */
    private synchronized ThreadSafeJmdnsManager getJmdnsManager() {
        if (jmdnsMgr == null) {
            jmdnsMgr = new ThreadSafeJmdnsManager(context, this);
        }
        return jmdnsMgr;
    }

    @Override
    public void start(DescriptionProvider descriptionProvider, Registrar.Iface registrar,
            ServiceUpdate serviceUpdate) {
        this.descriptionProvider = descriptionProvider;
        this.registrar = registrar;
        doStart();
    }

    private synchronized void doStart() {
        // Only start mdns when it's enabled.
        if (isEnabled()) {
            getJmdnsManager().start(descriptionProvider, registrar);
        } else {
            Log.debug(TAG, "JmdnsExplorer is not enabled. Skipping start");
        }
    }

    @Override
    public synchronized void stop(boolean isNetworkChange) {
        // Only stop mdns when it's enabled.
        if (isEnabled()) {
            getJmdnsManager().stop();
        } else {
            Log.debug(TAG, "JmdnsExplorer is not enabled - stop ignored.");
        }
    }

    @Override
    public void onNetworkEvent(NetworkStateSnapshot networkStateSnapshot) {
        Log.debug(TAG, "onNetworkEvent " + networkStateSnapshot.toString());
        // If the disabled flag is already set, we don't want the mdns start on network
        // change.
        if (networkStateSnapshot.isWifiOrEthernetConnected()) {
            doStart();
        } else {
            stop(false);
        }
    }

    @Override
    public void search(boolean ignoreFilters) {
        getJmdnsManager().search();
    }

    @Override
    public void stopSearch() {
        getJmdnsManager().stopSearch();
    }

    @Override
    public void announceDiscoveryRecords(ServiceUpdate serviceUpdate) {
        getJmdnsManager().addDiscoveryRecord(WhisperLinkUtil.getDeviceManagerServiceDescription());
    }

    @Override
    public void reAnnounceDiscoveryRecords(ServiceUpdate serviceUpdate, boolean shouldClearCache) {
        // Set DM with new SID to Mdns .
        getJmdnsManager().resetSearch(WhisperLinkUtil.getLocalDevice(true));
        getJmdnsManager().addDiscoveryRecord(WhisperLinkUtil.getDeviceManagerServiceDescription());
    }

    @Override
    public void addDiscoveryRecord(Description description) {
        getJmdnsManager().addDiscoveryRecord(description);
    }

    @Override
    public void removeDiscoveryRecord(Description description) {
        getJmdnsManager().removeDiscoveryRecord(description);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isDiscoverable() {
        // mdns are discoverable after explorer is started, no need to call makeDiscoverable()
        return true;
    }

    @Override
    public void makeDiscoverable() {
        // NO OP; mdns are discoverable after explorer is started, no need to
        // call this.
    }

    @Override
    public void stopDiscoverable() {
        // Report to DescriptionProvider that Discoverable is completed
        // synchronously
        descriptionProvider.discoverableComplete(this);
    }

    @Override
    public String getExplorerIdentifier() {
        return EXPLORER_ID;
    }

    @Override
    public String getTransportIdentifier() {
        return "inet";
    }

    @Override
    public synchronized void clearDiscoveredCache() {
        getJmdnsManager().clearDiscoveredCache();
    }

    @Override
    public void clearCacheForDiscoveryManager2() {
        getJmdnsManager().clearCacheForDiscoveryManager2();
    }

    @Override
    public void uuidLost(String uuid) {
        // Restart JmDNS.
        this.stop(false);
        this.doStart();
    }
}
