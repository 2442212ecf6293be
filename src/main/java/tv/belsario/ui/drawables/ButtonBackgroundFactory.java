/*
 * Reads the android:background that the view's attributes and style give, and wraps it in a
 * StateListDrawable. The pressed copy is shaded and the disabled copy faded. The states are added
 * most specific first, because the first matching entry is drawn, and the wildcard catches the
 * rest.
 */
package tv.belsario.ui.drawables;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;

/**
 * Builds a button's state background from the background that its style gives: darker while
 * pressed, faded while disabled. A style without a background gives an empty one.
 */
public class ButtonBackgroundFactory {
    /**
     * 0x66 alpha is about 40% black.
     */
    private static final int PRESSED_SHADE = 0x66000000;
    /**
     * 0x73 of 255 is about 45% opacity.
     */
    private static final int DISABLED_ALPHA = 0x73;

    public static StateListDrawable createBackground(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // One attribute is requested, so it sits at index 0.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.background},
                defStyleAttr, defStyleRes);
        StateListDrawable background = new StateListDrawable();
        if (typedArray.hasValue(0)) {
            // Each getDrawable call gives a new drawable. mutate keeps this filter off the others
            // that share its state.
            Drawable pressed = typedArray.getDrawable(0).mutate();
            // SRC_ATOP shades only the drawable's own pixels, leaving transparent areas clear.
            pressed.setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
            Drawable disabled = typedArray.getDrawable(0).mutate();
            disabled.setAlpha(DISABLED_ALPHA);
            background.addState(new int[] {android.R.attr.state_pressed}, pressed);
            background.addState(new int[] {-android.R.attr.state_enabled}, disabled);
            background.addState(StateSet.WILD_CARD, typedArray.getDrawable(0));
        }
        // Recycled only after every getDrawable call has been made.
        typedArray.recycle();
        return background;
    }
}
