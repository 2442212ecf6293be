/*
 * Asks a publishing device's property publisher service to cancel a subscription, over a
 * connection opened just for that one call.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.PropertyPublisher;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.util.Log;

import org.apache.thrift.protocol.TProtocol;

/**
 * A subscriber's calls to a publishing device.
 */
public class PropertySubscriberUtil {
    private static final String TAG = "PropertySubscriberUtil";

    /** @return the publisher's answer, or FAILURE when it cannot be reached */
    public static ResultCode cancelSubscription(Device publisherDevice, String subscriptionId) {
        // A failure to open the connection, make the call or read the reply is logged and returned
        // as FAILURE, so a local error and a refusal from the publisher look the same to the
        // caller.
        TProtocol protocol = null;
        try {
            protocol = PlatformCoreManager.getPlatform().openProtocol(publisherDevice, PropertyPublisherService.SID);
            return new PropertyPublisher.Client(protocol).cancelSubscription(subscriptionId);
        } catch (Exception e) {
            Log.warning(TAG, "Cannot cancel subscription " + subscriptionId, e);
            return ResultCode.FAILURE;
        } finally {
            // Runs on every path once a protocol was opened, so no connection stays open after the
            // call.
            if (protocol != null) {
                protocol.getTransport().close();
            }
        }
    }
}
