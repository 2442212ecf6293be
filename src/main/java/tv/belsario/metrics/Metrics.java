package tv.belsario.metrics;

import tv.belsario.utils.Logger;

/**
 * Usage events, written to the log.
 */
public class Metrics {
    private static final String TAG = "Metrics";

    /**
     * Called each time the device picker opens, in either of its forms.
     */
    public static void logDeviceSelectionShown() {
        Logger.i(TAG, "Device selection shown");
    }
}
