package com.amazon.whisperlink.port.platform;

import android.content.Context;

import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TWpObjectCacheChannelFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's initializer on Android: activates the plug-ins, loads their features and sets up
 * the in-process channels.
 */
public class PlatformInitializerAndroid extends PlatformInitializerAndroidBase {
    private final Map<String, TInternalCommunicationChannelFactory> internalChannels = new HashMap<>();

    /** Runs once: the plug-in store is shared, so activating again would add every factory twice. */
    public void initialize(Context context) {
        // The object cache channel is always added below, so after one full run this map is
        // non-empty and later calls return here.
        if (!internalChannels.isEmpty()) {
            return;
        }
        activatePlugIns(context);
        // Must follow activatePlugIns, which fills the store the features come from.
        loadPluginFeatures();
        addInternalChannel(internalChannels, new TWpObjectCacheChannelFactory());
        createInternalPluginChannels(internalChannels);
    }
}
