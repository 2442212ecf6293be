package com.amazon.whisperlink.platform;

import java.util.Map;

/**
 * A plug-in's factory that adds its features to the platform's registry.
 */
public interface PluginFeatureFactory {
    /**
     * Puts entries keyed by feature class. A second put for the same class replaces the first, by
     * Map semantics.
     */
    void createFeatures(Map<Class<? extends PlatformFeature>, PlatformFeature> features);
}
