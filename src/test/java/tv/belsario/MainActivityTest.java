/*
 * Starts MainActivity under Robolectric and checks that its layout is the content view. It then
 * waits for the platform to become ready, and shuts down and drains it so the next test starts
 * with the platform stopped.
 */
package tv.belsario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.platform.WhisperPlayImpl;
import com.amazon.whisperlink.util.WPThreadDrain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsShowsTheMainLayoutAndRunsThePlatform() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.main_root));
        // main_root must be the first child of the content frame, which means the layout was set
        // directly as the content.
        assertSame(activity.findViewById(R.id.main_root), ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Polls every 50 ms up to 1200 times, about 60 seconds.
        for (int i = 0; i < 1200 && !WhisperPlayImpl.getInstance().isReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(WhisperPlayImpl.getInstance().isReady());
        controller.destroy();
        // Draining after shutDown lets the platform thread run its queued work before the next
        // test begins.
        WhisperPlayImpl.getInstance().shutDown();
        WPThreadDrain.drain();
    }
}
