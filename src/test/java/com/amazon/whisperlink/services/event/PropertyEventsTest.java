/*
 * Runs property publish/subscribe end to end on the local platform. Before each test, the platform
 * is bound, a callback service whose `PropertySubscriber` handler queues each changed property as
 * key=value into `told` is registered, a publisher description with volume=1 is registered, and a
 * protocol to `PropertyPublisherService` is opened. The tests subscribe through
 * `PropertyPublisher.Client` with that callback, change properties through `WPENPublisherUtil` or
 * an `InstallNotification`, and read `told` to see which changes reached the subscriber. After
 * each test, the transport is closed and the properties are deregistered before the platform is
 * unbound.
 */
package com.amazon.whisperlink.services.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.android.util.InstallNotification;
import com.amazon.whisperlink.core.platform.PlatformCoreManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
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
import com.amazon.whisperlink.services.activity.ActivityRegistrarUtil;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.WPThreadDrain;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PropertyEventsTest {
    /**
     * A listener that ignores every callback; it is needed only to bind the platform.
     */
    private final WhisperLinkPlatformListener bound = (WhisperLinkPlatformListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {WhisperLinkPlatformListener.class}, (proxy, method, args) -> null);
    private final PlatformCoreManager platform = PlatformCoreManager.getPlatform();
    /** What the subscriber's callback service was told: each changed property as key=value. */
    private final BlockingQueue<String> told = new LinkedBlockingQueue<>();
    private final Description publisher = new Description();
    private Device local;
    private DeviceCallback callback;
    private TProtocol protocol;

    @Before
    public void startPlatformWithASubscriber() throws Exception {
        WhisperLinkPlatform.bind(RuntimeEnvironment.getApplication(), bound);
        // Queues one entry per changed property, so a single change of volume to 2 yields
        // "volume=2".
        final PropertySubscriber.Iface subscriber = (subscriptionId, from, changed) -> {
            for (Property property : changed) {
                told.add(property.getKey() + "=" + property.getValue());
            }
        };
        DefaultService callbackService = new DefaultService("test.subscriber") {
            @Override
            public TProcessor createProcessor() {
                return new PropertySubscriber.Processor<>(subscriber);
            }
        };
        platform.registerService(callbackService);
        local = WhisperLinkUtil.getLocalDevice(false);
        // Pairs the local device with the callback service, which tells the publisher where to
        // deliver change notices.
        callback = new DeviceCallback(local, callbackService.getDescription());
        publisher.setSid("test.publisher");
        WPENPublisherUtil.registerProperties(publisher, Arrays.asList(new Property("volume", "1")));
        protocol = platform.openProtocol(local, PropertyPublisherService.SID);
    }

    @After
    public void stopPlatform() throws InterruptedException {
        protocol.getTransport().close();
        WPENPublisherUtil.deregisterAllProperties(publisher);
        WhisperLinkPlatform.unbind(bound);
        WPThreadDrain.drain();
    }

    /**
     * Builds one `PropertySubscriptionInfo` per key and subscribes with the given duration in
     * milliseconds over the shared protocol.
     */
    private SubscriptionReply subscribe(Description to, long duration, String... keys) throws Exception {
        List<PropertySubscriptionInfo> infos = new ArrayList<>();
        for (String key : keys) {
            infos.add(new PropertySubscriptionInfo().setKey(key));
        }
        return new PropertyPublisher.Client(protocol).subscribe(callback, to, infos, duration);
    }

    private void change(String value) {
        WPENPublisherUtil.propertiesChanged(publisher, Collections.singletonList(new Property("volume", value)));
    }

    /**
     * Retries up to 500 times, sleeping 10 ms and idling the main looper each time (about 5 s),
     * then asserts the condition once more so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test(timeout = 30000)
    public void subscriberIsToldOfChangesUntilItCancels() throws Exception {
        SubscriptionReply reply = subscribe(publisher, 60000, "volume");
        assertEquals(SubscriptionResult.SUCCESS, reply.getResult());
        Subscription subscription = new Subscription(reply, null, local, publisher);
        // The expiration equals the requested 60000 ms duration, and the reply already carries the
        // registered value "1".
        assertEquals(60000, subscription.getExpirationTimeInMillis());
        assertEquals("1", subscription.getProperty("volume").getValue());

        change("2");
        assertEquals("volume=2", told.poll(10, TimeUnit.SECONDS));
        assertEquals(ResultCode.SUCCESS, subscription.cancel());
        change("3");
        // After cancelling, no notice may arrive within 1 s.
        assertNull(told.poll(1, TimeUnit.SECONDS));

        // "brightness" was never registered, so the whole request is refused even though "volume"
        // is valid.
        SubscriptionReply refused = subscribe(publisher, 60000, "volume", "brightness");
        assertEquals(SubscriptionResult.FAILURE, refused.getResult());
        assertEquals(SubscriptionResultReason.INVALID_PROPERTY, refused.getReason());
    }

    @Test(timeout = 30000)
    public void autoRenewalKeepsASubscriptionLiveUntilCancelled() throws Exception {
        // A 1500 ms subscription that would lapse by the time of the change 3000 ms later unless
        // `autoRenew` extends it.
        Subscription subscription = new Subscription(subscribe(publisher, 1500, "volume"), null, local, publisher);
        subscription.autoRenew();
        Thread.sleep(3000);
        change("2");
        assertEquals("volume=2", told.poll(10, TimeUnit.SECONDS));

        subscription.cancelAutoRenewal();
        // 2500 ms exceeds the 1500 ms duration, so without renewal the subscription has lapsed
        // before this change.
        Thread.sleep(2500);
        change("3");
        assertNull(told.poll(1, TimeUnit.SECONDS));
    }

    @Test(timeout = 30000)
    public void installNotificationPublishesItsPropertiesUntilRevoked() throws Exception {
        InstallNotification notification = new InstallNotification("B00ASIN", "tv.belsario.test");
        Description app = new Description();
        app.setSid("tv.belsario.test");
        Map<String, String> properties = new HashMap<>();
        properties.put(InstallNotification.TITLE, "Movie");
        properties.put(InstallNotification.IMAGE_URI, "http://127.0.0.1/poster.png");
        // Notifying publishes the properties under the sid "tv.belsario.test" and registers an
        // activity carrying the first constructor argument as its store id.
        notification.notify(properties);
        await(() -> ActivityRegistrarUtil.getInstance().getActivities().size() == 1);
        assertEquals("B00ASIN", ActivityRegistrarUtil.getInstance().getActivities().get(0).getStoreId());

        // Subscribes to a description with the same sid as the notification, which is where its
        // properties are published.
        SubscriptionReply reply = subscribe(app, 60000, InstallNotification.TITLE, InstallNotification.IMAGE_URI);
        Subscription subscription = new Subscription(reply, null, local, app);
        assertEquals("Movie", subscription.getProperty(InstallNotification.TITLE).getValue());
        assertEquals("http://127.0.0.1/poster.png", subscription.getProperty(InstallNotification.IMAGE_URI).getValue());
        notification.notify(Collections.singletonMap(InstallNotification.TITLE, "Movie 2"));
        // A later notify with one key publishes only that change to the subscriber.
        assertEquals("title=Movie 2", told.poll(10, TimeUnit.SECONDS));

        notification.revoke();
        await(() -> ActivityRegistrarUtil.getInstance().getActivities().isEmpty());
        // Revocation takes effect asynchronously, so subscribing is retried until it fails; an
        // exception in between counts as not yet failed.
        await(() -> {
            try {
                return subscribe(app, 60000, InstallNotification.TITLE).getResult() == SubscriptionResult.FAILURE;
            } catch (Exception e) {
                return false;
            }
        });
        try {
            // Notifying with an empty map after revocation must throw `IllegalArgumentException`.
            notification.notify(new HashMap<String, String>());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
