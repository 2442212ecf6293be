package com.amazon.whisperlink.platform;

/**
 * A feature that a plug-in adds to the platform, looked up by its class.
 */
public interface PlatformFeature {
}
