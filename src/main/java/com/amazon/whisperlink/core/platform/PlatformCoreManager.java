/*
 * Runs the platform for the whole process from one eagerly built instance. start(Context) runs the
 * initializer, registers a receiver for connectivity changes and for the mobile broadcast, and
 * sets up remote configuration. It then serves the device manager and starts the explorer, and
 * sends the started event last. Both server sockets feed one TMultiplexedProcessor that routes
 * each call by sid and sends unnamed calls to the device manager. Network changes become snapshots
 * that the event manager hands to its listeners, among them remote configuration and the explorer.
 * stop() works only after start, because it checks the context that start sets; start and stop are
 * synchronized on the instance.
 */
package com.amazon.whisperlink.core.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.amazon.whisperlink.android.common.BuildConfig;
import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.core.android.explorers.JmdnsExplorer;
import com.amazon.whisperlink.internal.DeviceManagerService;
import com.amazon.whisperlink.internal.DiscoveryManager;
import com.amazon.whisperlink.internal.DiscoveryStore;
import com.amazon.whisperlink.internal.Explorer;
import com.amazon.whisperlink.internal.RegistrarStore;
import com.amazon.whisperlink.internal.ServiceUpdate;
import com.amazon.whisperlink.platform.PlatformFeature;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.platform.RemoteSettingsMonitor;
import com.amazon.whisperlink.platform.event.EventManager;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.port.platform.PlatformInitializerAndroid;
import com.amazon.whisperlink.rcm.RemoteConfiguration;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceType;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TThreadPoolServer2;
import com.amazon.whisperlink.services.DefaultService;
import com.amazon.whisperlink.services.event.PropertyPublisherService;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheTransport;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.thrift.TException;
import org.apache.thrift.TMultiplexedProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * The platform in this process, one instance: it runs the initializer, sends platform events,
 * follows the network and keeps the remote configuration in sync. It hosts the device manager
 * service for this device on an unsecure and a TLS port, and discovers other devices over mDNS.
 */
public class PlatformCoreManager extends PlatformManager {
    private static final String TAG = "PlatformCoreManager";
    /**
     * The receiver listens for this action next to connectivity changes; its boolean extra sets
     * whether a mobile-only connection counts as connected.
     */
    static final String ACTION_MOBILE = "com.amazon.whisperplay.intent.mobile";
    static final String EXTRA_MOBILE = "com.amazon.whisperplay.intent.mobile.extra";
    /**
     * Built when the class loads, so the constructor's registrations are done before either getter
     * returns.
     */
    private static final PlatformCoreManager INSTANCE = new PlatformCoreManager();

    private final PlatformInitializerAndroid initializer = new PlatformInitializerAndroid();
    private final EventManager eventManager = new EventManager();
    /**
     * The order of these fields matters: the discovery store reads local services from this
     * registrar, the discovery manager is built on that store, and the device manager service is
     * built with that discovery manager.
     */
    private final RegistrarStore registrar = RegistrarStore.getRegistrarStore();
    private final DiscoveryStore discoveryStore = new DiscoveryStore(registrar);
    private final DiscoveryManager discoveryManager = new DiscoveryManager(discoveryStore);
    private final DeviceManagerService deviceManagerService = new DeviceManagerService(discoveryManager);
    private final PropertyPublisherService propertyPublisher = new PropertyPublisherService();
    /**
     * Routes each incoming call by the service name that TMultiplexedProtocol puts in front of the
     * method name; calls without a name go to the default processor registered in the constructor.
     */
    private final TMultiplexedProcessor processor = new TMultiplexedProcessor();
    /**
     * Filled by serve(); stop() stops every server in it and clears it, so a later start begins
     * with an empty list.
     */
    private final List<TThreadPoolServer2> servers = new ArrayList<>();
    /**
     * Made on the first startServices() and kept across stop and start, so it is added to the
     * discovery manager and the event manager only once.
     */
    private Explorer explorer;
    /**
     * Volatile because start() writes it under the instance lock while getLocalDevice() reads it
     * without the lock; it stays null until the first start has opened its sockets.
     */
    private volatile Device localDevice;
    /**
     * Loaded on the first start and kept after stop; getSslContext() returns null before that.
     */
    private SSLContext sslContext;
    /**
     * Non-null only between start() and stop(), and stop() relies on this to tell whether the
     * platform is running.
     */
    private Context context;
    /**
     * Set by start() from the current configuration and later by the settings listener; it is null
     * before start.
     */
    private volatile String remoteSettings;
    /**
     * False until a mobile broadcast says otherwise; the receiver writes it and networkState()
     * reads it on the broadcast thread.
     */
    private volatile boolean mobileConnectionAllowed;

    private final RemoteConfiguration.Listener settingsListener = new RemoteConfiguration.Listener() {
        @Override
        public void onConfigurationUpdated(String configuration) {
            // The text is stored before the monitor is told, so getRemoteSettings() already
            // returns it while the monitor handles it.
            remoteSettings = configuration;
            initializer.getRemoteSettingsMonitor().onRemoteSettingsUpdated(configuration);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A mobile broadcast only updates the flag and sends no network event; the new value
            // takes effect in the snapshot of the next connectivity change.
            if (ACTION_MOBILE.equals(intent.getAction())) {
                mobileConnectionAllowed = intent.getBooleanExtra(EXTRA_MOBILE, false);
                return;
            }
            // The snapshot is taken here on the broadcast thread, so the event carries the state
            // at the time of the broadcast even though it is sent later on a platform thread.
            final NetworkStateSnapshot snapshot = networkState(context);
            Log.debug(TAG, "network changed: " + snapshot);
            ThreadUtils.postToWPThread("PlatformCore_network", () -> eventManager.sendOnNetworkEvent(snapshot));
        }
    };

    private PlatformCoreManager() {
        processor.registerDefault(deviceManagerService.createProcessor());
        // The cast gives the method reference the listener type that registerListener expects.
        eventManager.registerListener((NetworkStateListener) RemoteConfiguration.getInstance()::onNetworkEvent);
    }

    public static PlatformCoreManager getPlatformManager() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getPlatformManager().
     */
    public static PlatformCoreManager getPlatform() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        // Only the application context is kept, so no activity is held; loadSslContext,
        // createLocalDevice and stop all use this field.
        this.context = context.getApplicationContext();
        initializer.initialize(this.context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_MOBILE);
        // With RECEIVER_NOT_EXPORTED, Android delivers the mobile action only when it is sent from
        // this app; system broadcasts such as the connectivity change still arrive.
        this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        RemoteConfiguration configuration = RemoteConfiguration.getInstance();
        Map<String, String> attributes = new HashMap<>();
        // These attributes tell remote configuration the Android release and this library's
        // version name.
        attributes.put(RemoteConfiguration.ATTRIBUTE_ANDROID_VERSION, Build.VERSION.RELEASE);
        attributes.put(RemoteConfiguration.ATTRIBUTE_WP_VERSION, BuildConfig.VERSION_NAME);
        configuration.initializeConfiguration(this.context, attributes, true);
        // The listener is registered once, for modified configurations; the sync itself needs none.
        remoteSettings = configuration.getConfiguration(settingsListener);
        configuration.startSync(null);
        // Services are up and the local device is set before the started event, so listeners of
        // that event can already reach them.
        startServices();
        eventManager.sendOnStartedEvent();
        Log.info(TAG, "platform started");
    }

    /** Serves the device manager, then starts discovery with this device's advertisement. */
    private void startServices() {
        try {
            // The context is loaded only once; later starts reuse it.
            if (sslContext == null) {
                sslContext = loadSslContext();
            }
            // Port 0 lets the system choose a free port; both chosen ports are read back and put
            // into the local device's inet route.
            ServerSocket unsecure = new ServerSocket(0);
            ServerSocket secure = sslContext.getServerSocketFactory().createServerSocket(0);
            // The local device is built before serving begins, so the advertisement logged below
            // carries the real ports.
            localDevice = createLocalDevice(unsecure.getLocalPort(), secure.getLocalPort());
            serve(new TServerSocket(unsecure));
            serve(new TServerSocket(secure));
        } catch (Exception e) {
            // Any failure, such as a missing identity resource or a socket error, leaves start()
            // with this unchecked exception that wraps the cause.
            throw new IllegalStateException("Cannot serve the device manager", e);
        }
        // The device manager enters the registrar before the explorer is started with that
        // registrar.
        registrar.registerService(deviceManagerService.getSystemServiceDescription());
        TWpObjectCacheTransport.setProcImpl(WhisperLinkUtil.DEVICE_MANAGER_SID, deviceManagerService.getProcessorImpl());
        // The property publisher is registered again on every start; registering the same sid
        // again replaces the entry in the registrar and in the processor.
        registerService(propertyPublisher);
        deviceManagerService.onServerStart();
        // Only the first start creates the explorer; later starts restart the same one.
        if (explorer == null) {
            explorer = new JmdnsExplorer(context);
            discoveryManager.addExplorer(explorer);
            eventManager.registerListener((NetworkStateListener) explorer::onNetworkEvent);
        }
        // Only the log depends on isEnabled(); start is called either way.
        if (explorer.isEnabled()) {
            // createLocalDevice always adds an "inet" route, so this lookup finds one.
            Log.info(TAG, "Advertising this device over mDNS: " + localDevice.getFriendlyName() + " " + localDevice.getUuid() + " at " + localDevice.getRoutes().get("inet"));
        }
        explorer.start(discoveryManager, registrar, new ServiceUpdate());
    }

    private void serve(TServerSocket socket) {
        // Each listening socket gets its own thread-pool server, and every server uses the one
        // shared multiplexed processor.
        TThreadPoolServer2.Args args = new TThreadPoolServer2.Args(new TWhisperLinkServerTransport(socket, WhisperLinkUtil.DEVICE_MANAGER_SID));
        args.processor(processor);
        final TThreadPoolServer2 server = new TThreadPoolServer2(new Hashtable<Thread, TTransport>(), args);
        // The server is added before its serve loop runs on the worker thread, so stop() can still
        // reach a server that is just starting.
        servers.add(server);
        ThreadUtils.runInWorker("PlatformCore_serve", server::serve);
    }

    /**
     * Hosts a service on this device: it is in the registrar, served on the platform's ports
     * under its sid (the device manager is served to callers that name none), and handed to
     * in-process callers on the "cache" channel.
     */
    public void registerService(DefaultService service) {
        Description description = service.getDescription();
        // A processor already registered under the same sid is replaced.
        processor.registerProcessor(description.getSid(), service.createProcessor());
        registrar.registerService(description);
        TWpObjectCacheTransport.setProcImpl(description.getSid(), service.getProcessorImpl());
    }

    /**
     * Opens a connection to a service of a device, on its inet route's unsecure port.
     *
     * @return the protocol to make a client with; closing its transport closes the connection
     */
    public TProtocol openProtocol(Device device, String sid) throws TException {
        // Only the inet route and its unsecure port are used here; the secure port is left unused.
        Route route = device.getRoutes().get("inet");
        TWhisperLinkTransport transport = new TWhisperLinkTransport(new TSocket(route.getIpv4(), route.getUnsecurePort()), null, sid, false);
        transport.open();
        // The sid given to TMultiplexedProtocol is what the remote multiplexed processor uses to
        // route the call to this service.
        return new TMultiplexedProtocol(new TBinaryProtocol(transport), sid);
    }

    /** The identity shipped as the raw resource whisperlink_identity, trusted by every copy. */
    private SSLContext loadSslContext() throws Exception {
        char[] password = "whisperlink".toCharArray();
        KeyStore identity = KeyStore.getInstance("PKCS12");
        // getIdentifier returns 0 when the resource is missing, and openRawResource then throws,
        // so start() fails with its IllegalStateException.
        int id = context.getResources().getIdentifier("whisperlink_identity", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            identity.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(identity, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store is used as trust material, so a peer is accepted when its certificate
        // chains to an entry of this store.
        trust.init(identity);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the default source.
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return ssl;
    }

    /** This device: a UUID made once and kept, its name and type, and its inet route. */
    private Device createLocalDevice(int unsecurePort, int securePort) {
        SharedPreferences preferences = context.getSharedPreferences("whisperlink", Context.MODE_PRIVATE);
        // The UUID is stored in private preferences, so it stays the same across restarts until
        // the app data is cleared.
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            // A random UUID without its four dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uuid", uuid).apply();
        }
        Device device = new Device();
        device.setUuid(uuid);
        device.setFriendlyName(Build.MODEL);
        // The tablet check comes first, so a device that passes both checks is typed as a tablet.
        device.setDeviceType((DeviceUtil.isTabletDevice() ? DeviceType.KINDLE_TABLET
            : DeviceUtil.isPhoneDevice() ? DeviceType.PHONE : DeviceType.UNKNOWN).getValue());
        ExtendedInfo info = new ExtendedInfo();
        info.setManufacturer(Build.MANUFACTURER);
        info.setModel(Build.MODEL);
        device.setExInfo(info);
        // The address is read once, when start runs; this route is not rebuilt on later network
        // events.
        Route route = RouteUtil.createRoute(DeviceUtil.getLocalWlanOrEthernetIPAddress());
        route.setUnsecurePort(unsecurePort);
        route.setSecurePort(securePort);
        device.putToRoutes("inet", route);
        return device;
    }

    public synchronized void stop() {
        // A call before start(), or a second stop(), returns here and does nothing.
        if (context == null) {
            return;
        }
        // The stopping event goes out first, so listeners still find the explorer and the servers
        // running.
        eventManager.sendOnStoppingEvent();
        // False tells the explorer that this stop is not caused by a network change.
        explorer.stop(false);
        for (TThreadPoolServer2 server : servers) {
            server.stop();
        }
        servers.clear();
        deviceManagerService.onServerStop();
        // Only the device manager is deregistered; the property publisher stays in the registrar
        // and the processor, and the SSL context and local device are kept.
        registrar.deregisterService(WhisperLinkUtil.DEVICE_MANAGER_SID);
        RemoteConfiguration.getInstance().deregisterListener(settingsListener);
        context.unregisterReceiver(receiver);
        // Clearing the context marks the platform as stopped for the next call of stop().
        context = null;
        Log.info(TAG, "platform stopped");
    }

    /** A mobile-only connection counts as connected only while mobile connections are allowed. */
    private NetworkStateSnapshot networkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // Using -1 when there is no connected active network matches none of the types, so the
        // snapshot is all false; for example, a mobile-only connection while the flag is false
        // also gives (false, false, false).
        int type = active != null && active.isConnected() ? active.getType() : -1;
        return new NetworkStateSnapshot(type == ConnectivityManager.TYPE_WIFI,
            type == ConnectivityManager.TYPE_ETHERNET,
            type == ConnectivityManager.TYPE_MOBILE && mobileConnectionAllowed);
    }

    public PropertyPublisherService getPropertyPublisher() {
        return propertyPublisher;
    }

    public RegistrarStore getRegistrar() {
        return registrar;
    }

    public Explorer getExplorer(String explorerId) {
        // A null id returns null rather than throwing.
        return discoveryManager.getExplorerById(explorerId);
    }

    public DiscoveryManager getDiscoveryManager() {
        return discoveryManager;
    }

    public DiscoveryStore getDiscoveryStore() {
        return discoveryStore;
    }

    public Device getLocalDevice() {
        return localDevice;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public RemoteSettingsMonitor getRemoteSettingsMonitor() {
        return initializer.getRemoteSettingsMonitor();
    }

    @Override
    public <F extends PlatformFeature> boolean isFeatureSupported(Class<F> featureClass) {
        // Feature lookups go to the initializer that start() ran.
        return initializer.supportsFeature(featureClass);
    }

    @Override
    public <F extends PlatformFeature> F getFeature(Class<F> featureClass) {
        return initializer.getFeature(featureClass);
    }

    /** On unless the system property whisperlink.mdns.enabled is "false". */
    @Override
    public boolean isMdnsExplorerEnabled() {
        // An unset property gives null, which is not "false", so mDNS stays on; only the exact
        // lowercase "false" turns it off, and "FALSE" does not.
        return !"false".equals(System.getProperty("whisperlink.mdns.enabled"));
    }

    @Override
    public String getRemoteSettings() {
        // Null before start(); after that it is the configuration text last seen at start or
        // through the listener.
        return remoteSettings;
    }
}
