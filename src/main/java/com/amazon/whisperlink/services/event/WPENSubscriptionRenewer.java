/*
 * Keeps a subscription alive by renewing it with the publishing device's property publisher each
 * time the task runs, asking for the duration the publisher granted last. A successful reply
 * stores the granted duration and calls autoRenew again; a refusal or an error is logged and ends
 * the chain, after which the subscription lapses on the publisher.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.PropertyPublisher;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.util.Log;

import java.util.TimerTask;

import org.apache.thrift.protocol.TProtocol;

/**
 * Renews a subscription with the publishing device shortly before it expires, again after each
 * renewal.
 */
public class WPENSubscriptionRenewer extends SubscriptionRenewer {
    private static final String TAG = "WPENSubscriptionRenewer";
    private final Device publisherDevice;

    public WPENSubscriptionRenewer(String subscriptionId, long expirationTimeInMillis, Device publisherDevice,
            boolean startRenewal) {
        super(subscriptionId, expirationTimeInMillis, startRenewal);
        this.publisherDevice = publisherDevice;
        // Called only after publisherDevice is assigned, since the renewal task connects to that
        // device.
        if (startRenewal) {
            autoRenew();
        }
    }

    @Override
    public TimerTask getAutoRenewalTask() {
        return new TimerTask() {
            @Override
            public void run() {
                TProtocol protocol = null;
                try {
                    protocol = PlatformCoreManager.getPlatform().openProtocol(publisherDevice, PropertyPublisherService.SID);
                    SubscriptionReply reply = new PropertyPublisher.Client(protocol)
                        .renewSubscription(subscriptionId, expirationTimeInMillis);
                    if (reply.getResult() == SubscriptionResult.SUCCESS) {
                        expirationTimeInMillis = reply.getExpirationTimeInMillis();
                        // Only a successful reply calls autoRenew again; any other outcome stops
                        // renewing.
                        autoRenew();
                    } else {
                        Log.warning(TAG, "Subscription " + subscriptionId + " was not renewed: " + reply.getReason());
                    }
                } catch (Exception e) {
                    Log.warning(TAG, "Cannot renew subscription " + subscriptionId, e);
                } finally {
                    // Each run opens and closes its own connection.
                    if (protocol != null) {
                        protocol.getTransport().close();
                    }
                }
            }
        };
    }
}
