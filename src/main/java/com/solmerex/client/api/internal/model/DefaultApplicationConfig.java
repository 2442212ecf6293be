/*
 * Immutable ApplicationConfig whose constructor checks its inputs once; after that, each getter
 * returns its stored field unchanged.
 */
package com.solmerex.client.api.internal.model;

import com.solmerex.client.api.ConfigData;

public class DefaultApplicationConfig
implements ApplicationConfig {
    private final ConfigData source;
    private final String configId;
    private final int origin;
    private final String label;
    private final boolean enabled;

    /**
     * Only the config ID must be non-null, so source and label may be null. The origin must be one
     * of the three ORIGIN constants: 2 passes, while 0 or 4 throws IllegalArgumentException.
     */
    public DefaultApplicationConfig(ConfigData source, String configId, int origin, String label, boolean enabled) {
        if (configId == null) {
            throw new NullPointerException("The Application Configuration ID may not be null");
        }
        // Adding an origin means updating this check.
        if (!(origin == ORIGIN_DEFAULT || origin == ORIGIN_REMOTE || origin == ORIGIN_LOCAL)) {
            throw new IllegalArgumentException("Invalid configuration origin.");
        }
        this.source = source;
        this.configId = configId;
        this.origin = origin;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public ConfigData getSource() {
        return this.source;
    }

    @Override
    public String getConfigId() {
        return this.configId;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public int getOrigin() {
        return this.origin;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
