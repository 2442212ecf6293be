/*
 * Read-only view of one application configuration: source data, ID, label, enabled flag and an
 * origin code taken from the three constants.
 */
package com.solmerex.client.api.internal.model;

import com.solmerex.client.api.ConfigData;

public interface ApplicationConfig {
    public static final int ORIGIN_DEFAULT = 1;
    public static final int ORIGIN_REMOTE = 2;
    public static final int ORIGIN_LOCAL = 3;

    public ConfigData getSource();

    public String getConfigId();

    public String getLabel();

    public int getOrigin();

    public boolean isEnabled();
}
