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

    public void initialize(Context context) {
        activatePlugIns(context);
        loadPluginFeatures();
        addInternalChannel(internalChannels, new TWpObjectCacheChannelFactory());
        createInternalPluginChannels(internalChannels);
    }
}
