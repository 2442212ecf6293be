package tv.belsario;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs MainActivity in Robolectric, its host here, for belsario.runSeconds
 * seconds, prints the program's log and saves the window to target/screen.png. Its name keeps it
 * out of the normal test run; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainRun {
    @Test
    public void run() throws Exception {
        // Program logs go to standard output so the run prints them.
        ShadowLog.stream = System.out;
        System.out.println("Starting MainActivity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity resumed");
        // belsario.runSeconds is read in seconds with a default of 5. The 1000L keeps the product
        // a long.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("belsario.runSeconds", 5);
        while (System.currentTimeMillis() < end) {
            // Idling the main looper lets posted UI work run, and the sleep gives background
            // threads time between rounds.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view. The NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the window to " + file);
    }
}
