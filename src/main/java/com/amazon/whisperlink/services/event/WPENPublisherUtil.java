package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.event.Property;

import java.util.List;

/**
 * A publisher's calls to the platform's property publisher on this device.
 */
public class WPENPublisherUtil {
    /**
     * All calls go to the property publisher of the platform in this process and take its lock.
     */
    public static void registerProperties(Description publisher, List<Property> properties) {
        PlatformCoreManager.getPlatform().getPropertyPublisher().register(publisher, properties);
    }

    /** Extended properties, such as an image URI, are registered and subscribed to alike. */
    public static void registerExtendedProperties(Description publisher, List<Property> properties) {
        // Behaves exactly like registerProperties.
        PlatformCoreManager.getPlatform().getPropertyPublisher().register(publisher, properties);
    }

    /**
     * The new values are also stored. Subscribers are called back on workers, so this call does
     * not wait for them.
     */
    public static void propertiesChanged(Description publisher, List<Property> properties) {
        PlatformCoreManager.getPlatform().getPropertyPublisher().changed(publisher, properties);
    }

    public static void deregisterAllProperties(Description publisher) {
        // Also drops every subscription to this publisher.
        PlatformCoreManager.getPlatform().getPropertyPublisher().deregisterAll(publisher);
    }
}
