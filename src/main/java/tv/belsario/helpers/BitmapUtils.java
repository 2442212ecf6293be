package tv.belsario.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers for the TV illustrations.
 */
public class BitmapUtils {
    public static final int FRAME_COLOR = 0xFF90A4AE;
    private static final int FRAME_WIDTH_DP = 4;

    /** The poster inside a frame, as on a TV that is being connected to. */
    public static Bitmap getPosterFrame(Context context, Bitmap poster) {
        // dp to pixels: 4 dp at density 2.0 is 8 px, so a 100x60 poster gives a 116x76 frame.
        int border = (int) (FRAME_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        Bitmap frame = Bitmap.createBitmap(poster.getWidth() + 2 * border, poster.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The frame colour fills the whole bitmap first. The poster is then drawn at (border,
        // border), which leaves an even border on every side.
        canvas.drawColor(FRAME_COLOR);
        canvas.drawBitmap(poster, border, border, null);
        return frame;
    }
}
