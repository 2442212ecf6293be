package com.amazon.whisperlink.rcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solmerex.client.api.ConfigData;
import com.solmerex.client.api.ConfigurationSyncCallback;
import com.solmerex.client.api.RemoteConfigurationManager;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This class responsible for
 * 1) scheduling and performing sync operations
 * 2) notifying listeners
 *
 * ConfigurationSyncOperation has a TIMER to schedule sync requests. The time of the next expected sync is stored
 * in the shared preferences as epoch time.
 *
 * When a periodic operation is created after a successful sync, it checks whether the stored next sync time is
 * bigger than the current epoch time. If it is, the sync is scheduled for later; otherwise it starts right away.
 */
public class ConfigurationSyncOperation {
    private static final String TAG = ConfigurationSyncOperation.class.getSimpleName();

    // Preference keys
    public static final String KEY_NEXT_EXPECTED_SYNC_MILLIS = "nextExpectedSyncMillis";

    /**
     * Divides the randomized interval after a failed or throttled sync, so with the default 3 a 12
     * to 36 hour window becomes 4 to 12 hours. A configured value of 0 makes the division throw
     * ArithmeticException.
     */
    public static final String KEY_SYNC_FAILED_INTERVAL_DIVISOR = "configSyncFailedIntervalDivisor";
    public static final int    DEFAULT_SYNC_FAILED_INTERVAL_DIVISOR = 3;

    /** Minimum time interval between two syncs */
    public static final String KEY_SYNC_MIN_INTERVAL_MILLIS = "configSyncMinIntervalMillis";
    /**
     * Default window is 12 to 36 hours; with both defaults a successful sync waits a random 12h +
     * 24h * r, where r is in [0, 1).
     */
    public static final long   DEFAULT_SYNC_MIN_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS);

    /** Maximum time interval between two syncs */
    public static final String KEY_SYNC_MAX_INTERVAL_MILLIS = "configSyncMaxIntervalMillis";
    public static final long   DEFAULT_SYNC_MAX_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(36, TimeUnit.HOURS);

    private RemoteConfigurationManager mManager;

    private Context mContext;

    /** Timer used internally by this operation to schedule sync callbacks. */
    private Timer mTimer;
    /** {@link Timer} scheduled sync operation task. */
    private TimerTask mScheduledSyncTask;

    /** This operation performs a sync period or only once? */
    private boolean mPeriodicSync;

    /** The min sync time interval we will read from configuration */
    private long minSyncInterval;

    /** The max sync time interval we will read from configuration */
    private long maxSyncInterval;

    /** The sync time interval divisor we will read from configuration */
    private int syncIntervalDivisor;

    /**
     * True while no request is in flight; startSync refuses to start another until a callback sets
     * it back.
     */
    private boolean isSyncFinished;

    /**
     * Latched once true; hasAnySyncSucceeded never resets it.
     */
    private boolean anySyncSucceeded;

    /** The listener to be notified when configuration update. */
    private RemoteConfiguration.Listener listener;

    /**
     * {@link ConfigurationSyncOperation} constructor
     *
     * @param manager the remote configuration manager used to read and sync the configuration
     * @param context {@link Context}
     * @param periodicSync Perform and schedule sync operation multiple times (true) or only once (false)
     */
    public ConfigurationSyncOperation(RemoteConfigurationManager manager, Context context, boolean periodicSync) {
        mManager = manager;
        mContext = context;
        mPeriodicSync = periodicSync;
        // Starts true so the first startSync below is not rejected as overlapping.
        isSyncFinished = true;

        anySyncSucceeded = false;

        // Values are read only here, so later configuration changes to the interval keys take
        // effect only for a new operation.
        JSONObject jsonConfig = mManager.openConfiguration().getJsonObject();

        // Set Min Sync Interval Duration
        minSyncInterval = jsonConfig.optLong(KEY_SYNC_MIN_INTERVAL_MILLIS, DEFAULT_SYNC_MIN_INTERVAL_MILLIS);

        // Set Max Sync Interval Duration
        maxSyncInterval = jsonConfig.optLong(KEY_SYNC_MAX_INTERVAL_MILLIS, DEFAULT_SYNC_MAX_INTERVAL_MILLIS);

        syncIntervalDivisor = jsonConfig.optInt(KEY_SYNC_FAILED_INTERVAL_DIVISOR, DEFAULT_SYNC_FAILED_INTERVAL_DIVISOR);

        // A one-shot operation schedules nothing here and waits for sync() to be called.
        if(mPeriodicSync) {
            if(!hasAnySyncSucceeded()) {
                startSync();
            } else {
                // We should pull next sync value from shared preference
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
                // A missing key yields 0, which is always in the past and so triggers an immediate
                // sync.
                long nextSyncEpochTime = prefs.getLong(KEY_NEXT_EXPECTED_SYNC_MILLIS, 0);

                // Make sure nextSyncEpochTime is bigger than current time
                if(nextSyncEpochTime > System.currentTimeMillis()) {
                    // Current time is read twice, so the delay can come out a few milliseconds
                    // shorter than the stored gap; it stays positive only because the check just
                    // passed.
                    scheduleNextSync(nextSyncEpochTime - System.currentTimeMillis());
                } else {
                    startSync();
                }
            }
        }
    }

    /**
     * Only acts until the first success; afterwards connectivity changes leave the timer schedule
     * alone.
     */
    public synchronized void onNetworkEvent(NetworkStateSnapshot networkState) {
        // If never had a successful sync and if we just ensured that we're connected then start synchronization
        if(!hasAnySyncSucceeded()) {
            if(networkState.isWifiOrEthernetOrMobileConnected()) {
                // Cancels a pending retry so it cannot fire right after this immediate sync.
                if(mScheduledSyncTask != null) {
                    mScheduledSyncTask.cancel();
                }
                startSync();
            }
        }
    }

    /**
     * Sync current configuration
     * @param listener a implementation of {@link RemoteConfiguration.Listener}
     */
    public synchronized void sync(RemoteConfiguration.Listener listener) {
        this.listener = listener;
        this.startSync();
    }

    /**
     * Whether any sync request has succeeded? Basically, this checks whether the current configuration is non-empty
     * @return true means any sync request has succeeded, false means otherwise
     */
    private boolean hasAnySyncSucceeded() {
        // Non-empty stored configuration counts as success, so a configuration persisted by an
        // earlier run skips the initial forced sync.
        if(!anySyncSucceeded) {
            JSONObject jsonConfig = mManager.openConfiguration().getJsonObject();
            if(jsonConfig != null && jsonConfig.length() > 0) {
                anySyncSucceeded = true;
            }
        }
        return anySyncSucceeded;
    }

    /**
     * Sync immediately
     */
    private synchronized void startSync() {
        // Drops overlapping requests rather than queueing them; the caller's listener from sync()
        // is still notified when the running one ends.
        if(!isSyncFinished) {
            Log.info(TAG, "Last sync operation is not finished yet.");
            return;
        }

        //unschedule next sync
        unScheduleNextSync();

        // Must be set before the request so that a re-entrant call during it is rejected.
        isSyncFinished = false;
        Log.info(TAG, "Start sync");
        mManager.sync(new ConfigurationSyncCallback() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onConfigurationModified(ConfigData syncedConfiguration) {
                Log.info(TAG, "Sync successful. Received a modified configuration");
                Log.debug(TAG, "New configuration:\n" + syncedConfiguration.getJson());
                // Records timing before broadcasting, so listeners that trigger another sync see
                // the finished flag already cleared.
                registerLastSyncTime(true);
                RemoteConfiguration.getInstance().configurationUpdated(syncedConfiguration.getJson());
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onConfigurationUnmodified(ConfigData syncedConfiguration) {
                Log.info(TAG, "Sync successful. Received an unmodified configuration");
                registerLastSyncTime(true);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onThrottle(long waitPeriodMillis) {
                Log.warning(TAG, "Sync was throttled. Request ignored after exceeding frequency limit");
                // Throttling is treated as a failure and gets the shorter retry interval; the
                // server's wait period is not used.
                registerLastSyncTime(false);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(Exception e) {
                Log.warning(TAG, "Synchronization failed", e);
                registerLastSyncTime(false);
            }
        });
    }

    /**
     * Schedule next sync with delay
     * @param delay the delay time
     */
    private void scheduleNextSync(long delay) {
        Log.debug(TAG, "scheduleNextSync() time interval: " + delay);
        // Created lazily, so one-shot operations that never retry never start a timer thread.
        if(mTimer == null) {
            mTimer = new Timer();
        }

        //unschedule next sync
        unScheduleNextSync();

        // Start operation with delay
        mScheduledSyncTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; startSync is synchronized, which serializes it with
                // the network and sync() paths.
                startSync();
            }
        };
        mTimer.schedule(mScheduledSyncTask, delay);
    }

    /**
     * Cancel current sync task
     */
    private void unScheduleNextSync() {
        if(mScheduledSyncTask != null) {
            mScheduledSyncTask.cancel();
        }
    }

    /**
     * Records the end of a sync, stores the next expected sync time and schedules the next sync if needed.
     */
    private void registerLastSyncTime(boolean succeeded) {
        // Cleared first so a sync started from the scheduled timer or listener is not rejected.
        isSyncFinished = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).edit();
        long now = System.currentTimeMillis();
        // We generate next sync value
        long expectDuration = minSyncInterval + (long)((maxSyncInterval - minSyncInterval) * new Random().nextDouble());

        // If the last sync was failed, we make sure next sync is faster
        if(!succeeded) {
            // Integer division; e.g. 30 hours with divisor 3 gives 10 hours.
            expectDuration = expectDuration / syncIntervalDivisor;
        }

        long nextSyncEpochTime = now + expectDuration;
        // Save this time into Shared Preference because it will be used later
        editor.putLong(ConfigurationSyncOperation.KEY_NEXT_EXPECTED_SYNC_MILLIS, nextSyncEpochTime);
        // Synchronous commit so the time is persisted before scheduling; the constructor reads it
        // back on the next start.
        editor.commit();

        // One-shot operations still retry after a failure, but stop scheduling after their first
        // success.
        if(mPeriodicSync || !succeeded) {
            // Only update timer if app is configured to periodically sync or this is a failure and we need to retry sooner
            scheduleNextSync(expectDuration);
        }

        // We notify the listener here
        if(listener != null) {
            // Sent with the current stored configuration whether or not this sync succeeded or
            // changed anything.
            listener.onConfigurationUpdated(mManager.openConfiguration().getJson());
        }
    }
}
