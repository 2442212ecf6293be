package tv.belsario.ui.presentations.views;

import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangular seek bar thumb of one colour.
 */
public class ThumbDrawable extends GradientDrawable {
    public ThumbDrawable(int color, float height, float width) {
        setColor(color);
        setSize((int) width, (int) height);
        // Corners are a quarter of the width, e.g. 8 px for a 32 px thumb.
        setCornerRadius(width / 4);
    }
}
