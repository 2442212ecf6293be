/*
 * Image button whose source icon and background are recoloured from styled attributes: a normal
 * source tint, plus a checked source tint and a checked background tint used while
 * setChecked(true) is in effect. Every image setter and setChecked(false) route through
 * updateAppearance, which reapplies the normal tint and installs the stored state background again
 * with its filter cleared. setChecked(true) lays the checked filters over the current drawable and
 * background. Enable changes fade the alpha, and a force-hide flag pins visibility to GONE
 * whatever setVisibility asks for.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import tv.belsario.R;
import tv.belsario.ui.drawables.ButtonBackgroundFactory;

/**
 * ImageButton wrapper that applies the belsario style
 */
public class BelsarioImageButton extends ImageButton {

    /**
     * The colour fields use 0 to mean unset, because getColor keeps the 0 default when an
     * attribute is absent and every tint check tests against 0, so fully transparent black cannot
     * be chosen as a tint.
     */
    @ColorInt
    private int srcColor = 0;

    @ColorInt
    private int checkedSrcColor   = 0;

    @ColorInt
    private int checkedBackgroundColor   = 0;

    /**
     * Only stored and reported by isChecked; colours follow setChecked calls directly, so an image
     * change while checked shows the normal colours until setChecked(true) is called again.
     */
    private boolean checked;
    private boolean forceHide;
    /**
     * Built once in the constructor and set as the background again by each updateAppearance call;
     * it is null while the superclass constructor runs.
     */
    private StateListDrawable stateBackground;

    public BelsarioImageButton(Context context) {
        this(context, null);
    }

    public BelsarioImageButton(Context context, AttributeSet attrs) {
        // Defaults to the theme's vzb_buttonStyle attribute, so a themed button style can supply
        // colours the layout does not set.
        this(context, attrs, R.attr.vzb_buttonStyle);
    }

    public BelsarioImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // get the attrs
        final Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.VZBButton, defStyle, 0);
        final int attrCount = attributes.getIndexCount();

        // getIndexCount and getIndex visit only attributes that have a value, so any field not
        // given keeps its 0 default.
        for (int k = 0; k < attrCount; k++) {
            int attr = attributes.getIndex(k);

            if (R.styleable.VZBButton_vzb_srcColor == attr) {
                srcColor = attributes.getColor(attr, srcColor);
            } else if (R.styleable.VZBButton_vzb_checkedSrcColor  == attr) {
                checkedSrcColor  = attributes.getColor(attr, checkedSrcColor );
            } else if (R.styleable.VZBButton_vzb_checkedBackgroundColor   == attr) {
                checkedBackgroundColor   = attributes.getColor(attr, checkedBackgroundColor  );
            } else if (R.styleable.VZBButton_vzb_forceHide == attr) {
                // Goes through setForceHide so that a true value also hides the view at once.
                setForceHide(attributes.getBoolean(attr, false));
            }
        }

        attributes.recycle();

        stateBackground = ButtonBackgroundFactory.createBackground(this, attrs, defStyle, 0);

        // Tints any image that android:src set during the superclass constructor, which ran while
        // the colour fields were still 0, and installs the state background.
        updateAppearance();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateAppearance();
    }

    @Override
    public void setImageIcon(Icon icon) {
        super.setImageIcon(icon);
        updateAppearance();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateAppearance();
    }

    /**
     * Reapplies the normal source tint after any image change, because a new drawable arrives
     * without the filter; with no normal tint, a checked tint is cleared instead.
     */
    private void updateAppearance() {

        if (null != getDrawable()) {
            if (srcColor != 0) {
                getDrawable().mutate().setColorFilter(srcColor, PorterDuff.Mode.SRC_ATOP);
            } else if (checkedSrcColor != 0) {
                getDrawable().mutate().clearColorFilter();
            }
        }

        // Drops any checked background filter before the stored background is set again. The
        // superclass constructor calls this for android:src before that background is built.
        if (null != stateBackground) {
            stateBackground.clearColorFilter();
            ViewCompat.setBackground(this, stateBackground);
        }
    }

    /**
     * Lays the checked filters over whatever drawable and background are current; a drawable holds
     * one colour filter, so the checked tint replaces the normal one rather than mixing with it.
     */
    private void applyCheckedColors() {
        if (null != getDrawable()) {
            if (checkedSrcColor  != 0) {
                getDrawable().mutate().setColorFilter(checkedSrcColor , PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (checkedBackgroundColor != 0) {
            getBackground().mutate().setColorFilter(checkedBackgroundColor  , PorterDuff.Mode.SRC_ATOP);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        if (checked) {
            applyCheckedColors();
        } else {
            updateAppearance();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // Fades only on a real change, so repeated calls with the same value do not restart the
        // fade; a fade still running from an earlier toggle is cancelled first. Disabled buttons
        // settle at 0.45 alpha over 300 ms.
        if (isEnabled() != enabled) {
            // cancel the animation
            animate().cancel();

            if (enabled) {
                animate().alpha(1.0f).setDuration(300);
            } else {
                animate().alpha(0.45f).setDuration(300);
            }
        }

        super.setEnabled(enabled);
    }

    /**
     * true hides the view and keeps it GONE; false only clears the flag and leaves the view GONE
     * until setVisibility is called again.
     */
    public void setForceHide(boolean visible) {
        forceHide = visible;

        if (visible) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {

        // While forced hidden, any requested visibility, VISIBLE included, is turned into GONE.
        if (forceHide) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
