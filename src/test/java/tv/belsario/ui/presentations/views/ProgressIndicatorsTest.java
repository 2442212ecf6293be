/*
 * Verifies the progress widgets. BelsarioLoadingSpinner and BelsarioProgressSpinner take tint
 * colours as filters on their drawable or layers, BelsarioProgressLoadingBar builds its layers
 * from colour attributes and sweeps by itself, and BelsarioSeekBar picks its thumb from
 * attributes. Animations are driven by advancing Robolectric's main looper by fixed amounts of
 * time, so no test waits in real time.
 */
package tv.belsario.ui.presentations.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tv.belsario.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressIndicatorsTest extends ViewTestSupport {
    @Test
    public void spinnersAreTintedAndAnimateForwardProgress() {
        BelsarioLoadingSpinner loading = new BelsarioLoadingSpinner(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_tintColor, "#FF00FF00").build());
        // The loading spinner is indeterminate, and the tint lands on its indeterminate drawable.
        assertTrue(loading.isIndeterminate());
        assertEquals(srcAtop(0xFF00FF00), loading.getIndeterminateDrawable().getColorFilter());

        BelsarioProgressSpinner spinner = new BelsarioProgressSpinner(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_tintColor, "#FFFF0000")
            .addAttribute(R.attr.vzb_tintBackgroundColor, "#FF0000FF").build(), android.R.attr.progressBarStyleHorizontal);
        LayerDrawable layers = (LayerDrawable) spinner.getProgressDrawable();
        // On the horizontal progress drawable, vzb_tintColor filters the secondaryProgress layer
        // and vzb_tintBackgroundColor the background layer.
        assertEquals(srcAtop(0xFFFF0000), layers.findDrawableByLayerId(android.R.id.secondaryProgress).getColorFilter());
        assertEquals(srcAtop(0xFF0000FF), layers.findDrawableByLayerId(android.R.id.background).getColorFilter());

        // The second argument ends up as getProgress() and the first as getSecondaryProgress();
        // the first call shows 30 at once.
        spinner.setProgressWithAnimation(30, 100);
        assertEquals(100, spinner.getProgress());
        assertEquals(30, spinner.getSecondaryProgress());
        // Moving forward from 30 to 80 animates, and 1300 ms of looper time lets it reach 80.
        spinner.setProgressWithAnimation(80, 100);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(80, spinner.getSecondaryProgress());
        // Moving back to 10 is applied at once, with no looper time.
        spinner.setProgressWithAnimation(10, 100);
        assertEquals(10, spinner.getSecondaryProgress());
        // A backward call made during a forward animation toward 60 ends at 20 once the looper has
        // run, so the later target wins.
        spinner.setProgressWithAnimation(60, 100);
        spinner.setProgressWithAnimation(20, 100);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(20, spinner.getSecondaryProgress());
    }

    @Test
    public void loadingBarTakesItsColoursAndSweeps() {
        // These colours go straight into the paints of the ShapeDrawable layers rather than into
        // filters: the background shape, and the shapes inside the progress and secondaryProgress
        // ClipDrawables.
        BelsarioProgressLoadingBar bar = new BelsarioProgressLoadingBar(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_backgroundProgressColor, "#FF111111")
            .addAttribute(R.attr.vzb_progressColor, "#FF222222")
            .addAttribute(R.attr.vzb_secondaryProgressColor, "#FF333333")
            .addAttribute(R.attr.vzb_duration, "400").build());
        LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
        assertEquals(0xFF111111, ((ShapeDrawable) layers.findDrawableByLayerId(android.R.id.background)).getPaint().getColor());
        ClipDrawable progress = (ClipDrawable) layers.findDrawableByLayerId(android.R.id.progress);
        assertEquals(0xFF222222, ((ShapeDrawable) progress.getDrawable()).getPaint().getColor());
        assertEquals(0xFF333333, ((ShapeDrawable) ((ClipDrawable) layers.findDrawableByLayerId(android.R.id.secondaryProgress)).getDrawable()).getPaint().getColor());
        // The sweep starts from 0 as soon as the bar is built.
        assertEquals(0, bar.getSecondaryProgress());
        // With vzb_duration 400, 100 ms of looper time is enough for secondary progress to read
        // 1000.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1000, bar.getSecondaryProgress());
    }

    @Test
    public void seekBarTakesColoursAndThumbKinds() {
        BelsarioSeekBar seekBar = new BelsarioSeekBar(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_thumbColor, "#FFFF0000")
            .addAttribute(R.attr.vzb_thumbWidth, "10px")
            .addAttribute(R.attr.vzb_thumbHeight, "30px").build());
        // vzb_thumbColor with a width and height of 10px and 30px gives a ThumbDrawable of exactly
        // 10 by 30 intrinsic pixels, and the progress layer is present.
        assertTrue(seekBar.getThumb() instanceof ThumbDrawable);
        assertEquals(10, seekBar.getThumb().getIntrinsicWidth());
        assertEquals(30, seekBar.getThumb().getIntrinsicHeight());
        LayerDrawable layers = (LayerDrawable) seekBar.getProgressDrawable();
        assertFalse(layers.findDrawableByLayerId(android.R.id.progress) == null);

        // vzb_useCircularThumb gives a thumb that is not a ThumbDrawable.
        BelsarioSeekBar circular = new BelsarioSeekBar(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_useCircularThumb, "true").build());
        assertFalse(circular.getThumb() instanceof ThumbDrawable);

        // With vzb_thumbDrawable set as well, the thumb takes that drawable's intrinsic width even
        // though the circular flag is on.
        BelsarioSeekBar custom = new BelsarioSeekBar(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_useCircularThumb, "true")
            .addAttribute(R.attr.vzb_thumbDrawable, "@drawable/vzb_ic_chain").build());
        assertEquals(activity.getResources().getDrawable(R.drawable.vzb_ic_chain).getIntrinsicWidth(), custom.getThumb().getIntrinsicWidth());
    }
}
