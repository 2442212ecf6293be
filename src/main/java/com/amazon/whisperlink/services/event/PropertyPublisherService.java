/*
 * Serves this device's published properties and the subscriptions to them. Publishers on this
 * device push values in through register and changed, while remote subscribers reach subscribe,
 * renewSubscription and cancelSubscription through the Thrift processor. Each subscription lives
 * until its absolute expiry time passes. A change stores the new values first, then, for each live
 * subscription to that publisher, sends the matching keys to the subscriber's callback service on
 * a worker thread. Every method that reads or writes the two maps is synchronized on this
 * instance, so those calls run one at a time.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertyPublisher;
import com.amazon.whisperlink.service.event.PropertySubscriber;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.services.DefaultService;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WPENValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;

/**
 * The platform's property publisher: the properties that each publisher of this device registers,
 * and the subscriptions to them, each until it expires.
 */
public class PropertyPublisherService extends DefaultService implements PropertyPublisher.Iface {
    /**
     * Subscribers and renewers on other devices open their connection to this sid.
     */
    public static final String SID = "amzn.wpen.pub";
    private static final String TAG = "PropertyPublisherService";

    /**
     * Maps a publisher sid to a map of property key to its latest Property; like subscriptions it
     * is a plain HashMap, guarded by this object's lock.
     */
    private final Map<String, Map<String, Property>> properties = new HashMap<>();
    /**
     * Maps a subscription id, a random UUID from subscribe, to its subscriber; entries leave only
     * through cancelSubscription, deregisterAll, or changed finding them lapsed, while
     * renewSubscription refuses a lapsed entry but leaves it in place.
     */
    private final Map<String, Subscriber> subscriptions = new HashMap<>();

    /**
     * One subscription: where to call back, the publisher it watches, the keys it asked for, and
     * the absolute time in milliseconds when it lapses; expiresAt is the only field that changes,
     * set under the service's lock.
     */
    private static class Subscriber {
        final DeviceCallback callback;
        final Description publisher;
        final List<String> keys;
        long expiresAt;

        Subscriber(DeviceCallback callback, Description publisher, List<String> keys) {
            this.callback = callback;
            this.publisher = publisher;
            this.keys = keys;
        }
    }

    public PropertyPublisherService() {
        super(SID);
    }

    @Override
    public TProcessor createProcessor() {
        return new PropertyPublisher.Processor<>(this);
    }

    /**
     * Merges into the publisher's map: a key already present takes the newer Property, other keys
     * stay; changed calls this too, so new values are kept before any subscriber hears of them.
     */
    synchronized void register(Description publisher, List<Property> registered) {
        Map<String, Property> known = properties.get(publisher.getSid());
        if (known == null) {
            known = new HashMap<>();
            properties.put(publisher.getSid(), known);
        }
        for (Property property : registered) {
            known.put(property.getKey(), property);
        }
    }

    /**
     * Removes the publisher's properties and every subscription to its sid without telling those
     * subscribers; subscribe then fails for this sid until it registers again.
     */
    synchronized void deregisterAll(Description publisher) {
        properties.remove(publisher.getSid());
        for (Iterator<Subscriber> it = subscriptions.values().iterator(); it.hasNext(); ) {
            if (it.next().publisher.getSid().equals(publisher.getSid())) {
                it.remove();
            }
        }
    }

    /** Keeps the new values and calls each live subscriber of a changed key back, on a worker. */
    synchronized void changed(Description publisher, List<Property> changed) {
        register(publisher, changed);
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Subscriber>> it = subscriptions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Subscriber> entry = it.next();
            Subscriber subscriber = entry.getValue();
            // Lapsed subscriptions are pruned here for every publisher, not only the one that
            // changed: subscribed at 1000 ms for 5000 ms gives expiresAt 6000, so a change at 6000
            // or later removes it.
            if (subscriber.expiresAt <= now) {
                it.remove();
                continue;
            }
            // Only the sid is compared, not the rest of the Description.
            if (!subscriber.publisher.getSid().equals(publisher.getSid())) {
                continue;
            }
            // Each subscriber hears only the changed keys it asked for, in the order of the
            // changed list, and is not called when none match.
            List<Property> told = new ArrayList<>();
            for (Property property : changed) {
                if (subscriber.keys.contains(property.getKey())) {
                    told.add(property);
                }
            }
            if (!told.isEmpty()) {
                // The remote call runs on a worker, so it is made outside this lock.
                callBack(entry.getKey(), subscriber, told);
            }
        }
    }

    /**
     * Each callback opens its own protocol to the subscriber's device and callback service; a
     * failure is logged and dropped, not retried, and the subscription stays until it lapses or is
     * cancelled, while the transport is closed either way.
     */
    private void callBack(final String subscriptionId, final Subscriber subscriber, final List<Property> told) {
        ThreadUtils.runInWorker("WPEN_callback", () -> {
            TProtocol protocol = null;
            try {
                protocol = PlatformCoreManager.getPlatform().openProtocol(subscriber.callback.getDevice(),
                    subscriber.callback.getCallbackService().getSid());
                new PropertySubscriber.Client(protocol).propertiesChanged(subscriptionId, subscriber.publisher, told);
            } catch (Exception e) {
                Log.warning(TAG, "Cannot call subscriber " + subscriptionId + " back", e);
            } finally {
                if (protocol != null) {
                    protocol.getTransport().close();
                }
            }
        });
    }

    private static SubscriptionReply failure(SubscriptionResultReason reason) {
        SubscriptionReply reply = new SubscriptionReply();
        reply.setResult(SubscriptionResult.FAILURE);
        reply.setReason(reason);
        return reply;
    }

    private static SubscriptionReply success(String subscriptionId, long durationInMillis) {
        SubscriptionReply reply = new SubscriptionReply();
        reply.setSubscriptionId(subscriptionId);
        // This field carries the granted duration, not an absolute time, and the renewer sends it
        // back as its next duration.
        reply.setExpirationTimeInMillis(durationInMillis);
        reply.setResult(SubscriptionResult.SUCCESS);
        reply.setReason(SubscriptionResultReason.NONE);
        return reply;
    }

    @Override
    public synchronized SubscriptionReply subscribe(DeviceCallback subscriber, Description publisher,
            List<PropertySubscriptionInfo> infos, long durationInMillis) throws TException {
        // A bad callback, a bad publisher, or a duration of zero or less is thrown to the caller,
        // whereas unknown properties come back as a FAILURE reply.
        if (!WPENValidationUtil.isCallbackValid(subscriber) || !WPENValidationUtil.isPublisherValid(publisher)
                || durationInMillis <= 0) {
            throw new TException("Invalid subscriber, publisher or duration");
        }
        Map<String, Property> known = properties.get(publisher.getSid());
        if (!WPENValidationUtil.arePropertiesInfoValid(infos) || known == null) {
            return failure(SubscriptionResultReason.INVALID_PROPERTY);
        }
        List<String> keys = new ArrayList<>();
        List<Property> current = new ArrayList<>();
        // Every key must be known: one unknown key fails the whole request and stores nothing; a
        // key asked for twice is simply listed twice.
        for (PropertySubscriptionInfo info : infos) {
            if (!known.containsKey(info.getKey())) {
                return failure(SubscriptionResultReason.INVALID_PROPERTY);
            }
            keys.add(info.getKey());
            current.add(known.get(info.getKey()));
        }
        String id = UUID.randomUUID().toString();
        Subscriber added = new Subscriber(subscriber, publisher, keys);
        added.expiresAt = System.currentTimeMillis() + durationInMillis;
        subscriptions.put(id, added);
        SubscriptionReply reply = success(id, durationInMillis);
        // The reply holds each key's current value in request order, so the subscriber starts from
        // them.
        reply.setSubscribedProperties(current);
        return reply;
    }

    @Override
    public synchronized SubscriptionReply renewSubscription(String subscriptionId, long durationInMillis) {
        Subscriber subscriber = subscriptionId == null ? null : subscriptions.get(subscriptionId);
        long now = System.currentTimeMillis();
        // An unknown id, a lapsed subscription or a duration of zero or less each give FAILURE
        // with reason NONE; otherwise the new expiry counts from now, not from the old expiry.
        if (subscriber == null || subscriber.expiresAt <= now || durationInMillis <= 0) {
            return failure(SubscriptionResultReason.NONE);
        }
        subscriber.expiresAt = now + durationInMillis;
        return success(subscriptionId, durationInMillis);
    }

    @Override
    public synchronized ResultCode cancelSubscription(String subscriptionId) {
        // SUCCESS only when an entry was removed, so a second cancel of the same id fails.
        return subscriptionId != null && subscriptions.remove(subscriptionId) != null ? ResultCode.SUCCESS : ResultCode.FAILURE;
    }
}
