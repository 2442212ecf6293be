/*
 * Wraps a publisher's SubscriptionReply together with the publishing device, the publisher
 * description and an optional renewer. The constructor indexes the reply's subscribed properties
 * by key, while the id, expiration, result and reason are read straight from the reply. Renewal
 * goes through the renewer: autoRenew builds one on first use or restarts the existing one, and
 * cancel stops renewal before asking PropertySubscriberUtil to cancel on the device. Identity for
 * equals and hashCode is the subscription id plus the publisher sid and device uuid, which
 * SubscriptionsManager relies on to skip duplicates.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.Map;

public class Subscription {
    private SubscriptionReply reply;
    private Map<String, Property> propertyMap;
    private Description publisher;
    private Device publishingDevice;
    private WPENSubscriptionRenewer subscriptionRenewer;

    public Subscription(SubscriptionReply reply,
            WPENSubscriptionRenewer subscriptionRenewer, Device publishingDevice,
            Description publisher) {
        this.reply = reply;

        // A null reply is rejected up front because every getter and the renewer setup read from
        // it.
        if (this.reply == null) {
            throw new IllegalArgumentException(
                    "Subscription object could not be created. Subscription Reply cannot be null.");
        }

        // A supplied renewer wins; otherwise one is built from the reply with its flag false, and
        // with neither a renewer nor a device the field stays null until autoRenew creates one.
        if (subscriptionRenewer != null) {
            this.subscriptionRenewer = subscriptionRenewer;
        } else if (publishingDevice != null) {
            this.subscriptionRenewer = new WPENSubscriptionRenewer(reply.subscriptionId,
                    reply.expirationTimeInMillis, publishingDevice, false);
        }
        this.publishingDevice = publishingDevice;
        this.publisher = publisher;

        this.propertyMap = new HashMap<String, Property>();

        // A null or empty property list leaves the map empty; if two properties share a key, the
        // later one replaces the earlier.
        if (reply.subscribedProperties != null && reply.subscribedProperties.size() > 0) {
            for (Property property : reply.subscribedProperties) {
                this.propertyMap.put(property.key, property);
            }
        }
    }

    public String getId() {
        return reply.subscriptionId;
    }

    public long getExpirationTimeInMillis() {
        return reply.expirationTimeInMillis;
    }

    public SubscriptionResult getSubscriptionResult() {
        return reply.result;
    }

    public SubscriptionResultReason getSubscriptionResultReason() {
        return reply.reason;
    }

    public Map<String, Property> getProperties() {
        return propertyMap;
    }

    public boolean hasProperty(String key) {
        return propertyMap.containsKey(key);
    }

    public Property getProperty(String key) {
        return propertyMap.get(key);
    }

    /**
     * The first call with no renewer builds one from the reply with its flag true; later calls
     * restart the existing renewer instead.
     */
    public void autoRenew() {
        if (subscriptionRenewer == null) {
            subscriptionRenewer = new WPENSubscriptionRenewer(reply.subscriptionId,
                    reply.expirationTimeInMillis, publishingDevice, true);
        } else {
            subscriptionRenewer.autoRenew();
        }
    }

    public void cancelAutoRenewal() {
        if (subscriptionRenewer != null) {
            subscriptionRenewer.cancelAutoRenewal();
        }
    }

    /**
     * Renewal is stopped first so no further renewal is scheduled once the cancel request is sent
     * to the publishing device.
     */
    public ResultCode cancel() {
        cancelAutoRenewal();
        return PropertySubscriberUtil.cancelSubscription(publishingDevice, reply.subscriptionId);
    }

    public Description getPublisher() {
        return publisher;
    }

    public Device getPublishingDevice() {
        return publishingDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Subscription) {
            Subscription temp = (Subscription) obj;
            // Matches on subscription id, publisher sid and device uuid, the same three values
            // hashCode combines, so equal subscriptions produce equal hashes.
            return temp.getId().equals(getId())
                    && temp.getPublisher().getSid().equals(getPublisher().getSid())
                    && temp.getPublishingDevice().getUuid().equals(getPublishingDevice().getUuid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        String id = getId();
        // A null publisher or device contributes 0 to the hash rather than failing.
        String publisherSid = getPublisher() == null ? null : getPublisher().getSid();
        String publishingDeviceUuid = getPublishingDevice() == null ? null
                : getPublishingDevice().getUuid();

        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((publisherSid == null) ? 0 : publisherSid.hashCode());
        result = prime * result + ((publishingDeviceUuid == null) ? 0 : publishingDeviceUuid.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return reply + " : " + WhisperLinkUtil.printDeviceUuid(publishingDevice) + " : "
                + publisher;
    }
}
