/*
 * A LinearLayoutCompat whose gap between children comes from the vzb_childSpacing attribute, read
 * once at construction, or from a later setChildSpacing call. The two shorter constructors chain
 * to the three-argument one, so every instance gets a spacer.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import tv.belsario.R;

/**
 * A LinearLayoutCompat that leaves vzb_childSpacing between its children.
 */
public class SpacedLinearLayout extends LinearLayoutCompat {

    public SpacedLinearLayout(Context context) {
        this(context, null);
    }

    public SpacedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpacedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VZBSpacedLinearLayout, defStyleAttr, 0);
        // getDimension returns pixels as a float, which is truncated here. With no attribute set
        // the spacing is 0, so the children touch.
        setChildSpacing((int) typedArray.getDimension(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing, 0));
        typedArray.recycle();
    }

    /** The spacing is an invisible divider of that size between each two children. */
    public void setChildSpacing(int spacing) {
        GradientDrawable spacer = new GradientDrawable();
        // Both sides use the spacing, so the gap is the same in a horizontal or a vertical row. No
        // fill colour is set, so only the drawable's size shows.
        spacer.setSize(spacing, spacing);
        setDividerDrawable(spacer);
        // Middle only: there is no gap before the first child or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
