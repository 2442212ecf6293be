/*
 * Runs platform work on two executors. Posted tasks go to one shared daemon thread named WP, which
 * runs them one at a time, at once or after their delay. Worker tasks go to a cached pool of
 * daemon threads named WP_Worker. Every task is first wrapped so that a RuntimeException is logged
 * under its name.
 */
package com.amazon.whisperlink.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The platform's threads: one ordered daemon "WP" thread for platform work, and workers for
 * tasks that may block.
 */
public class ThreadUtils {
    private static final ScheduledExecutorService WP_THREAD = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "WP"));
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> daemon(r, "WP_Worker"));

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    private static Runnable named(final String name, final Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.error("ThreadUtils", "Task " + name + " failed", e);
            }
        };
    }

    public static void postToWPThread(String name, Runnable runnable) {
        WP_THREAD.execute(named(name, runnable));
    }

    public static void postDelayedToWPThread(String name, Runnable runnable, long delayMillis) {
        WP_THREAD.schedule(named(name, runnable), delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runInWorker(String name, Runnable runnable) {
        WORKERS.execute(named(name, runnable));
    }

    /**
     * Each call builds a new executor on one daemon thread with the given name; the caller owns
     * it, and nothing here shuts it down.
     */
    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(r -> daemon(r, name));
    }
}
