/*
 * Helpers for views: thin wrappers over ContextCompat, a theme colour lookup, and image loading.
 * loadBitmap fetches and decodes an image on a background task, then answers through runOnUI.
 * loadImageInto builds on it: it sets the bitmap on the view, or only logs a warning, leaving the
 * view as it was.
 */
package tv.belsario.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;

/**
 * Resource and image helpers for the views.
 */
public class DeviceTypeUtils {
    private static final String TAG = "DeviceTypeUtils";

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /** The colour that the context's theme gives the attribute. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference to a colour resource is followed. If the theme lacks
        // the attribute, value.data stays 0 from the new TypedValue.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static void loadImageInto(final ImageView view, final String url) {
        loadBitmap(url, new ICommandCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Runs on the thread where loadBitmap answers, so the view is touched there.
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(BelsarioError error) {
                // The view keeps whatever image it had.
                Logger.w(TAG, error.getMessage());
            }
        });
    }

    /** Loads the image over HTTP off the main thread, and answers on it. */
    public static void loadBitmap(final String url, final ICommandCallback<Bitmap> callback) {
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data that is not an image, so that case
                    // reaches the same failure answer as a network error.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Logger.w(TAG, "Could not load " + url + ": " + e);
                }
                // A final copy, so the inner Runnable can capture it.
                final Bitmap result = bitmap;
                AsyncManager.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (null != result) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(BelsarioError.newError("IMAGE_LOAD_FAILED", "Could not load " + url));
                        }
                    }
                });
            }
        });
    }
}
