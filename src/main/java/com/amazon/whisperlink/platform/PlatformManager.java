package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;

/**
 * The running platform: its plug-in features and its latest remote settings.
 */
public abstract class PlatformManager {
    /**
     * Delegates on every call. No instance is cached here.
     */
    public static PlatformManager getPlatformManager() {
        return PlatformCoreManager.getPlatform();
    }

    public abstract <F extends PlatformFeature> boolean isFeatureSupported(Class<F> featureClass);

    /**
     * Callers check isFeatureSupported first, as WhisperPlayImpl.getComponent does.
     */
    public abstract <F extends PlatformFeature> F getFeature(Class<F> featureClass);

    public abstract boolean isMdnsExplorerEnabled();

    /** @return the latest remote configuration as a JSON string, or null before the first one */
    public abstract String getRemoteSettings();
}
