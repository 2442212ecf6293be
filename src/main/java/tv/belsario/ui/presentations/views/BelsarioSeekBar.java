/*
 * Seek bar styled from two attribute sets: track colours from VZBProgressBar, and thumb size,
 * colour, shape or drawable from VZBSeekBar. The three-argument constructor runs applyAttributes,
 * which reads both sets, tints the existing progress layers and picks a thumb; in the layout
 * editor it also fills the bar to 50 of 100 for preview. The four-argument constructor calls only
 * the superclass, so it keeps plain SeekBar styling.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tv.belsario.R;

public class BelsarioSeekBar extends SeekBar {
    private static final String LOG_TAG = "BelsarioSeekBar";

    private static final int ROTATION_DEGREES = 180;

    public BelsarioSeekBar(Context context) {
        this(context, null);
    }

    public BelsarioSeekBar(Context context, AttributeSet attrs) {
        // Defaults to the theme's vzb_seekBarStyle attribute.
        this(context, attrs, R.attr.vzb_seekBarStyle);
    }

    public BelsarioSeekBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle, 0);

    }

    @RequiresApi(api = 21)
    public BelsarioSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        readStyleAttributes(context, attrs, defStyleAttr, defStyleRes);

        // isInEditMode is true only inside layout tools, so at run time the caller's max and
        // progress are kept.
        if (isInEditMode()) {
            setMax(100);
            setProgress(50);
        }
    }

    public void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Parsing attributes into local values.
        // First, read the progress bar attributes.
        final Resources.Theme theme = context.getTheme();

        // Fallbacks for absent attributes; the height and size fallbacks are used as pixels as
        // written, while values from getDimension arrive already converted to pixels.
        @ColorInt int progressColor     = 0xFF00FFFF;
        @ColorInt int backgroundColor   = 0xFFFFFFFF;
        @ColorInt int thumbColor        = 0xFF888888;

        float backgroundHeight  = 2.0f;
        float progressHeight    = 2.0f;

        float thumbHeight       = 20.0f;
        float thumbWidth        = 12.0f;

        boolean circularThumb = false;

        Drawable thumbDrawable = null;

        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.VZBProgressBar, defStyleAttr, defStyleRes);
        // Only attributes that have a value are visited, so absent ones keep their fallbacks.
        final int attrCount = attributes.getIndexCount();

        for (int k = 0; k < attrCount; k++) {
            int attr = attributes.getIndex(k);

            if (R.styleable.VZBProgressBar_vzb_backgroundHeight == attr) {
                // bg height
                backgroundHeight = attributes.getDimension(attr, backgroundHeight);
            } else if (R.styleable.VZBProgressBar_vzb_backgroundProgressColor == attr) {
                // background color
                backgroundColor = attributes.getColor(attr, backgroundColor);
            } else if (R.styleable.VZBProgressBar_vzb_progressHeight == attr) {
                // progress height
                progressHeight = attributes.getDimension(attr, progressHeight);
            } else if (R.styleable.VZBProgressBar_vzb_progressColor == attr) {
                // progress color
                progressColor = attributes.getColor(attr, progressColor);
            }
        }

        attributes.recycle();

        // apply attributes to the thumb drawable
        attributes = theme.obtainStyledAttributes(attrs, R.styleable.VZBSeekBar, defStyleAttr, defStyleRes);
        final int thumbAttrCount = attributes.getIndexCount();

        for (int k = 0; k < thumbAttrCount; k++) {
            int attr = attributes.getIndex(k);

            if (R.styleable.VZBSeekBar_vzb_thumbHeight == attr) {
                // thumb height
                thumbHeight = attributes.getDimension(attr, thumbHeight);
            } else if (R.styleable.VZBSeekBar_vzb_thumbWidth == attr) {
                // thumb width
                thumbWidth = attributes.getDimension(attr, thumbWidth);
            } else if (R.styleable.VZBSeekBar_vzb_thumbColor == attr) {
                // thumb color
                thumbColor = attributes.getColor(attr, thumbColor);
            } else if (R.styleable.VZBSeekBar_vzb_useCircularThumb == attr) {
                circularThumb = attributes.getBoolean(attr, false);
            } else if (R.styleable.VZBSeekBar_vzb_thumbDrawable == attr) {
                // If defined, apply this over everything
                thumbDrawable = attributes.getDrawable(attr);
            }
        }

        attributes.recycle();

        // apply properties
        applyColors(backgroundHeight, backgroundColor, progressHeight, progressColor);

        // An explicit thumb drawable overrides the colour, size and circular settings.
        if (null != thumbDrawable) {
            // If defined, apply this over everything
            setThumb(thumbDrawable);
        } else {
            // mutate gives this bar its own drawable state, so the tint does not recolour the
            // resource for other seek bars.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.vzb_circular_seekbar_thumb).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, thumbColor);
            // circularThumb picks the tinted circular drawable; otherwise a ThumbDrawable is built
            // from the colour, height and width.
            setThumb(circularThumb ? drawable : new ThumbDrawable(thumbColor, thumbHeight, thumbWidth));
        }
    }

    public void applyColors(float backgroundHeight, int backgroundColor, float progressHeight, int progressColor) {

        TrackDrawable backgroundTrackDrawable = new TrackDrawable(backgroundColor, backgroundHeight);
        ColorDrawable progressColorDrawable = new ColorDrawable(progressColor);
        ClipProgressDrawable progressDrawable = new ClipProgressDrawable(progressColorDrawable, progressColor, Gravity.LEFT, ClipDrawable.HORIZONTAL, progressHeight);

        // Nothing is tinted when the style set no progress drawable.
        if (null != getProgressDrawable()) {

            // The cast assumes the style supplied a layer list with background, progress and
            // secondaryProgress layers.
            LayerDrawable progressLayerDrawable = (LayerDrawable) getProgressDrawable();

            androidx.core.graphics.drawable.DrawableCompat.setTint(progressLayerDrawable.findDrawableByLayerId(android.R.id.background), backgroundColor);
            androidx.core.graphics.drawable.DrawableCompat.setTint(progressLayerDrawable.findDrawableByLayerId(android.R.id.progress), progressColor);
            // Secondary progress shares the progress colour, so the two ranges cannot be told
            // apart by colour.
            androidx.core.graphics.drawable.DrawableCompat.setTint(progressLayerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), progressColor);
        }

    }
}
