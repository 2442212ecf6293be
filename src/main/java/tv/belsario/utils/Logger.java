/*
 * Static methods that pass a tag and a message straight to android.util.Log at the matching level:
 * verbose, debug, info, warning or error. They add no filtering or formatting.
 */
package tv.belsario.utils;

import android.util.Log;

/**
 * The casting layer's logging over android.util.Log.
 */
public class Logger {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
