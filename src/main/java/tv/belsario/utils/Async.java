/*
 * Two static helpers. runOnUI posts a task to the main looper's queue, so it runs later even when
 * called from the main thread. runInBackground hands a task to one shared cached thread pool.
 */
package tv.belsario.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Async {
    /**
     * Moves work between the main thread and a background executor.
     */
    public static class AsyncManager {
        private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

        public static void runOnUI(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        public static void runInBackground(Runnable runnable) {
            BACKGROUND.execute(runnable);
        }
    }
}
