package tv.belsario.ui;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Collections;
import java.util.List;

import tv.belsario.api.session.BelsarioSession;
import tv.belsario.device.session.playback.PlaybackTracker;
import tv.belsario.devices.connection.model.DeviceConnection;
import tv.belsario.devices.connection.state.ConnectionState.ScreenState;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.metrics.Metrics;
import tv.belsario.ui.workflow.managers.selection.DeviceSelector;
import tv.belsario.video.VideoItem;

/**
 * Opens the device picker: a dialog listing the TVs that the SDK can control by name, which
 * connects to the chosen one, or only the device that DeviceSelector pins it to; while a TV is
 * connected, it offers to disconnect instead, and to play the video that the cast button was
 * clicked with.
 */
public class CastDialogLauncher {
    private static final CastDialogLauncher INSTANCE = new CastDialogLauncher();
    private final SelectCardHelper selectCardHelper = new SelectCardHelper();
    private final Controller controller = new Controller();
    /**
     * Replaced by each new picker and never cleared, so it can point to a closed dialog.
     */
    private AlertDialog shown;

    public static CastDialogLauncher getInstance() {
        return INSTANCE;
    }

    public SelectCardHelper getSelectCardHelper() {
        return selectCardHelper;
    }

    public Controller getController() {
        return controller;
    }

    /** The cast button's entry to the picker. */
    public class SelectCardHelper {
        public void show(Activity activity) {
            showPicker(activity);
        }
    }

    /** The session manager's entry to the picker. */
    public class Controller {
        public void showCastDialog(Activity activity) {
            showPicker(activity);
        }
    }

    /** @return the picker last opened, or null */
    public AlertDialog getShownDialog() {
        return shown;
    }

    /**
     * Builds a new dialog on every call; an earlier picker is not dismissed here.
     */
    private void showPicker(Activity activity) {
        final ConnectionStateManager connections = ConnectionStateManager.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DeviceConnection connected = connections.getDeviceConnection();
        // Disconnect and Play are offered only when a device is known and its screen is connected;
        // any other state shows the device list.
        if (null != connected && ScreenState.SCREEN_CONNECTED == connections.getScreenState()) {
            builder.setTitle(connected.mFriendlyName)
                .setPositiveButton("Disconnect", (dialog, which) -> connections.disconnect(false));
            final BelsarioSession session = BelsarioSession.getCurrent();
            VideoItem video = PlaybackTracker.getInstance().getVideo();
            if (null != session && null != video) {
                // Play needs both a current session and a tracked video; its title is fixed when
                // the dialog is built.
                builder.setNeutralButton("Play " + video.getTitle(), (dialog, which) -> session.playTrackedVideo());
            }
        } else {
            DeviceConnection pinned = DeviceSelector.getInstance().takePinnedDevice();
            final List<DeviceConnection> devices = null != pinned ? Collections.singletonList(pinned)
                : DeviceCache.getInstance().getAllowedDeviceList();
            // names and devices share indexes, so the tapped index picks the matching device; an
            // empty list shows only the title and Cancel.
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = devices.get(i).mFriendlyName;
            }
            builder.setTitle("Cast to").setItems(names, (dialog, which) -> connections.connect(devices.get(which)));
        }
        // Cancelling ends the tracking, so the video does not play on a later connection.
        shown = builder.setNegativeButton("Cancel", (dialog, which) -> PlaybackTracker.getInstance().takeVideo())
            .setOnCancelListener(dialog -> PlaybackTracker.getInstance().takeVideo()).show();
        // Counted on every opening, whichever form the dialog takes.
        Metrics.logDeviceSelectionShown();
    }
}
