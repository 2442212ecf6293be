package com.amazon.whisperplay.hosting;

/**
 * Hosts this app's services.
 */
public interface HostingManager {
}
