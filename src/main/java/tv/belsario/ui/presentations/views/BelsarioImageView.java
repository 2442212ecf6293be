/*
 * Image view that tints and fades its image and background from styled attributes and loads images
 * from URLs through DeviceTypeUtils. The constructor reads a tint, a background tint and an alpha
 * fraction, applies them to whatever background and source the superclass has already set, and
 * keeps the tint and alpha in fields. setImageResource and setDrawableAndTint reapply those fields
 * to a new image, while setTint and setAlpha change only the current drawable. loadImage hands the
 * loaded bitmap or error back through the view's message queue.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import tv.belsario.R;
import tv.belsario.helpers.DeviceTypeUtils;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

/**
 * ImageView wrapper providing extra functionality:
 *
 * - sets colors
 * - loads images
 */
public class BelsarioImageView extends ImageView {
    private static String TAG = BelsarioImageView.class.getSimpleName();

    /**
     * Hold the tint and the 0..255 alpha that setImageResource and setDrawableAndTint reapply;
     * setTint and setAlpha do not update them.
     */
    private int tintColor = 0; // no tint
    private int alpha = 255; // fully opaque

    public BelsarioImageView(Context context) {
        this(context, null);
    }

    public BelsarioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelsarioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.VZBTintView);

        int tintColor           = attr.getColor(R.styleable.VZBTintView_vzb_tintColor, 0);
        int tintBackgroundColor = attr.getColor(R.styleable.VZBTintView_vzb_tintBackgroundColor, 0);
        float tintAlpha         = attr.getFloat(R.styleable.VZBTintView_vzb_tintAlpha, 1.0f );

        // Converts the fraction to drawable alpha by truncation: 0.5 gives 127, and the default
        // 1.0 gives 255.
        alpha = (int) (255 * tintAlpha);
        attr.recycle();

        if (null != getBackground()) {
            if (0 != tintBackgroundColor) {
                // The field ends up holding the last tint applied here, so when only a background
                // tint is given, images later set through setImageResource are tinted with that
                // background colour too.
                this.tintColor = tintBackgroundColor;
                applyTint(getBackground());
            }

            // Alpha reaches the background even when no background tint is set.
            applyAlpha(getBackground());
        }

        if (null != getDrawable()) {

            if (0 != tintColor) {
                this.tintColor = tintColor;
                applyTint(getDrawable());
            }

            applyAlpha(getDrawable());
        }

    }

    private void applyTint(Drawable drawable) {
        drawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void applyAlpha(Drawable drawable) {
        drawable.mutate().setAlpha(alpha);
    }

    public void setTint(int color) {
        if (null != getDrawable()) {
            getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (null != getDrawable()) {
            // Overrides the View alpha without calling super, so the view itself stays opaque and
            // only the current drawable fades; 0.45 gives 114. The stored alpha field is left
            // unchanged.
            getDrawable().mutate().setAlpha((int) (255 * alpha));
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable is null for id 0 or a resource that fails to resolve.
        if (null != getDrawable()) {
            // With the default tint of 0, SRC_ATOP with a fully transparent colour leaves the
            // pixels as they were, so an untinted view stays untinted.
            applyTint(getDrawable());
            applyAlpha(getDrawable());
        }
    }

    public void setDrawableAndTint(Drawable drawable, boolean keepTint) {
        setImageDrawable(drawable);

        // false leaves the new drawable as supplied.
        if (keepTint) {
            applyTint(getDrawable());
            applyAlpha(getDrawable());
        }
    }

    public void setDrawableWithColor(Drawable drawable, int color) {
        setImageDrawable(drawable);
        setTint(color);
    }

    public void setImageUrl(String url) {
        DeviceTypeUtils.loadImageInto(this, url);
    }

    public void loadImage(String imageURL, ICommandCallback<Bitmap> callback) {
        DeviceTypeUtils.loadBitmap(imageURL, new ICommandCallback<Bitmap>() {
            public void onBitmapLoaded(final Bitmap bitmap) {
                // post runs the result on the view's message queue, so setImageBitmap and the
                // caller's callback both run on the thread that owns the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback a success fills this view and a failure is dropped.
                        if (null == callback) {
                            setImageBitmap(bitmap);
                        } else {
                            callback.onSuccess(bitmap);
                        }
                    }
                });
            }

            public void onSuccess(Bitmap bitmap) {
                onBitmapLoaded(bitmap);
            }

            @Override
            public void onFailure(final BelsarioError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(error);
                        }
                    }
                });
            }
        });
    }
}
