/*
 * An ImageView that holds the Belsario drawable, tints it from a Style and can pulse its alpha.
 * startAnimation and stopAnimation share the one animator field: a second start while it runs does
 * nothing, and stop cancels it and restores full opacity.
 */
package tv.belsario.ui.presentations.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import tv.belsario.R;

/**
 * The Belsario icon on a TV illustration: its colour tells the style, and it pulses while
 * animating.
 */
public class BelsarioAnimatedIconView extends ImageView {

    /**
     * Each style carries an ARGB colour, which setStyle applies as the icon's tint.
     */
    public enum Style {
        DEFAULT(0xFFFFFFFF),
        CONNECTED(0xFF43A047),
        POWER_ON(0xFFFFB300);

        final int color;

        Style(int color) {
            this.color = color;
        }
    }

    private ObjectAnimator animator;

    public BelsarioAnimatedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.vzb_ic_belsario);
        setStyle(Style.DEFAULT);
    }

    public void setStyle(Style style) {
        setImageTintList(ColorStateList.valueOf(style.color));
    }

    public void startAnimation() {
        if (null == animator) {
            // Fades from alpha 1 to 0.3 over 600 ms and back, repeating until stopAnimation is
            // called. The animator targets this view.
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void stopAnimation() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
        // Runs even when no animation was started, so the icon always ends fully opaque; cancel
        // alone would leave alpha wherever the pulse stood.
        setAlpha(1f);
    }
}
