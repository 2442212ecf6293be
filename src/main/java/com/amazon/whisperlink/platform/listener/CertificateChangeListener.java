package com.amazon.whisperlink.platform.listener;

/**
 * Told when the device certificate changes.
 */
public interface CertificateChangeListener extends EventListener {
    /**
     * Runs under EventManager's lock on the certificate listener set.
     */
    void certificateChanged();
}
