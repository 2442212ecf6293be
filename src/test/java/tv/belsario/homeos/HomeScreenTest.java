/*
 * Tests the home-screen layer built on the device layer: HomeDiscoveryAndroidImpl turning cached
 * devices into HomeDevice values and telling listeners of cache changes only while subscribed, and
 * HomeFlowsAndroidImpl opening the cast picker through CastDialogLauncher and connecting to the
 * picked device. Setup starts the TV with both flags true and runs discovery. Teardown dismisses
 * any dialog still shown, disconnects, clears the app adapter and stops the TV, because
 * CastDialogLauncher and ConnectionStateManager are reached through getInstance and would
 * otherwise keep this test's dialog and connection.
 */
package tv.belsario.homeos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.belsario.devices.StandInTvSupport.await;
import static tv.belsario.devices.StandInTvSupport.findStandInTvs;
import static tv.belsario.devices.StandInTvSupport.startStandInTv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import tv.belsario.R;
import tv.belsario.api.BelsarioContext;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.devices.discovery.DeviceDiscovery;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.homeos.discovery.HomeDevice;
import tv.belsario.homeos.discovery.HomeDeviceType;
import tv.belsario.homeos.flows.HomeFlowOptions;
import tv.belsario.homeos.flows.HomeFlowState;
import tv.belsario.homeos.flows.HomeFlowType;
import tv.belsario.stub.StandInTv;
import tv.belsario.ui.CastDialogLauncher;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInTv tv;

    @Before
    public void findTheStandInTvs() throws Exception {
        tv = startStandInTv(true, true);
        findStandInTvs(app);
    }

    @After
    public void stopTheStandInTvs() throws Exception {
        if (null != CastDialogLauncher.getInstance().getShownDialog()) {
            CastDialogLauncher.getInstance().getShownDialog().dismiss();
        }
        ConnectionStateManager.getInstance().disconnect(true);
        BelsarioContext.getInstance().setAppAdapter(app, null);
        tv.stop();
    }

    /**
     * Returns the first device of the given type and fails the test with an AssertionError when
     * none is listed.
     */
    private static HomeDevice homeDevice(List<HomeDevice> devices, HomeDeviceType type) {
        for (HomeDevice device : devices) {
            if (type == device.getType()) {
                return device;
            }
        }
        throw new AssertionError("No " + type);
    }

    @Test
    public void deviceListFollowsTheCacheWhileSubscribed() throws Exception {
        HomeDiscoveryAndroidImpl discovery = new HomeDiscoveryAndroidImpl(app);
        List<HomeDevice> devices = discovery.getDevices();
        // Both discovered TVs appear, and the WEBOS entry must equal a HomeDevice built from all
        // six constructor values.
        assertEquals(2, devices.size());
        HomeDevice webOs = homeDevice(devices, HomeDeviceType.WEBOS);
        assertEquals(new HomeDevice("webos-stand-in", "Living Room webOS TV", "OLED55", "55C1", "LG Electronics",
            HomeDeviceType.WEBOS), webOs);
        assertEquals("Bedroom Roku", homeDevice(devices, HomeDeviceType.ROKU).getName());

        AtomicInteger told = new AtomicInteger();
        // The listener only counts calls; subscribe is what ties it to cache changes.
        discovery.addDiscoveryListener(told::incrementAndGet);
        discovery.subscribe();
        // Clearing the cache while subscribed must produce exactly one call.
        DeviceCache.getInstance().clear();
        await(() -> told.get() == 1);
        discovery.unsubscribe();
        // After unsubscribe, a fresh search refills the cache with both devices, yet the count
        // stays at 1, so an unsubscribed listener hears nothing.
        DeviceDiscovery.getInstance().search();
        await(() -> DeviceCache.getInstance().getDeviceCount() == 2);
        assertEquals(1, told.get());
    }

    @Test
    public void castFlowOpensThePickerPinnedToTheDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        HomeDevice webOs = homeDevice(new HomeDiscoveryAndroidImpl(app).getDevices(), HomeDeviceType.WEBOS);
        HomeFlowsAndroidImpl flows = new HomeFlowsAndroidImpl();

        // The flow is first started with the application context rather than an Activity; whatever
        // that shows is kept in before, so the Activity-based picker can be told apart from it.
        flows.startFlow(HomeFlowType.CAST, HomeFlowState.SELECT_DEVICE, new HomeFlowOptions(app, webOs));
        // idleMainLooper runs the UI work posted by startFlow, so getShownDialog is read only
        // after it has had its chance to show a dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog before = CastDialogLauncher.getInstance().getShownDialog();

        flows.startFlow(HomeFlowType.CAST, HomeFlowState.SELECT_DEVICE, new HomeFlowOptions(activity, webOs));
        ShadowLooper.idleMainLooper();
        AlertDialog picker = CastDialogLauncher.getInstance().getShownDialog();
        // The picker is a new, showing dialog that lists only the device named in the options.
        assertTrue(picker != before && picker.isShowing());
        assertEquals(1, picker.getListView().getAdapter().getCount());
        assertEquals("Living Room webOS TV", picker.getListView().getAdapter().getItem(0));
        // Clicking the single row connects to that device, and the test waits for SCREEN_CONNECTED
        // before checking which device is selected.
        shadowOf(picker).clickOnItem(0);
        await(() -> ScreenState.SCREEN_CONNECTED == ConnectionStateManager.getInstance().getScreenState());
        DeviceConnection connected = ConnectionStateManager.getInstance().getDeviceConnection();
        assertEquals("webos-stand-in", connected.mBelsarioUniqueDeviceID);

        // Starting the same flow again while the picker is showing gives back the same dialog
        // instead of opening another.
        flows.startFlow(HomeFlowType.CAST, HomeFlowState.SELECT_DEVICE, new HomeFlowOptions(activity, webOs));
        ShadowLooper.idleMainLooper();
        assertSame(picker, CastDialogLauncher.getInstance().getShownDialog());
    }
}
