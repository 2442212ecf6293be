/*
 * Keeps one set per listener interface and fans each platform, device, time, network, certificate,
 * account and name event out to every listener in the matching set. registerListener puts a
 * listener into every set whose interface it implements, so one object can receive several kinds
 * of event, and deregisterListener removes it from those same sets. Each send method holds its
 * set's lock for the whole loop and catches exceptions per listener, so a listener that throws is
 * logged and the remaining listeners are still called.
 */
package com.amazon.whisperlink.platform.event;

import com.amazon.whisperlink.platform.listener.AccountChangeListener;
import com.amazon.whisperlink.platform.listener.CertificateChangeListener;
import com.amazon.whisperlink.platform.listener.DeviceStateListener;
import com.amazon.whisperlink.platform.listener.EventListener;
import com.amazon.whisperlink.platform.listener.NameChangeListener;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.platform.listener.PlatformStateListener;
import com.amazon.whisperlink.platform.listener.TimeChangeEventListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NetworkStateSnapshot;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EventManager {
    private static final String TAG = "EventManager";
    /**
     * Collections.synchronizedSet guards single calls such as add and remove, but iteration has to
     * lock the set itself, which is why each send method synchronizes on the set it walks. Being
     * HashSets, the sets rely on the listener's equals and hashCode, and a listener registered
     * twice is stored once and called once.
     */
    private final Set<AccountChangeListener> accountChangeListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<CertificateChangeListener> certificateChangeListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<DeviceStateListener> deviceStateListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<NameChangeListener> nameChangeListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<NetworkStateListener> networkStateListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<PlatformStateListener> platformStateListeners = Collections.synchronizedSet(new HashSet<>());
    private final Set<TimeChangeEventListener> timeChangeListeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * The instanceof checks are independent ifs rather than else-ifs, so a listener implementing
     * both DeviceStateListener and NetworkStateListener, for instance, lands in both sets.
     */
    public void registerListener(EventListener listener) {
        // A null listener is only logged; it then matches no instanceof check, so nothing is
        // added.
        if (listener == null) {
            Log.error(TAG, "Cannot register a null listener");
        }
        if (listener instanceof DeviceStateListener) {
            this.deviceStateListeners.add((DeviceStateListener) listener);
        }
        if (listener instanceof TimeChangeEventListener) {
            this.timeChangeListeners.add((TimeChangeEventListener) listener);
        }
        if (listener instanceof NetworkStateListener) {
            this.networkStateListeners.add((NetworkStateListener) listener);
        }
        if (listener instanceof PlatformStateListener) {
            this.platformStateListeners.add((PlatformStateListener) listener);
        }
        if (listener instanceof CertificateChangeListener) {
            this.certificateChangeListeners.add((CertificateChangeListener) listener);
        }
        if (listener instanceof AccountChangeListener) {
            this.accountChangeListeners.add((AccountChangeListener) listener);
        }
        if (listener instanceof NameChangeListener) {
            this.nameChangeListeners.add((NameChangeListener) listener);
        }
    }

    /**
     * Removing a listener that was never registered leaves the sets unchanged; null is logged and
     * matches nothing.
     */
    public void deregisterListener(EventListener listener) {
        if (listener == null) {
            Log.error(TAG, "Cannot deregister a null listener");
        }
        if (listener instanceof DeviceStateListener) {
            this.deviceStateListeners.remove(listener);
        }
        if (listener instanceof TimeChangeEventListener) {
            this.timeChangeListeners.remove(listener);
        }
        if (listener instanceof NetworkStateListener) {
            this.networkStateListeners.remove(listener);
        }
        if (listener instanceof PlatformStateListener) {
            this.platformStateListeners.remove(listener);
        }
        if (listener instanceof CertificateChangeListener) {
            this.certificateChangeListeners.remove(listener);
        }
        if (listener instanceof AccountChangeListener) {
            this.accountChangeListeners.remove(listener);
        }
        if (listener instanceof NameChangeListener) {
            this.nameChangeListeners.remove(listener);
        }
    }

    public void sendOnStartedEvent() {
        // Listeners run on the caller's thread while the lock is held, so a concurrent register or
        // deregister on this set waits until every listener returns. Callbacks must not add to or
        // remove from the set being dispatched, because changing it mid-loop makes the iterator
        // throw outside the per-listener catch.
        synchronized (this.platformStateListeners) {
            for (PlatformStateListener listener : this.platformStateListeners) {
                try {
                    listener.onStarted();
                } catch (Exception e) {
                    // Only the listener is logged, not the exception, and the loop moves on to the
                    // next listener.
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    public void sendOnStoppingEvent() {
        synchronized (this.platformStateListeners) {
            for (PlatformStateListener listener : this.platformStateListeners) {
                try {
                    listener.onStopping();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    /**
     * Sleep and wake-up share the device-state set, so a listener gets both or neither.
     */
    public void sendOnSleepEvent() {
        synchronized (this.deviceStateListeners) {
            for (DeviceStateListener listener : this.deviceStateListeners) {
                try {
                    listener.onSleep();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    public void sendOnWakeUpEvent() {
        synchronized (this.deviceStateListeners) {
            for (DeviceStateListener listener : this.deviceStateListeners) {
                try {
                    listener.onWakeUp();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    /**
     * HashSet iteration order is unspecified, so no listener can rely on being called before
     * another.
     */
    public void sendSystemTimeChangedEvent() {
        synchronized (this.timeChangeListeners) {
            for (TimeChangeEventListener listener : this.timeChangeListeners) {
                try {
                    listener.handleSystemTimeChange();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    /**
     * Every listener receives the same snapshot reference.
     */
    public void sendOnNetworkEvent(NetworkStateSnapshot networkStateSnapshot) {
        synchronized (this.networkStateListeners) {
            for (NetworkStateListener listener : this.networkStateListeners) {
                try {
                    listener.onNetworkEvent(networkStateSnapshot);
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling listener :" + listener);
                }
            }
        }
    }

    /**
     * Unlike the state events, certificate, account and name dispatch logs each delivery and
     * passes the caught exception to the error log as well as the listener.
     */
    public void sendCertificateChangedEvent() {
        Log.debug(TAG, "Received certificate Changed");
        synchronized (this.certificateChangeListeners) {
            for (CertificateChangeListener listener : this.certificateChangeListeners) {
                Log.debug(TAG, "Firing certificate Changed to :" + listener);
                try {
                    listener.certificateChanged();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling CertChangeListener :" + listener, e);
                }
            }
        }
    }

    public void sendAccountChangedEvent() {
        Log.debug(TAG, "Received listener Changed");
        synchronized (this.accountChangeListeners) {
            for (AccountChangeListener listener : this.accountChangeListeners) {
                Log.debug(TAG, "Firing listener Changed to :" + listener);
                try {
                    listener.accountChanged();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling AccountChangeListenr :" + listener, e);
                }
            }
        }
    }

    /**
     * Follows the same locking and per-listener catch as the other send methods.
     */
    public void sendNameChangedEvent() {
        Log.debug(TAG, "Received name Changed");
        synchronized (this.nameChangeListeners) {
            for (NameChangeListener listener : this.nameChangeListeners) {
                Log.debug(TAG, "Firing name Changed to :" + listener);
                try {
                    listener.nameChanged();
                } catch (Exception e) {
                    Log.error(TAG, "Exception when calling NameChangeListenr :" + listener, e);
                }
            }
        }
    }
}
