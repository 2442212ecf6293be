package tv.belsario.devices;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import tv.belsario.api.BelsarioAppAdapter;
import tv.belsario.api.BelsarioContext;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.model.DeviceType;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.devices.discovery.DeviceDiscovery;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.stub.StandInTv;

/** For tests against the stand-in TV: starting and finding it, and waiting on the main looper. */
public class StandInTvSupport {
    /** Starts the stand-in TV and points discovery and the webOS port at it. */
    public static StandInTv startStandInTv(boolean webOsHasReceiver, boolean rokuHasReceiver) throws Exception {
        // The ports the TV actually uses are read back from it afterwards, so the two properties
        // are set only once it exists.
        StandInTv tv = new StandInTv(0, 0, webOsHasReceiver, rokuHasReceiver);
        System.setProperty(DeviceDiscovery.SEARCH_ADDRESS_PROPERTY, "127.0.0.1:" + tv.getSsdpPort());
        System.setProperty(ConnectionStateManager.WEBOS_PORT_PROPERTY, String.valueOf(tv.getSsapPort()));
        return tv;
    }

    /** Turns the SDK on with an app adapter that answers nothing, from an empty cache, and waits until both stand-in TVs are found. */
    public static void findStandInTvs(Context context) throws InterruptedException {
        // Empty the cache first, so the count of two below is reached only by this discovery and
        // not by devices left from an earlier test.
        DeviceCache.getInstance().clear();
        BelsarioContext.getInstance().setAppAdapter(context, (BelsarioAppAdapter) Proxy.newProxyInstance(
            StandInTvSupport.class.getClassLoader(), new Class<?>[] {BelsarioAppAdapter.class}, (proxy, method, args) -> null));
        await(() -> DeviceCache.getInstance().getDeviceCount() == 2);
    }

    /** @return the allowed device of that type that discovery found */
    public static DeviceConnection device(DeviceType type) {
        for (DeviceConnection device : DeviceCache.getInstance().getAllowedDeviceList()) {
            if (type == device.getDeviceType()) {
                return device;
            }
        }
        throw new AssertionError("No " + type);
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // This runs at most 6000 turns of 10 ms, so about 60 s. The main looper is idled each turn
        // so that work posted to it runs while the test waits.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
