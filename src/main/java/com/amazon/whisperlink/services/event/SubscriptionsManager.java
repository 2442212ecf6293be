/*
 * Keeps a list of subscriptions and finds them by publishing device uuid and publisher sid. Every
 * public method locks the manager, so the private list is not changed by one thread while another
 * iterates it. Matching needs both the incoming uuid and sid to be non-null and compares them
 * against each stored subscription's device and publisher; lookups return the first match in
 * insertion order.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsManager {
    private static final String TAG = "SubscriptionManager";

    private List<Subscription> subscriptions = new ArrayList<Subscription>();

    public synchronized void manage(Subscription subscription) {
        Log.debug(TAG, "Managing subscription=" + subscription);

        if (subscription == null || StringUtil.isEmpty(subscription.getId())) {
            throw new IllegalArgumentException(
                    "Malformed subscription : Subscription ID is not present :" + subscription);
        }

        // contains uses Subscription.equals, so a subscription with the same id, publisher sid and
        // device uuid as one already held is not added again.
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public synchronized void unmanageSubscriptions(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);
        if (publishingDevice == null || publisher == null) {
            return;
        }

        // Matches are collected and removed after the loop because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<Subscription> subscriptionsToRemove = new ArrayList<Subscription>();

        for (Subscription sub : subscriptions) {
            if (publishingDevice.uuid != null && publishingDevice.uuid.equals(sub.getPublishingDevice().uuid)
                    && publisher.sid != null && publisher.sid.equals(sub.getPublisher().sid)) {
                // Only auto-renewal is stopped; unlike Subscription.cancel, no cancelSubscription
                // request is made.
                sub.cancelAutoRenewal();
                subscriptionsToRemove.add(sub);
            }
        }
        Log.debug(TAG, "#subscriptions to remove" + subscriptionsToRemove.size());
        subscriptions.removeAll(subscriptionsToRemove);
    }

    public synchronized void cancelAll() {
        Log.debug(TAG, "this=" + this);

        // Each subscription is cancelled on its device but stays in the list.
        for (Subscription sub : subscriptions) {
            sub.cancel();
        }
    }

    public synchronized Subscription getSubscription(Device publishingDevice,
            Description publisher, String propertyKey) {
        Log.debug(TAG, "this=" + this);

        if (publishingDevice == null || publisher == null) {
            return null;
        }

        for (Subscription sub : subscriptions) {
            String devUuid = publishingDevice.uuid;
            String pubSid = publisher.sid;

            if (devUuid != null && pubSid != null && devUuid.equals(sub.getPublishingDevice().uuid)
                    && pubSid.equals(sub.getPublisher().sid)) {
                // A null key accepts any subscription from that device and publisher; otherwise
                // the first one holding the key is returned.
                if (propertyKey == null || sub.hasProperty(propertyKey)) {
                    return sub;
                }
            }
        }
        return null;
    }

    public synchronized Subscription getSubscription(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);

        // Delegates with a null property key, so the first subscription for the device and
        // publisher pair is returned.
        return getSubscription(publishingDevice, publisher, null);
    }

    public synchronized boolean isSubscribed(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);

        if (publishingDevice == null) {
            Log.info("WPEN.SubscriptionsManager", "Null device - isSubscribed");
            return false;
        }
        Log.debug("WPEN.SubscriptionsManager", "Device uuid=" + publishingDevice.uuid + ", Publiher="
                + publisher.sid);
        for (Subscription sub : subscriptions) {
            String devUuid = publishingDevice.uuid;
            String pubSid = publisher.sid;
            Log.debug("WPEN.SubscriptionsManager", "Subscription : Device uuid="
                    + sub.getPublishingDevice().uuid + ", sid=" + sub.getPublisher().sid);
            // Stops at the first stored subscription whose device uuid and publisher sid both
            // match.
            if (devUuid != null && pubSid != null && devUuid.equals(sub.getPublishingDevice().uuid)
                    && pubSid.equals(sub.getPublisher().sid)) {
                return true;
            }
        }
        return false;
    }

}
