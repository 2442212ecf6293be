/*
 * Base for Robolectric view tests: each test gets an activity in the app theme and a local HTTP
 * server serving a PNG encoded from a filled bitmap, both torn down afterwards. posterUrl and
 * await let tests load that image and pump the main looper until loading finishes.
 */
package tv.belsario.ui.presentations.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import tv.belsario.R;

/** An activity to inflate views in, and a loopback server with one 40x30 red PNG at /poster.png. */
public abstract class ViewTestSupport {
    protected Activity activity;
    private ActivityController<Activity> controller;
    protected HttpServer server;

    @Before
    public void startActivityAndServer() throws Exception {
        // A plain activity in the app's theme hosts the views.
        controller = Robolectric.buildActivity(Activity.class);
        // Set before setup() creates the activity, so views inflated later resolve the app's theme
        // attributes.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        Bitmap poster = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which posterUrl reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/poster.png", exchange -> {
            // The length is known up front, so the response has a fixed Content-Length; closing
            // the body in try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServerAndActivity() {
        server.stop(0);
        controller.destroy();
    }

    protected String posterUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each 10 ms sleep is followed by running the main looper's queue, so callbacks posted
        // from other threads execute; 500 rounds give the five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Rechecked so that a condition met in the last round passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    protected static ColorFilter srcAtop(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
