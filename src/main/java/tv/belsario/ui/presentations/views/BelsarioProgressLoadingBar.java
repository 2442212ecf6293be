/*
 * Slim, endlessly animated loading bar built on a determinate ProgressBar rather than on its
 * indeterminate drawable. The constructor reads three colours and a duration, rebuilds the layers
 * of the platform horizontal progress drawable as flat coloured shapes, and sets the scale to
 * 0..1000. It then starts an AnimatorSet in which secondary progress sweeps 0 to 1000 decelerating
 * while primary progress follows accelerating, both restarting forever. setIndeterminate is reused
 * as the start trigger; attaching to a window starts the set again and detaching cancels it.
 */
package tv.belsario.ui.presentations.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import tv.belsario.R;

/**
 * Shows slim progress bar for loading of data
 */
public class BelsarioProgressLoadingBar extends ProgressBar {

    /**
     * Scale of the bar; both animators sweep the whole 0..1000 range.
     */
    private final static int MAX_PROGRESS = 1000;
    /**
     * ObjectAnimator resolves these names to setProgress and setSecondaryProgress by reflection,
     * so they must match those setters.
     */
    private final static String PROGRESS_PROPERTY = "progress";
    private final static String SECONDARY_PROGRESS_PROPERTY = "secondaryProgress";

    private Animator animator = null;

    /**
     * Animation length in milliseconds from vzb_duration, falling back to the platform medium
     * animation time; 0 turns the animation off.
     */
    private final int duration;

    public BelsarioProgressLoadingBar(Context context) {
        this(context, null);
    }


    public BelsarioProgressLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BelsarioProgressLoadingBar(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VZBProgressBar, defaultStyleAttr, 0);
        int bgProgressColor;
        int progressColor;
        int secondaryProgressColor;

        try {
            bgProgressColor = attributes.getColor(R.styleable.VZBProgressBar_vzb_backgroundProgressColor, 0);
            progressColor = attributes.getColor(R.styleable.VZBProgressBar_vzb_progressColor, 0);
            secondaryProgressColor = attributes.getColor(R.styleable.VZBProgressBar_vzb_secondaryProgressColor, 0);

            Resources res = context.getResources();
            int defaultDuration = res.getInteger(android.R.integer.config_mediumAnimTime);
            duration = attributes.getInteger(R.styleable.VZBProgressBar_vzb_duration, defaultDuration);
        } finally {
            attributes.recycle();
        }

        // Loaded fresh so applyColors can replace its background, progress and secondaryProgress
        // layers; the cast in applyColors relies on this being a layer list.
        setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));

        applyColors(bgProgressColor, progressColor, secondaryProgressColor);
        setMax(MAX_PROGRESS);
        // Calls the superclass directly because the override never forwards, which clears
        // ProgressBar's own indeterminate mode so the layered progress drawable is drawn; the
        // overridden call after it starts the animation.
        super.setIndeterminate(false);
        setIndeterminate(true);
    }

    private int toOpaqueColor(int color) {

        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    private void applyColors(int bgProgressColor, int progressColor, int secondaryProgressColor) {
        final LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();

        if (progressDrawable != null) {

            // mutate detaches the layer state, so replacing layers does not change other bars
            // built from the same resource.
            progressDrawable.mutate();
            Drawable bgImage = createShapeDrawable(bgProgressColor, true);
            progressDrawable.setDrawableByLayerId(android.R.id.background, bgImage);

            Drawable progressImage = createClipDrawable(progressColor, true);
            progressDrawable.setDrawableByLayerId(android.R.id.progress, progressImage);

            Drawable secondaryProgressImage = createClipDrawable(secondaryProgressColor, false);
            progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgressImage);
        }
    }

    private Drawable createClipDrawable(int color, boolean visible) {
        ShapeDrawable shapeDrawable = createShapeDrawable(color, visible);
        // ProgressBar clips this from the left by level: progress 250 of 1000 sets level 2500 of
        // 10000 and shows the left quarter of the colour.
        return new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private ShapeDrawable createShapeDrawable(final int color, boolean visible) {

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        setShapeColor(shapeDrawable, color);
        return shapeDrawable;
    }

    private void setShapeColor(final ShapeDrawable shapeDrawable, final int color) {

        shapeDrawable.getPaint().setColor(color);
    }

    /**
     * Any call starts the animation if it is not already running; the flag value is never used.
     * ProgressBar's constructor calls this before the duration is read, so that call is skipped.
     */
    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {

        if (duration == 0 || isLoadingAnimationRunning()) {
            return;
        }

        animator = createAnimatorSet();
        animator.setTarget(this);
        animator.start();
    }

    /**
     * The endless animation stops while the bar is off screen, so it does not hold the view, and
     * starts again when the bar is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setIndeterminate(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling ends isStarted, so the next attach passes the running check and builds a
        // fresh set.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private boolean isLoadingAnimationRunning() {

        return animator != null && animator.isStarted();
    }

    private Animator createAnimatorSet() {
        final ObjectAnimator secondaryProgressMoveAnimation = createProgressAnimator(SECONDARY_PROGRESS_PROPERTY, new DecelerateInterpolator());
        final ObjectAnimator progressShrinkAnimation = createProgressAnimator(PROGRESS_PROPERTY, new AccelerateInterpolator());

        final AnimatorSet set = new AnimatorSet();
        // The two run in parallel: the decelerating secondary sweep races ahead early and the
        // accelerating primary one catches up near the end, then both restart from 0.
        set.playTogether(secondaryProgressMoveAnimation, progressShrinkAnimation);
        // The set's duration overrides each child's; both hold the same value here.
        set.setDuration(duration);
        return set;
    }

    @NonNull
    private ObjectAnimator createProgressAnimator(String property, Interpolator interpolator) {
        ObjectAnimator progress = ObjectAnimator.ofInt(this, property, 0, MAX_PROGRESS);
        progress.setInterpolator(interpolator);
        progress.setDuration(duration);
        progress.setRepeatMode(ValueAnimator.RESTART);
        // An INFINITE repeat keeps the set started until it is cancelled, which
        // isLoadingAnimationRunning relies on.
        progress.setRepeatCount(ValueAnimator.INFINITE);
        return progress;
    }

}
