/*
 * Circular progress ring whose progress layers and indeterminate spinner are tinted from
 * vzb_tintColor and vzb_tintBackgroundColor. applyStyle, run at the end of each constructor, loads
 * both drawables, colours the secondary progress layer with the tint and the progress and
 * background layers with the faded background tint, rotates the view, and leaves it in determinate
 * mode. setProgressWithAnimation fills primary progress to max as a full track and moves secondary
 * progress, the visible value, either animated or at once.
 */
package tv.belsario.ui.presentations.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import tv.belsario.R;

/**
 * A view that renders a circular progress spinner
 */
public class BelsarioProgressSpinner extends ProgressBar {

    private AttributeSet attributes;
    private ObjectAnimator animator;

    /**
     * -1 marks that no value has been shown yet, so the first setProgressWithAnimation call jumps
     * rather than animates.
     */
    private int lastMax = -1;
    private int lastProgress = -1;

    public BelsarioProgressSpinner(Context context) {
        super(context);

        applyStyle();
    }

    public BelsarioProgressSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.attributes = attrs;

        applyStyle();
    }

    public BelsarioProgressSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.attributes = attrs;

        applyStyle();
    }

    protected void applyStyle() {
        int tintColor;
        int tintBackgroundColor;

        // apply the spinner and loading drawable
        setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vzb_circular_progress_spinner));
        setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vzb_loading_spinner));

        // read properties
        TypedArray attr = getContext().obtainStyledAttributes(this.attributes, R.styleable.VZBTintView);

        tintColor           = attr.getColor(R.styleable.VZBTintView_vzb_tintColor, 0);
        tintBackgroundColor = attr.getColor(R.styleable.VZBTintView_vzb_tintBackgroundColor, ContextCompat.getColor(getContext(), android.R.color.transparent));

        attr.recycle();

        // The cast and the three layer lookups need the spinner resource to be a layer list with
        // background, progress and secondaryProgress ids.
        LayerDrawable layerDrawable  = (LayerDrawable) getProgressDrawable();

        // get handles to the sub-drawables
        Drawable secondaryProgress  = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable progress           = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable background         = layerDrawable.findDrawableByLayerId(android.R.id.background);

        // 0b00110011 is 51 of 255, about 20% opacity, for the two track layers.
        background.setAlpha(0b00110011);
        progress.setAlpha(0b00110011);

        progress.mutate().setColorFilter(tintBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        secondaryProgress.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        background.mutate().setColorFilter(tintBackgroundColor, PorterDuff.Mode.SRC_ATOP);

        getIndeterminateDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        // Rotates the whole view, indeterminate spinner included.
        setRotation(270);

        // Determinate mode makes the ring layers draw instead of the spinner.
        setIndeterminate(false);
    }

    public void setProgressWithAnimation(int progress, int max) {

        setMax(max);
        // Primary progress is set to max so that the faded progress layer covers the full ring as
        // a track.
        setProgress(max);

        // A new max or a smaller value jumps straight there; only forward movement on the same
        // scale is animated over 1200 ms.
        // A running animation would go on to its old target over the new value.
        if (animator != null) {
            animator.cancel();
        }
        if (max != lastMax || progress < lastProgress) {

            setSecondaryProgress(progress);

        } else {

            // With a single value the animator starts from the current secondary progress, so
            // after a cancel at 45 of 100, a call for 60 sweeps from 45 to 60.
            animator = ObjectAnimator.ofInt(this, "secondaryProgress", progress);
            animator.setDuration(1200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }

        lastMax = max;
        lastProgress = progress;
    }
}
