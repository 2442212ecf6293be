package com.amazon.whisperplay.discovery;

/**
 * Finds devices and their services.
 */
public interface DiscoveryManager {
}
