/*
 * Holds three connection flags, fixed at construction, and answers whether wifi or ethernet was
 * up, or any of the three.
 */
package com.amazon.whisperlink.util;

/**
 * Which networks were connected when a network event was sent.
 */
public class NetworkStateSnapshot {
    private final boolean wifiConnected;
    private final boolean ethernetConnected;
    private final boolean mobileConnected;

    public NetworkStateSnapshot(boolean wifiConnected, boolean ethernetConnected, boolean mobileConnected) {
        this.wifiConnected = wifiConnected;
        this.ethernetConnected = ethernetConnected;
        this.mobileConnected = mobileConnected;
    }

    public boolean isWifiOrEthernetConnected() {
        return wifiConnected || ethernetConnected;
    }

    /**
     * Mobile counts only here; a snapshot with only mobile up gives false from
     * isWifiOrEthernetConnected but true from this.
     */
    public boolean isWifiOrEthernetOrMobileConnected() {
        return isWifiOrEthernetConnected() || mobileConnected;
    }

    @Override
    public String toString() {
        return "NetworkStateSnapshot(wifi=" + wifiConnected + ", ethernet=" + ethernetConnected + ", mobile=" + mobileConnected + ")";
    }
}
