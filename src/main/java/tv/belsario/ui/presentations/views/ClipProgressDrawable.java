package tv.belsario.ui.presentations.views;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * A progress layer in one colour, clipped to the progress and as high as given.
 */
public class ClipProgressDrawable extends ClipDrawable {
    /**
     * Truncated to whole pixels; e.g. 2.7f gives 2.
     */
    private final int height;

    public ClipProgressDrawable(Drawable drawable, int color, int gravity, int orientation, float height) {
        super(drawable, gravity, orientation);
        // The tint goes on the drawable passed in, not a mutated copy.
        drawable.setTint(color);
        this.height = (int) height;
    }

    /**
     * Reports the given height instead of the wrapped drawable's own.
     */
    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
