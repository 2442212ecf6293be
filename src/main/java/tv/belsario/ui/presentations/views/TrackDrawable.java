package tv.belsario.ui.presentations.views;

import android.graphics.drawable.GradientDrawable;

/**
 * A seek bar track of one colour and height.
 */
public class TrackDrawable extends GradientDrawable {
    public TrackDrawable(int color, float height) {
        setColor(color);
        // A width of -1 gives no intrinsic width, so the track spans its bounds.
        setSize(-1, (int) height);
    }
}
