package tv.belsario;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.whisperlink.platform.WhisperPlayImpl;
import com.amazon.whisperplay.LifecycleListener;

import tv.belsario.utils.Logger;

/**
 * The program's start: the launcher activity that shows the main layout. While it lives it keeps
 * the platform running through a lifecycle listener that logs each callback.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    private final LifecycleListener platformListener = new LifecycleListener() {
        @Override
        public void onCreate() {
            Logger.i(TAG, "platform onCreate");
        }

        @Override
        public void onReady() {
            Logger.i(TAG, "platform onReady");
        }

        @Override
        public void onNotReady() {
            Logger.i(TAG, "platform onNotReady");
        }

        @Override
        public void onDestroy(Exception ex) {
            Logger.i(TAG, "platform onDestroy" + (ex == null ? "" : ": " + ex.getMessage()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WhisperPlayImpl.getInstance().addListener(this, platformListener);
    }

    @Override
    protected void onDestroy() {
        WhisperPlayImpl.getInstance().removeListener(platformListener);
        super.onDestroy();
    }
}
