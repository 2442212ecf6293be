package com.amazon.whisperlink.platform.plugin;

import android.content.Context;

/**
 * A plug-in's entry class: it sets the plug-in up and returns its factories.
 */
public interface PlugInConfiguration {
    /**
     * The returned array goes whole to PlugInStore.addFactories, in plug-in list order.
     */
    Object[] initPlugin(Context context);
}
