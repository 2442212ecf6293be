/*
 * Builds the platform's feature table and channel-factory maps from plug-ins. activatePlugIns has
 * to run first. It creates a fixed list of plug-in configuration classes by reflection and puts
 * the factories each one returns into a static store that every instance shares.
 * loadPluginFeatures then hands mDynamicFeatures to each feature factory, and supportsFeature and
 * getFeature read from that map. The two channel methods ask each channel factory-factory for
 * factories and sort them by type into internal or external maps keyed by channel id. A plug-in
 * class that cannot be found or configured is logged and skipped, so it does not stop startup.
 */
package com.amazon.whisperlink.port.platform;

import android.content.Context;

import com.amazon.whisperlink.platform.PlatformFeature;
import com.amazon.whisperlink.platform.PlugInStore;
import com.amazon.whisperlink.platform.PluginFeatureFactory;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.platform.plugin.PlugInConfiguration;
import com.amazon.whisperlink.transport.ComChannelFactoryFactory;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformInitializerAndroidBase {
    private static final String TAG = "PlatformInitializerAndroidBase";
    private static final String PLUGIN_PACKAGE = "com.amazon.whisperlink.plugin.config.";
    /**
     * A store of all core and apps PlugIns.
     */
    protected static PlugInStore mPlugIns = new PlugInStore();
    /**
     * Maps each feature to the exact class it is looked up by; loadPluginFeatures fills it, so it
     * stays empty until that method has run.
     */
    protected Map<Class<? extends PlatformFeature>, PlatformFeature> mDynamicFeatures = new HashMap<>();
    /**
     * Each initializer instance owns one monitor, and getRemoteSettingsMonitor always returns that
     * same object.
     */
    private RemoteSettingsMonitor remoteSettingsMonitor = new RemoteSettingsMonitorImpl();

    public PlugInStore getPlugInStore() {
        return mPlugIns;
    }

    /**
     * Lookup needs an exact class-key match, so asking for a supertype or interface of a
     * registered key returns false.
     */
    public <F extends PlatformFeature> boolean supportsFeature(Class<F> clazz) {
        return isDynamicFeatureSupported(clazz);
    }

    public <F extends PlatformFeature> F getFeature(Class<F> clazz) {
        // Returns null for a class that no factory registered.
        return (F) this.mDynamicFeatures.get(clazz);
    }

    private <F extends PlatformFeature> boolean isDynamicFeatureSupported(Class<F> featureClazz) {
        return this.mDynamicFeatures.containsKey(featureClazz);
    }

    protected void loadPluginFeatures() {
        // The store gives null when no plug-in supplied a feature factory. Each factory gets the
        // live map to add its features to, not a copy.
        List<PluginFeatureFactory> dFactories = mPlugIns.getFactories(PluginFeatureFactory.class);
        if (dFactories != null) {
            for (PluginFeatureFactory df : dFactories) {
                df.createFeatures(this.mDynamicFeatures);
            }
        }
    }

    protected void addInternalChannel(Map<String, TInternalCommunicationChannelFactory> channels, TInternalCommunicationChannelFactory ch) {
        // A factory whose channel id is already a key replaces the earlier entry.
        channels.put(ch.getCommunicationChannelId(), ch);
    }

    protected void addExternalChannel(Map<String, TExternalCommunicationChannelFactory> channels, TExternalCommunicationChannelFactory ch) {
        // If reading the channel id throws, only that one factory is dropped with a warning; the
        // map and the caller's loop carry on.
        try {
            channels.put(ch.getCommunicationChannelId(), ch);
        } catch (Exception e) {
            Log.warning(TAG, "Failed to load external transport: " + ch + "message=" + e.getMessage());
        }
    }

    /**
     * createFactories is called here and again in createExternalPluginChannels, once per pass. A
     * factory of neither channel type is dropped, and one that implements both types lands in both
     * maps.
     */
    protected void createInternalPluginChannels(Map<String, TInternalCommunicationChannelFactory> channels) {
        List<ComChannelFactoryFactory> confs = mPlugIns.getFactories(ComChannelFactoryFactory.class);
        if (confs != null) {
            for (ComChannelFactoryFactory factoryFactory : confs) {
                TCommunicationChannelFactory[] factories = factoryFactory.createFactories();
                if (factories != null) {
                    for (TCommunicationChannelFactory ch : factories) {
                        if (ch instanceof TInternalCommunicationChannelFactory) {
                            addInternalChannel(channels, (TInternalCommunicationChannelFactory) ch);
                        }
                    }
                }
            }
        }
    }

    protected void createExternalPluginChannels(Map<String, TExternalCommunicationChannelFactory> channels) {
        List<ComChannelFactoryFactory> confs = mPlugIns.getFactories(ComChannelFactoryFactory.class);
        if (confs != null) {
            for (ComChannelFactoryFactory factoryFactory : confs) {
                TCommunicationChannelFactory[] factories = factoryFactory.createFactories();
                if (factories != null) {
                    for (TCommunicationChannelFactory ch : factories) {
                        if (ch instanceof TExternalCommunicationChannelFactory) {
                            addExternalChannel(channels, (TExternalCommunicationChannelFactory) ch);
                        }
                    }
                }
            }
        }
    }

    protected void activatePlugIns(Context ctx) {
        // The store this fills is what loadPluginFeatures and both channel methods read, so it
        // must run before them.
        PluginResolver.activatePlugins(ctx, mPlugIns);
    }

    public RemoteSettingsMonitor getRemoteSettingsMonitor() {
        return this.remoteSettingsMonitor;
    }

    static class PluginResolver {
        private static final String TAG = "PluginResolver";
        /**
         * Plug-ins load in this list order, and a later one's factories are added to the store
         * after the earlier ones.
         */
        private static final List<String> plugins = Arrays.asList(new String[]{"com.amazon.whisperlink.plugin.config.CloudTransportConfig", "com.amazon.whisperlink.plugin.config.SecurityConfig", "com.amazon.whisperlink.plugin.config.CloudExplorerConfig", "com.amazon.whisperlink.plugin.config.CoreExtendedWpConfig", "com.amazon.whisperlink.plugin.config.CoreSecurityConfig"});

        PluginResolver() {
        }

        static void activatePlugins(Context ctx, PlugInStore store) {
            Log.debug(TAG, "ENTER Activate Plugins");
            // Each plug-in is given the application context rather than the context the caller
            // passed in.
            loadPlugins(ctx.getApplicationContext(), plugins, store);
            Log.debug(TAG, "EXIT Activate Plugins");
        }

        private static void loadPlugins(Context ctx, List<String> classNames, PlugInStore store) {
            Iterator<String> iterator = classNames.iterator();
            while (iterator.hasNext()) {
                String className = iterator.next();
                try {
                    Log.debug(TAG, "Loading class:" + className);
                    Class<?> cls = Class.forName(className);
                    // Needs an accessible no-argument constructor; when one is missing, the
                    // InstantiationException or IllegalAccessException caught below logs it and
                    // moves to the next name.
                    Object obj = cls.newInstance();
                    if (obj instanceof PlugInConfiguration) {
                        store.addFactories(((PlugInConfiguration) obj).initPlugin(ctx));
                        Log.debug(TAG, className + " Loaded and configured");
                    } else {
                        Log.error(TAG, "Not a Plug In:" + className);
                        // This RuntimeException is caught by the general catch below. A class that
                        // is not a plug-in is therefore only logged, and loading continues with
                        // the next name.
                        throw new RuntimeException("Not a Plugin:" + className);
                    }
                } catch (ClassNotFoundException e) {
                    // A plug-in that is absent from the build lands here and is logged at info
                    // level only, since absence is an expected case.
                    Log.info(TAG, "Plugin ClassNotFoundException; ignore; class=" + className);
                } catch (InstantiationException e) {
                    Log.error(TAG, "Cannot create plugin.", e);
                } catch (IllegalAccessException e) {
                    Log.error(TAG, "Exception loading plugin.", e);
                } catch (Exception e) {
                    Log.error(TAG, "Exception configuring plugin.", e);
                }
            }
        }
    }
}
