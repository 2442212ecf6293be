package com.amazon.whisperlink.internal.util;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.internal.DescriptionProvider;
import com.amazon.whisperlink.internal.DiscoveryStore;
import com.amazon.whisperlink.internal.Explorer;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.net.Socket;
import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;

/**
 * How explorers record what they find: a found device's services come from a known hash or from
 * an exchange with the device's device manager.
 */
public class DiscoveryUtil {
    private static final String TAG = "DiscoveryUtil";
    private static final int EXCHANGE_TIMEOUT_MILLIS = 10000;

    /** Records a device found again; when it changed and notify is set, reports it with its services. */
    public static void notifyDeviceUpdated(Device device, DiscoveryStore store, DescriptionProvider provider,
            Explorer explorer, boolean notify) {
        // The store is updated even when notify is false, since updateDevice runs before notify is
        // checked.
        if (store.updateDevice(explorer, device) && notify) {
            // The device is read back from the store, so the report carries the stored record
            // rather than the argument.
            provider.getDiscoveryManager2().devicesFound(explorer,
                new DeviceServices(store.getDevice(device.getUuid(), false), store.getServices(device.getUuid())));
        }
    }

    /**
     * Connects to the device's device manager over TLS on the route's secure port, sends this
     * device's services and records the device's reply.
     *
     * @return the device and its services, or null when the exchange failed
     */
    public static DeviceServices exchangeDeviceServices(Device remoteDevice, DescriptionProvider provider,
            String transportId, Explorer explorer, DiscoveryStore store) {
        // Only the route for this transport is used; a device with no routes or without that one
        // gets no exchange.
        Route route = remoteDevice.getRoutes() == null ? null : remoteDevice.getRoutes().get(transportId);
        if (route == null) {
            Log.warning(TAG, "No " + transportId + " route to exchange services with " + remoteDevice.getUuid());
            return null;
        }
        TWhisperLinkTransport transport = null;
        try {
            PlatformCoreManager platform = PlatformCoreManager.getPlatform();
            // Connects to the route's secure port with the platform's TLS context.
            Socket socket = platform.getSslContext().getSocketFactory().createSocket(route.getIpv4(), route.getSecurePort());
            // A 10000 ms read timeout, 10 s, makes a silent device fail the exchange instead of
            // blocking the explorer.
            socket.setSoTimeout(EXCHANGE_TIMEOUT_MILLIS);
            transport = new TWhisperLinkTransport(new TSocket(socket), null, WhisperLinkUtil.DEVICE_MANAGER_SID, false);
            transport.open();
            DeviceServices local = new DeviceServices(WhisperLinkUtil.getLocalDevice(false),
                platform.getRegistrar().getLocalRegisteredServices());
            DeviceServices reply = new DeviceManager.Client(new TBinaryProtocol(transport))
                .exchangeDeviceServices(local, explorer.getExplorerIdentifier());
            // The reply is stored under its hash, so a later sighting advertising that hash can
            // skip the exchange.
            store.addServicesWithHash(reply.getServices());
            return record(remoteDevice, reply.getServices(), store, explorer);
        } catch (Exception e) {
            // Any failure, timeouts and TLS errors included, ends in null for the caller.
            Log.warning(TAG, "Cannot exchange services with " + remoteDevice.getUuid(), e);
            return null;
        } finally {
            // Once created, the transport is closed on success and failure alike.
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * @return the device with the services known for its hash, recorded when updateStore is set,
     * or null when the hash is unknown
     */
    public static DeviceServices servicesFoundWithHash(Device remoteDevice, String hash, DiscoveryStore store,
            DescriptionProvider provider, Explorer explorer, boolean updateStore) {
        List<Description> services = store.getServicesForHash(hash);
        if (services == null) {
            return null;
        }
        // Without updateStore the store is untouched and the device is returned as given.
        if (!updateStore) {
            return new DeviceServices(remoteDevice, services);
        }
        return record(remoteDevice, services, store, explorer);
    }

    private static DeviceServices record(Device device, List<Description> services, DiscoveryStore store, Explorer explorer) {
        // The device is recorded first; each addService then updates it again before adding its
        // service.
        store.updateDevice(explorer, device);
        for (Description service : services) {
            store.addService(explorer, service, device);
        }
        // Returns the stored device, enabled or not, with the services given rather than the
        // store's full list.
        return new DeviceServices(store.getDevice(device.getUuid(), false), services);
    }

    /** The explorer stopped: none of the devices it found is seen by it any more. */
    public static void disableDiscoveredDevices(Explorer explorer, DescriptionProvider provider, Registrar.Iface registrar) {
        // The store drops the explorer from every record, then DiscoveryManager2 forgets its
        // device list.
        provider.getDiscoveryStore().removeExplorer(explorer);
        provider.getDiscoveryManager2().devicesLost(explorer);
    }
}
