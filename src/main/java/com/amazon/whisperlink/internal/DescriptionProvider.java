package com.amazon.whisperlink.internal;

/**
 * What an explorer reports to: the discovery store, the devices found per explorer, and the end of
 * a search or of being discoverable.
 */
public interface DescriptionProvider {
    DiscoveryStore getDiscoveryStore();

    DiscoveryManager2 getDiscoveryManager2();

    /**
     * Called once an explorer stops being discoverable; searchComplete marks the end of its
     * search.
     */
    void discoverableComplete(Explorer explorer);

    void searchComplete(Explorer explorer);
}
