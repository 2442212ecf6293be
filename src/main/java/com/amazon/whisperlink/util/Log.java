/*
 * Sends log lines to android.util.Log at four levels, with a one-argument and a Throwable form for
 * each. Debug lines pass only while the shared flag is on. Perf and metric entries are formatted
 * into debug lines, so they are dropped whenever that flag is off.
 */
package com.amazon.whisperlink.util;

/**
 * The platform's logging over android.util.Log. Debug output is off until turnOnDebugLogs().
 */
public class Log {
    /**
     * Volatile, so that a toggle made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debugLogs = false;

    public static void turnOnDebugLogs() {
        debugLogs = true;
    }

    public static void turnOffDebugLogs() {
        debugLogs = false;
    }

    public static void debug(String tag, String message) {
        if (debugLogs) {
            android.util.Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        if (debugLogs) {
            android.util.Log.d(tag, message, t);
        }
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable t) {
        android.util.Log.i(tag, message, t);
    }

    public static void warning(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void warning(String tag, String message, Throwable t) {
        android.util.Log.w(tag, message, t);
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }

    public static void perf(String tag, String name, String message, LogHandler.PerfIndicator indicator) {
        // For example, perf(tag, "load", "done", END) logs the line "PERF load END: done" at debug
        // level.
        debug(tag, "PERF " + name + " " + indicator + ": " + message);
    }

    public static void metric(LogHandler.MetricEventHolder holder, String name, LogHandler.Metrics type, double value) {
        // Logged under the tag "Metric"; for example, name "hits", type COUNTER and value 3.0 give
        // "hits COUNTER=3.0".
        debug("Metric", name + " " + type + "=" + value);
    }

    public interface LogHandler {
        enum Metrics {
            COUNTER,
            TIMER
        }

        enum PerfIndicator {
            START,
            END
        }

        class MetricEventHolder {
        }
    }
}
