/*
 * Single-method contract that builds an ApplicationConfig from a config ID, application info and
 * default config text.
 */
package com.solmerex.client.api.internal.loader;

import com.solmerex.client.api.ApplicationInfo;
import com.solmerex.client.api.internal.model.ApplicationConfig;

public interface ConfigFactory {
    public ApplicationConfig create(String configId, ApplicationInfo applicationInfo, String defaultConfig);
}
