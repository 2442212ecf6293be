/*
 * Schedules a one-shot timer task that renews a subscription shortly before it expires. The task
 * comes from getAutoRenewalTask, whose version here returns null, so autoRenew in this class only
 * logs a warning unless an override supplies a task.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SubscriptionRenewer {
    private static final String TAG = "SubscriptionRenewer";

    protected static final long RENEWAL_THRESHOLD_TIME_IN_MILLIS = 1000;

    protected String subscriptionId;
    protected long expirationTimeInMillis;
    protected Timer autoRenewalTimer;

    public SubscriptionRenewer(String subscriptionId, long expirationTimeInMillis, boolean startRenewal) {
        this.subscriptionId = subscriptionId;
        this.expirationTimeInMillis = expirationTimeInMillis;
    }

    public synchronized void autoRenew() {
        Log.info(TAG, "Starting auto renewal for :" + subscriptionId);
        // Any earlier timer is cancelled first, so at most one renewal is pending per renewer.
        cancelAutoRenewal();

        TimerTask autoRenewalTask = getAutoRenewalTask();

        // A zero or negative expiration is treated as invalid and nothing is scheduled.
        if (autoRenewalTask == null || expirationTimeInMillis <= 0) {
            Log.warning(TAG, "Either Auto Renewal Task not set [" + autoRenewalTask
                    + "] or expiration time is not valid " + expirationTimeInMillis
                    + ". Cannot auto-renew");
            return;
        }

        autoRenewalTimer = new Timer();

        // Reduce the expiration time to avoid going past the expiration date
        // of a subscription
        long expirationTimeInMillis = this.expirationTimeInMillis;
        // Renewal fires one threshold early: an expiration of 5000 gives a delay of 4000, while
        // 1000 or less is used unchanged as the delay.
        if (expirationTimeInMillis > RENEWAL_THRESHOLD_TIME_IN_MILLIS) {
            expirationTimeInMillis -= RENEWAL_THRESHOLD_TIME_IN_MILLIS;
        }

        autoRenewalTimer.schedule(autoRenewalTask, expirationTimeInMillis);
    }

    public synchronized void cancelAutoRenewal() {
        if (autoRenewalTimer != null) {
            autoRenewalTimer.cancel();
            // Clearing the field lets a later cancel or autoRenew see that no timer is pending.
            autoRenewalTimer = null;
        }
    }

    public TimerTask getAutoRenewalTask() {
        return null;
    }
}
