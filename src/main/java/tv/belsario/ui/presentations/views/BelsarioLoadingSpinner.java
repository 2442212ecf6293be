/*
 * Indeterminate spinner that swaps in the Belsario loading drawable and, when an AttributeSet was
 * given, tints it with vzb_tintColor. Every constructor ends in applyStyle after the superclass
 * has finished, so this drawable replaces any the superclass set.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import tv.belsario.R;

/**
 * A view that renders a loading spinner with some default colors
 * based on the Belsario Framework style.
 */
public class BelsarioLoadingSpinner extends ProgressBar {

    /**
     * Kept only for applyStyle to read; it stays null for the one-argument constructor, which
     * therefore applies no tint.
     */
    private AttributeSet attributes;

    public BelsarioLoadingSpinner(Context context) {
        super(context);

        applyStyle();
    }

    public BelsarioLoadingSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.attributes = attrs;

        applyStyle();
    }

    public BelsarioLoadingSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.attributes = attrs;

        applyStyle();
    }

    protected void applyStyle() {
        int tintColor;

        // set the indeterminate drawable here
        setIndeterminateDrawable(getResources().getDrawable(R.drawable.vzb_loading_spinner));
        setIndeterminate(true);

        if (null != attributes) {

            TypedArray attr = getContext().obtainStyledAttributes(attributes, R.styleable.VZBTintView);

            // An absent colour gives 0, and a transparent SRC_ATOP filter leaves the spinner's own
            // colours showing.
            tintColor           = attr.getColor(R.styleable.VZBTintView_vzb_tintColor, 0);
            attr.recycle();

            // set the tint
            setTintColor(tintColor);
        }
    }

    public void setTintColor(int tintColor) {
        // mutate keeps the filter off other users of the same drawable resource.
        getIndeterminateDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }
}
