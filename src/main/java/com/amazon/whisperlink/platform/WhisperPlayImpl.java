/*
 * Reference-counted lifecycle manager for the WhisperPlay platform, shared through one instance.
 * Each distinct listener added raises refCount, and the first one starts a bind to
 * WhisperLinkPlatform. The platform callbacks and onServiceDiscoveryReady then move the state from
 * STOPPED through STARTING to STARTED, and listeners get onCreate and onReady. Removing the last
 * listener schedules a delayed shutdown. That shutdown sends onNotReady and onDestroy, tears down
 * discovery, hosting and ConnectionManager, and unbinds. The state, refCount and firstReady fields
 * are changed under stateLock, while most lifecycle work and callbacks are handed to
 * ThreadUtils.postToWPThread or to a callback executor.
 */
package com.amazon.whisperlink.platform;

import android.content.Context;
import android.content.Intent;

import com.amazon.whisperlink.annotation.Concurrency;
import org.jetbrains.annotations.NotNull;
import com.amazon.whisperlink.impl.ConnectionManager;
import com.amazon.whisperlink.platform.feature.AccountSpecifier;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperplay.About;
import com.amazon.whisperplay.LifecycleListener;
import com.amazon.whisperplay.LifecycleManager;
import com.amazon.whisperplay.WPFatalException;
import com.amazon.whisperplay.WPNotReadyException;
import com.amazon.whisperplay.discovery.DiscoveryManager;
import com.amazon.whisperplay.hosting.HostingManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class WhisperPlayImpl implements LifecycleManager {
    private static final String TAG = "WhisperPlayImpl";
    private Context context;
    private AboutImpl about;
    private DiscoveryManagerImpl discovery;
    private HostingManagerImpl hosting;
    /**
     * Registered listeners. addIfAbsent keeps them distinct, so refCount counts listeners rather
     * than calls. Copy-on-write lets posted callback loops iterate while listeners are added or
     * removed.
     */
    private CopyOnWriteArrayList<LifecycleListener> wpListenerList = new CopyOnWriteArrayList<>();
    /**
     * Listeners that have been sent onReady, recorded in invokeListener; used so that removal and
     * shutdown send onNotReady only to these.
     */
    private Set<LifecycleListener> onReadyListeners = Collections.synchronizedSet(new HashSet<LifecycleListener>());
    /**
     * One shared runnable reused for every delayed shutdown; it re-checks the listener list when
     * it runs instead of being cancelled.
     */
    private final Runnable delayedShutDownRunnable = new DelayShutDownRunnable();
    /**
     * Executor used only by invokeListenerAsync for per-listener callbacks, apart from the posts
     * to the WP thread.
     */
    private ExecutorService mLifecycleCallbackThread = ThreadUtils.newSingleThreadExecutor("WPLifecycle");

    /**
     * Default tear-down delay: 10 seconds converted to 10000 ms; replaced by setTearDownDelay.
     */
    private long DELAY_SHUT_DOWN_TIME = TimeUnit.MILLISECONDS.convert(10l, TimeUnit.SECONDS);
    private Object stateLock = new Object();
    @Concurrency.GuardedBy("stateLock") private volatile State currentState = State.STOPPED;
    /**
     * Number of distinct listeners added and not yet removed; reset to 0 when a shutdown runs.
     */
    @Concurrency.GuardedBy("stateLock") private int refCount = 0;
    /**
     * Set when refCount goes from 0 to 1 and cleared by onServiceDiscoveryReady, so onCreate is
     * broadcast once per start before the first onReady.
     */
    @Concurrency.GuardedBy("stateLock") private volatile boolean firstReady = false;

    /**
     * Bind success moves STOPPED to STARTING, onServiceDiscoveryReady moves to STARTED, and
     * platform not-ready drops back to STARTING. Bind failure gives UNRECOVERABLE_ERROR, which
     * blocks starting until a shutdown resets the state to STOPPED.
     */
    enum State {
        STOPPED("STOPPED"),
        STARTING("STARTING"),
        STARTED("STARTED"),
        UNRECOVERABLE_ERROR("UNRECOVERABLE_ERROR");

        private final String name;
        State(String s) { name = s; }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Selects which LifecycleListener method invokeListener calls.
     */
    private enum CallbackFunction {
        onCreate, onReady, onNotReady, onDestroy
    }

    /**
     * The same instance is passed to both bind and unbind, so it identifies this manager's
     * binding.
     */
    private final WhisperLinkPlatformListener platformListener =
        new WhisperLinkPlatformListener() {

            @Override
            public void onConnected() {
                Log.info(TAG, "onConnected");
                onPlatformReady();
            }

            @Override
            public void onDisconnected() {
                Log.info(TAG, "onDisconnected");
                onPlatformNotReady();
            }

            @Override
            public void onConnectFailed(int resultCode) {
                Log.info(TAG, "onConnectFailed");
                // A failed connect forces a shutdown that hands WPFatalException to every
                // listener's onDestroy.
                shutDown(true, new WPFatalException("Cannot start WhisperPlay"));
            }

            @Override
            public void onDisconnectFailed(int resultCode) {
                Log.info(TAG, "onDisconnectFailed");
                // A failed disconnect is handled like a disconnect: back to STARTING and
                // onNotReady.
                onPlatformNotReady();
            }
        };

    private WhisperPlayImpl(){
        currentState = State.STOPPED;
    }

    /**
     * Holder idiom: INSTANCE is built by JVM class initialisation on the first getInstance call,
     * which the JVM runs once.
     */
    private static class SingletonHolder {
        private static final WhisperPlayImpl INSTANCE = new WhisperPlayImpl();

        public static WhisperPlayImpl getInstance() {
            return INSTANCE;
        }
    }

    public static WhisperPlayImpl getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void addListener(@NotNull final Context context, @NotNull final LifecycleListener whisperPlayListener) {
        if(context == null)
            throw new IllegalArgumentException("Context cannot be null");
        if(whisperPlayListener == null)
            throw new IllegalArgumentException("LifecycleListener cannot be null");
        // Overwritten on every call; StartWhisperPlayRunnable binds with whichever context was
        // stored last.
        this.context = context;
        // Registration, refCount and start happen in the posted runnable, not on the caller's
        // thread.
        ThreadUtils.postToWPThread("WhisperPlayImpl_addLsn", new AddListenerRunnable(whisperPlayListener));
    }

    @Override
    public void removeListener(@NotNull final LifecycleListener whisperPlayListener) {
        ThreadUtils.postToWPThread("WhisperPlayImpl_remLsn", new RemoveListenerRunnable(whisperPlayListener));
    }

    @Override
    public void setTearDownDelay(long milliseconds) {
        // Zero is accepted and means shutdown is posted with no delay; the new value only affects
        // shutdowns scheduled afterwards.
        if (milliseconds < 0) {
            throw new IllegalArgumentException("Tear down delay value should be 0 or larger");
        } else {
            DELAY_SHUT_DOWN_TIME = milliseconds;
            Log.debug(TAG, String.format("new tear down delay set to %d", milliseconds));
        }
    }

    @Override
    public void setMobileConnectionAllowed(@NotNull final Context context, final boolean isMobileConnectionAllowed) {
        if(context == null)
            throw new IllegalArgumentException("Context cannot be null");
        Log.info(TAG, "isMobileConnectionAllowed set to " + isMobileConnectionAllowed + " " + context.getPackageName());
        // The broadcast is limited to the caller's own package through setPackage.
        Intent intent = new Intent("com.amazon.whisperplay.intent.mobile");
        intent.putExtra("com.amazon.whisperplay.intent.mobile.extra", isMobileConnectionAllowed);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void shutDown() {
        // A public shutdown is forced: it runs even with listeners still registered, and onDestroy
        // receives null.
        shutDown(true, null);
    }

    /**
     * forceStop false lets the posted shutdown give up while any listener remains; ex is passed to
     * each listener's onDestroy.
     */
    void shutDown(boolean forceStop, Exception ex) {
        ThreadUtils.postToWPThread("WhisperPlayImpl_shutDn", new ShutDownWhisperPlayRunnable(forceStop, ex));
    }

    /**
     * If a listener is added within the delay, the post still fires but does nothing. For example,
     * the last listener is removed at 0 s and a new one is added at 3 s; at 10 s shutDown(false,
     * null) sees a non-empty list and returns.
     */
    private void scheduleShutDown(final long delayTime) {
        ThreadUtils.postDelayedToWPThread("WhisperPlayImpldelayShutDn", delayedShutDownRunnable, delayTime);
        Log.debug(TAG, String.format("scheduled shut down with delay %d", delayTime));
    }

    /**
     * Null before the first start; discovery is set back to null by shutdown, while hosting and
     * about are kept.
     */
    public DiscoveryManager discovery() {
        return discovery;
    }

    public HostingManager hosting() {
        return hosting;
    }

    public About about() {
        return about;
    }

    public void setProperties(@NotNull Map<String, String> properties) {
        if(properties == null)
            throw new IllegalArgumentException("Properties map cannot be null");

        // Both account fields are set together; a missing key leaves its field null. Nothing
        // happens when the platform does not support AccountSpecifier.
        if (properties.containsKey("ACCOUNT") || properties.containsKey("DEVICE_NAME")) {
            AccountSpecifier component = getComponent(AccountSpecifier.class);
            if (component != null) {
                AccountSpecifier.AccountFields accountFields = new AccountSpecifier.AccountFields();
                accountFields.account = properties.get("ACCOUNT");
                accountFields.deviceName = properties.get("DEVICE_NAME");
                component.setAccountFields(accountFields);
            }
        }

        if (properties.containsKey("ENABLE_DEBUG_LOGS")) {
            // The value is lower-cased before comparing with "true", so "TRUE" turns debug logs on
            // and any other value, for example "yes", turns them off.
            if(properties.get("ENABLE_DEBUG_LOGS").toLowerCase().equals(String.valueOf(Boolean.TRUE))) {
                Log.turnOnDebugLogs();
            } else {
                Log.turnOffDebugLogs();
            }
        }
    }

    /**
     * Returns null instead of failing when the platform manager reports the feature as
     * unsupported.
     */
    private <T extends PlatformFeature> T getComponent(@NotNull Class<T> componentClass) {
        if (PlatformManager.getPlatformManager().isFeatureSupported(componentClass)) {
            return  PlatformManager.getPlatformManager().getFeature(componentClass);
        }
        return null;
    }

    public void checkWPReady() throws WPNotReadyException {
        if(!isReady()) {
            throw new WPNotReadyException();
        }
    }

    private void onPlatformReady() {
        Log.debug(TAG, "onPlatformReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_rdy", new PlatformReadyRunnable());
    }

    private void onPlatformNotReady() {
        Log.debug(TAG, "onPlatformNotReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_notRdy", new PlatformNotReadyRunnable());
    }

    public boolean isReady() {
        // Reads the volatile state without taking stateLock; only STARTED counts as ready, not
        // STARTING.
        return currentState == State.STARTED;
    }

    /**
     * Runs under stateLock on the caller's thread and is the only place that sets STARTED. Because
     * invokeListeners posts its loop, the callbacks run later, outside the lock.
     */
    public void onServiceDiscoveryReady() {
        Log.debug(TAG, "onServiceDiscoveryReady");
        synchronized (stateLock) {
            // A late signal after shutdown must not bring the state back to STARTED.
            if (currentState == State.STOPPED) {
                Log.warning(TAG, "Platform ready after WP shut down. Ignoring...");
                return;
            }
            currentState = State.STARTED;
            if (firstReady) {
                invokeListeners(wpListenerList, CallbackFunction.onCreate, null);
                firstReady = false;
            }
            invokeListeners(wpListenerList, CallbackFunction.onReady, null);
        }
    }

    /**
     * The collection is iterated when the posted task runs, not when this method is called.
     * Passing the live wpListenerList therefore includes listeners added in between and leaves out
     * those removed.
     */
    private void invokeListeners(final Collection<LifecycleListener> listeners,
                                 final CallbackFunction callbackFunction,
                                 final Exception ex) {
        ThreadUtils.postToWPThread("WhisperPlayImpl_invkLsn", new Runnable() {
            @Override
            public void run() {
                Log.debug(TAG, String.format("invokeListeners: callback function: %s, Listeners: %s", callbackFunction, listeners));
                for (LifecycleListener lsn: listeners) {
                    invokeListener(lsn, callbackFunction, ex);
                }
            }
        });
    }

    class StartWhisperPlayRunnable implements Runnable {

        @Override
        public void run() {
            // The whole check-and-bind is under stateLock so it cannot interleave with a shutdown
            // or onServiceDiscoveryReady.
            synchronized (stateLock) {
                if (currentState == State.STARTED || currentState == State.STARTING) {
                    Log.debug(TAG, "WhisperPlay already started");
                    return;
                }

                if (currentState != State.STOPPED) {
                    Log.warning(TAG, "WhisperPlay is not stopped. Cannot start WhisperPlay.");
                    return;
                }
                // Managers are created only when absent. Hosting and about survive shutdown and
                // are reused, while discovery is rebuilt after each shutdown.
                if (discovery == null) {
                    discovery = new DiscoveryManagerImpl(WhisperPlayImpl.this);
                }
                if (hosting == null) {
                    hosting = new HostingManagerImpl();
                }
                if (about == null) {
                    about = new AboutImpl(WhisperPlayImpl.this);
                }
                Log.debug(TAG, "start with platformListener:" + platformListener + ";" + this);
                // A successful bind only means the connection is pending; STARTED comes later from
                // onServiceDiscoveryReady.
                if (WhisperLinkPlatform.bind(context, platformListener)) {
                    // will get onPlatformReady() later, so set state for now
                    currentState = State.STARTING;
                } else {
                    // A bind failure sends WPFatalException to every registered listener's
                    // onDestroy, but the listeners stay registered and refCount is unchanged.
                    currentState = State.UNRECOVERABLE_ERROR;
                    invokeListeners(wpListenerList,
                            CallbackFunction.onDestroy,
                            new WPFatalException("Cannot start WhisperPlay"));
                }
            }
        }
    }

    private class DelayShutDownRunnable implements Runnable {

        @Override
        public void run() {
            Log.debug(TAG, "running delayed shut down...");
            shutDown(false, null);
        }

    }

    private class AddListenerRunnable implements Runnable {
        private final LifecycleListener whisperPlayListener;

        AddListenerRunnable(LifecycleListener whisperPlayListener) {
            this.whisperPlayListener = whisperPlayListener;
        }

        @Override
        public void run() {
            // A duplicate add returns before refCount is touched, so adding the same listener
            // twice still needs only one removal.
            if (!wpListenerList.addIfAbsent(whisperPlayListener)) {
                Log.warning(TAG, "Listener is already added.");
                return;
            }
            synchronized (stateLock) {
                refCount++;
                Log.debug(TAG, "addListener, refCount:" + refCount);
                // Only the 0-to-1 step starts the platform; later listeners join the running
                // cycle.
                if (refCount == 1) {
                    firstReady = true;
                    ThreadUtils.postToWPThread("WhisperPlayImpl_start", new StartWhisperPlayRunnable());
                }

                // A listener added while already STARTED gets its own onCreate and onReady through
                // the executor, because the broadcast in onServiceDiscoveryReady has already run.
                // A listener added while STARTING waits for that broadcast.
                if (currentState == State.STARTED) {
                    invokeListenerAsync(whisperPlayListener, CallbackFunction.onCreate, null);
                    invokeListenerAsync(whisperPlayListener, CallbackFunction.onReady, null);
                }
            }

        }

    }

    private class RemoveListenerRunnable implements Runnable {
        private final LifecycleListener whisperPlayListener;

        RemoveListenerRunnable(LifecycleListener whisperPlayListener) {
            this.whisperPlayListener = whisperPlayListener;
        }

        @Override
        public void run() {
            // An unknown listener returns early, so refCount cannot be driven below the number of
            // registered listeners.
            if (!wpListenerList.remove(whisperPlayListener)) {
                Log.warning(TAG, "Listener has never been added.");
                return;
            }
            // onNotReady goes out only if this listener had received onReady; onDestroy is always
            // sent.
            if (onReadyListeners.remove(whisperPlayListener)) {
                invokeListenerAsync(whisperPlayListener, CallbackFunction.onNotReady, null);
            }
            invokeListenerAsync(whisperPlayListener, CallbackFunction.onDestroy, null);

            synchronized (stateLock) {
                refCount--;
                Log.debug(TAG, String.format("removeListener, refCount:%d", refCount));
                // Removing the last listener does not stop at once; it schedules a non-forced
                // shutdown after DELAY_SHUT_DOWN_TIME.
                if (refCount == 0) {
                    scheduleShutDown(DELAY_SHUT_DOWN_TIME);
                }
            }
        }

    }

    private class ShutDownWhisperPlayRunnable implements Runnable {
        private final boolean forceStop;
        private final Exception destroyException;

        ShutDownWhisperPlayRunnable(boolean forceStop, Exception ex) {
            this.forceStop = forceStop;
            destroyException = ex;
        }

        @Override
        public void run() {
            synchronized (stateLock) {
                // Repeated or late shutdowns are no-ops once STOPPED.
                if (currentState == State.STOPPED) {
                    Log.debug(TAG, "WhisperPlay already stopped");
                    return;
                }
                // A non-forced shutdown, from the delay timer, is skipped while any listener is
                // still registered.
                if (!forceStop && !wpListenerList.isEmpty()) {
                    Log.debug(TAG, "There is LifecycleListener, skip shut down");
                    return;
                }
                Log.debug(TAG, "shutDown");
                refCount = 0;

                // Copies are passed because both lists are cleared right after, before the posted
                // callback loops run.
                invokeListeners(new HashSet<>(onReadyListeners), CallbackFunction.onNotReady, null);
                onReadyListeners.clear();
                invokeListeners(new ArrayList<LifecycleListener>(wpListenerList), CallbackFunction.onDestroy, destroyException);
                wpListenerList.clear();

                // Discovery is shut down and dropped so the next start creates a fresh one;
                // hosting is shut down but kept for reuse.
                if (discovery != null) {
                    discovery.shutDown();
                    discovery = null;
                }
                if (hosting != null) {
                    hosting.shutDown();
                    // hosting is not freed
                }
                ConnectionManager.getInstance().shutDown();
                // about is never freed

                Log.debug(TAG, "shutDown with platformListener:" + platformListener + ";" + this);
                WhisperLinkPlatform.unbind(platformListener);
                // STOPPED is set last, still under stateLock, so a start cannot see a partly
                // torn-down instance.
                currentState = State.STOPPED;
            }
        }

    }

    /**
     * Reacts to onConnected: starts ConnectionManager and tells discovery. The state stays
     * STARTING until discovery leads to onServiceDiscoveryReady.
     */
    private class PlatformReadyRunnable implements Runnable {

        @Override
        public void run() {
            if (currentState == State.STOPPED) {
                Log.warning(TAG, "Platform ready after WP shut down. Ignoring...");
                return;
            }

            ConnectionManager.getInstance().start();
            if (discovery != null) {
                Log.debug(TAG, "invoking Discovery onPlatformReady");
                discovery.onPlatformReady();
            }
        }

    }

    /**
     * Reacts to a disconnect. The state drops back to STARTING, discovery and hosting are told,
     * and onNotReady goes to every registered listener, including any that never received onReady.
     */
    private class PlatformNotReadyRunnable implements Runnable {

        @Override
        public void run() {
            // As in PlatformReadyRunnable, a callback after a shutdown must not revive the state.
            if (currentState == State.STOPPED) {
                Log.warning(TAG, "Platform not ready after WP shut down. Ignoring...");
                return;
            }
            currentState = State.STARTING;

            if (discovery != null) {
                discovery.onPlatformNotReady();
            }
            if (hosting != null) {
                hosting.onPlatformNotReady();
            }

            invokeListeners(wpListenerList, CallbackFunction.onNotReady, null);
        }

    }

    /**
     * Used for one listener at a time, for a new listener's catch-up callbacks and for removal
     * callbacks.
     */
    private void invokeListenerAsync(final LifecycleListener wpListener, final CallbackFunction callbackFunction, final Exception ex) {
        mLifecycleCallbackThread.execute(new Runnable() {
            @Override
            public void run() {
                invokeListener(wpListener, callbackFunction, ex);
            }
        });
    }

    /**
     * For onReady, the listener is recorded in onReadyListeners before it is called, so a later
     * removal or shutdown still sends it onNotReady even if onReady throws. Any exception is
     * logged and swallowed, so one failing listener does not stop a broadcast loop.
     */
    private void invokeListener(LifecycleListener wpListener, CallbackFunction callbackFunction, Exception ex) {
        Log.debug(TAG, String.format("invokeListener: callback function: %s, Listener: %s", callbackFunction, wpListener));
        try {
            switch (callbackFunction) {
                case onCreate:
                    wpListener.onCreate();
                    break;
                case onReady:
                    onReadyListeners.add(wpListener);
                    wpListener.onReady();
                    break;
                case onNotReady:
                    wpListener.onNotReady();
                    break;
                case onDestroy:
                    wpListener.onDestroy(ex);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.error(TAG, "LifecycleListener error", e);
        }
    }
}
