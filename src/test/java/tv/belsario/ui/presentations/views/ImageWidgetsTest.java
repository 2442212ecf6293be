/*
 * Checks how BelsarioImageView and BelsarioImageButton apply XML attributes built with
 * Robolectric's attribute set builder: tint colours as colour filters compared with srcAtop,
 * alpha, loading from a URL, checked and enabled states, and forced hiding. activity, srcAtop,
 * posterUrl and await come from ViewTestSupport. Native graphics mode gives the loaded bitmap a
 * real width to measure.
 */
package tv.belsario.ui.presentations.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.belsario.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWidgetsTest extends ViewTestSupport {
    @Test
    public void imageViewTakesTintsAndAlphaAndLoadsFromAUrl() throws Exception {
        BelsarioImageView view = new BelsarioImageView(activity, Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.src, "@drawable/vzb_default_image")
            .addAttribute(android.R.attr.background, "@drawable/vzb_button_background")
            .addAttribute(R.attr.vzb_tintColor, "#FFFF0000")
            .addAttribute(R.attr.vzb_tintBackgroundColor, "#FF00FF00")
            .addAttribute(R.attr.vzb_tintAlpha, "0.5")
            .build());
        assertEquals(srcAtop(0xFFFF0000), view.getDrawable().getColorFilter());
        assertEquals(srcAtop(0xFF00FF00), view.getBackground().getColorFilter());
        // vzb_tintAlpha 0.5 becomes drawable alpha 127, that is 0.5 × 255 = 127.5 cut down to a
        // whole number.
        assertEquals(127, view.getDrawable().getAlpha());

        // The view is attached before setImageUrl, and the load counts as done once the drawable
        // is a BitmapDrawable; the poster at posterUrl is 40 pixels wide.
        activity.setContentView(view);
        view.setImageUrl(posterUrl());
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // Resource id 0 clears the drawable to null.
        view.setImageResource(0);
        assertEquals(null, view.getDrawable());
    }

    @Test
    public void buttonShowsCheckedEnabledAndHiddenStates() {
        BelsarioImageButton button = new BelsarioImageButton(activity, Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.src, "@drawable/vzb_default_image")
            .build());
        // With no colour attributes the image is still filtered with 0xFFFFFFFF. Checking switches
        // the image to 0xFFFFD600 and the current background state to 0xFF0D2A6B; unchecking
        // leaves that background state with no filter.
        assertEquals(srcAtop(0xFFFFFFFF), button.getDrawable().getColorFilter());
        button.setChecked(true);
        assertTrue(button.isChecked());
        assertEquals(srcAtop(0xFFFFD600), button.getDrawable().getColorFilter());
        assertEquals(srcAtop(0xFF0D2A6B), button.getBackground().getCurrent().getColorFilter());
        button.setChecked(false);
        assertEquals(null, button.getBackground().getCurrent().getColorFilter());

        // Disabling the button does not hide it.
        button.setEnabled(false);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, button.getVisibility());

        BelsarioImageButton hidden = new BelsarioImageButton(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_forceHide, "true")
            .addAttribute(android.R.attr.src, "@drawable/vzb_default_image")
            .addAttribute(R.attr.vzb_checkedSrcColor, "#FFFFD600")
            .build(), 0);
        // A check and uncheck leave the image with no colour filter. With vzb_forceHide the button
        // starts GONE, and setVisibility(VISIBLE) has no effect until setForceHide(false).
        hidden.setChecked(true);
        hidden.setChecked(false);
        assertEquals(null, hidden.getDrawable().getColorFilter());
        assertEquals(View.GONE, hidden.getVisibility());
        hidden.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, hidden.getVisibility());
        hidden.setForceHide(false);
        hidden.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertNotNull(hidden.getBackground());
    }
}
