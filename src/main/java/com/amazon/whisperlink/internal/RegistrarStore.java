package com.amazon.whisperlink.internal;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Registrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This device's registrar: the services it hosts, by sid.
 */
public class RegistrarStore implements Registrar.Iface {
    /**
     * One store per process; getRegistrarStore always returns this instance.
     */
    private static final RegistrarStore INSTANCE = new RegistrarStore();
    private final Map<String, Description> services = new ConcurrentHashMap<>();

    public static RegistrarStore getRegistrarStore() {
        return INSTANCE;
    }

    public void registerService(Description service) {
        // Keyed by sid: a service registered under a sid already present replaces the earlier one.
        services.put(service.getSid(), service);
    }

    public void deregisterService(String sid) {
        services.remove(sid);
    }

    @Override
    public List<Description> getLocalRegisteredServices() {
        // A snapshot copy whose order follows the map and is not fixed, which is why hashOf sorts.
        return new ArrayList<>(services.values());
    }

    /** @return the registered service that exports data of the given type, which is its sid, or null */
    public Description getDataExporterFor(String desiredType) {
        // The null check keeps ConcurrentHashMap from throwing on a null key.
        return desiredType == null ? null : services.get(desiredType);
    }
}
