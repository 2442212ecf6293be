/*
 * Serves the local device and its registered services over a Thrift DeviceManager processor, and
 * passes device and service lists reported by peers to the DiscoveryManager given to the
 * constructor. Service lookups ask the platform registrar for its local registered services on
 * every call, so each answer reflects the registrations at that moment. exchangeDeviceServices
 * checks its argument, queues remoteServicesFound on a worker thread and replies at once with the
 * local device and services, so the peer does not wait for discovery. remoteServicesFound and
 * remoteServicesLost both resolve the explorer id first and drop the report, logging an error,
 * when the id is unknown.
 */
package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.core.platform.DefaultSystemService;
import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.service.UserInfo;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

public class DeviceManagerService extends DefaultSystemService implements DeviceManager.Iface {
    private static final String TAG = "DeviceManagerService";
    private final DiscoveryManager discoveryManager;

    public DeviceManagerService(DiscoveryManager discoveryManager) {
        Log.info(TAG, "DeviceManagerService instantiating");
        this.discoveryManager = discoveryManager;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerStop() {
    }

    @Override
    public TProcessor createProcessor() {
        // Wraps this instance, so each incoming Thrift call is dispatched to the methods of this
        // class.
        return new DeviceManager.Processor(this);
    }

    @Override
    public Device getFullDeviceInfo() throws TException {
        // Passes true, whereas the service-list replies below pass false to the same call.
        return WhisperLinkUtil.getLocalDevice(true);
    }

    @Override
    public void registerUserListener(DeviceCallback userListener, boolean refresh) throws TException {
    }

    @Override
    public void deregisterUserListener(DeviceCallback userListener) throws TException {
    }

    @Override
    public UserInfo getCurrentUserInfo(boolean refresh) throws TException {
        return null;
    }

    @Override
    public Object getProcessorImpl() {
        return this;
    }

    private List<Description> getLocalServices() throws TException {
        return PlatformCoreManager.getPlatformManager().getRegistrar().getLocalRegisteredServices();
    }

    @Override
    public Description getLocalService(String sid) throws TException {
        // An empty or null sid returns null without reading the registrar.
        if (StringUtil.isEmpty(sid)) {
            return null;
        }
        // Linear scan over the registrar's list; if two descriptions share a sid, the first one
        // listed is returned.
        for (Description localService : getLocalServices()) {
            if (sid.equals(localService.getSid())) {
                return localService;
            }
        }
        return null;
    }

    @Override
    public DeviceServices exchangeDeviceServices(final DeviceServices deviceServices, final String explorerId) throws TException {
        if (deviceServices == null || deviceServices.getDevice() == null || deviceServices.getServices() == null) {
            throw new TException("Illegal Arguments. Device/Services cannot be null :" + deviceServices);
        }
        // The peer's lists are handled off the calling thread; a TException there is only logged
        // and never reaches the caller.
        ThreadUtils.runInWorker("DeviceManagerService_SvcExchng", new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceManagerService.this.remoteServicesFound(deviceServices.getDevice(), deviceServices.getServices(), explorerId);
                } catch (TException ex) {
                    Log.error(DeviceManagerService.TAG, "Exception when adding services from device :" + WhisperLinkUtil.printDeviceUuid(deviceServices.getDevice()), ex);
                }
            }
        });
        // The reply is built right after queuing, so it does not depend on whether the worker has
        // run or succeeded.
        return new DeviceServices(WhisperLinkUtil.getLocalDevice(false), PlatformCoreManager.getPlatformManager().getRegistrar().getLocalRegisteredServices());
    }

    @Override
    public DeviceServices getDeviceServices() throws TException {
        return new DeviceServices(WhisperLinkUtil.getLocalDevice(false), getLocalServices());
    }

    @Override
    public DeviceServices getDeviceServicesBySid(String sid) throws TException {
        List<Description> services = new ArrayList<>();
        // An unknown or empty sid still yields a reply: the device with an empty service list.
        Description desc = getLocalService(sid);
        if (desc != null) {
            services.add(desc);
        }
        // Unlike getDeviceServices, this reply carries the device from getFullDeviceInfo.
        return new DeviceServices(getFullDeviceInfo(), services);
    }

    @Override
    public void remoteServicesFound(Device device, List<Description> services, String explorerId) throws TException {
        if (services == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }
        // An empty list is allowed and only logged; the device is still reported found below.
        if (services.isEmpty()) {
            Log.debug(TAG, "Number of services advertised device :" + WhisperLinkUtil.printDeviceUuid(device) + " is empty");
        }
        Explorer explorer = this.discoveryManager.getExplorerById(explorerId);
        if (explorer == null) {
            Log.error(TAG, "Explorer with Id :" + explorerId + ", could not be found");
            return;
        }
        // The device is reported to discovery before any of its services.
        this.discoveryManager.deviceFound(explorer, device);
        for (Description service : services) {
            this.discoveryManager.serviceFound(explorer, service, device);
        }
    }

    @Override
    public void remoteServicesLost(Device device, List<Description> services, String explorerId) throws TException {
        if (services == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }
        if (services.isEmpty()) {
            Log.debug(TAG, "Number of services advertised device :" + WhisperLinkUtil.printDeviceUuid(device) + " is 0");
        }
        Explorer explorer = this.discoveryManager.getExplorerById(explorerId);
        if (explorer == null) {
            Log.error(TAG, "Explorer with Id :" + explorerId + ", could not be found");
            return;
        }
        // Only the services are reported lost; the device itself is not reported lost here.
        for (Description service : services) {
            this.discoveryManager.serviceLost(explorer, service, device);
        }
    }

    @Override
    public DeviceCallback getDataExporterFor(String desiredType) {
        // Pairs the local device with whatever exporter the registrar store holds for the
        // requested type.
        return new DeviceCallback(WhisperLinkUtil.getLocalDevice(false), RegistrarStore.getRegistrarStore().getDataExporterFor(desiredType));
    }

    @Override
    public Description getSystemServiceDescription() {
        return WhisperLinkUtil.getDeviceManagerServiceDescription();
    }
}
