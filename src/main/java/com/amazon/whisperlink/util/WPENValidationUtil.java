/*
 * Boolean checks on the inputs to property-event calls: callbacks, devices, publisher
 * descriptions, properties and subscription info. Each returns false instead of throwing when the
 * object is null or its identifying string is empty. The list checks reject a null or empty list
 * and fail on the first invalid element.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;

import java.util.List;

public class WPENValidationUtil {

    /**
     * A callback passes only with a non-empty device uuid, a non-null callbackService, and a
     * reachable device. That means the callback's device is local, carries its own routes, or the
     * device already known under that uuid has routes.
     */
    public static boolean isCallbackValid(DeviceCallback callback) {

        String deviceUuid = null;
        if (callback != null && callback.device != null) {
            deviceUuid = callback.device.uuid;
        }
        if (StringUtil.isEmpty(deviceUuid)) {
            return false;
        }
        Device knownDevice = WhisperLinkUtil.getDevice(deviceUuid);
        if (callback.callbackService != null
                && (WhisperLinkUtil.isLocalDevice(callback.device)
                        || (callback.device.routes != null && !callback.device.routes.isEmpty())
                        || ((knownDevice != null)
                                && (knownDevice.routes != null && !knownDevice.routes.isEmpty())))) {
            return true;
        }
        return false;
    }

    public static boolean isDeviceValid(Device device) {

        if (device == null || StringUtil.isEmpty(device.getUuid())) {
            return false;
        }
        return true;
    }

    public static boolean isPublisherValid(Description desc) {

        if (desc == null || StringUtil.isEmpty(desc.getSid())) {
            return false;
        }
        return true;
    }

    public static boolean isPropertyValid(Property property) {

        if (property == null || StringUtil.isEmpty(property.getKey())) {
            return false;
        }
        return true;
    }

    public static boolean arePropertiesValid(List<Property> properties) {

        if (properties == null || properties.size() == 0) {
            return false;
        }
        for (Property property : properties) {
            if (!isPropertyValid(property)) {
                return false;
            }
        }
        return true;
    }

    public static boolean arePropertiesInfoValid(List<PropertySubscriptionInfo> propertiesInfo) {

        if (propertiesInfo == null || propertiesInfo.size() == 0) {
            return false;
        }
        for (PropertySubscriptionInfo propertyInfo : propertiesInfo) {
            if (!WPENValidationUtil.isPropertiesInfoValid(propertyInfo)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPropertiesInfoValid(PropertySubscriptionInfo propertyInfo) {

        if (propertyInfo == null || StringUtil.isEmpty(propertyInfo.key)) {
            return false;
        }
        return true;
    }

}
