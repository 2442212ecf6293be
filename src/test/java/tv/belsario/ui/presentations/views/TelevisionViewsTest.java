/*
 * Tests StyleableBelsarioTelevisionView and StyleableBelsarioTVBundle. Covered are the television
 * colour filtering the television image, each State giving the icon its own tint, the poster
 * framed while connecting and unframed once idle, and the app store overlay, television icon and
 * supported-devices view switching visibility. Child views are found by resource id and read back
 * after each call.
 */
package tv.belsario.ui.presentations.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.belsario.R;
import tv.belsario.helpers.BitmapUtils;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelevisionViewsTest extends ViewTestSupport {
    /**
     * Reads the default colour of the image tint list of the ImageView with the given id; states
     * are told apart by this tint, not by a colour filter.
     */
    private static int iconColor(View tv, int id) {
        return ((ImageView) tv.findViewById(id)).getImageTintList().getDefaultColor();
    }

    @Test
    public void statesShowTheirIconStyleAndThePosterIsFramedWhenConnecting() throws Exception {
        StyleableBelsarioTelevisionView tv = new StyleableBelsarioTelevisionView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_televisionColor, "#FF102030").build());
        activity.setContentView(tv);
        assertEquals(srcAtop(0xFF102030), ((ImageView) tv.findViewById(R.id.vzb_televisionView_television)).getDrawable().getColorFilter());
        int icon = R.id.vzb_televisionView_belsarioIcon;
        // CONNECTED, POWERING_ON and IDLE each give the icon a different tint, and IDLE sets it to
        // 0xFFFFFFFF.
        tv.setState(BaseTelevisionView.State.CONNECTED);
        assertEquals(0xFF43A047, iconColor(tv, icon));
        tv.setState(BaseTelevisionView.State.POWERING_ON);
        assertEquals(0xFFFFB300, iconColor(tv, icon));
        tv.setState(BaseTelevisionView.State.IDLE);
        assertEquals(0xFFFFFFFF, iconColor(tv, icon));

        // The state is set to CONNECTING_TO_DEVICE before the poster loads, which is when the
        // poster is shown framed.
        tv.setState(BaseTelevisionView.State.CONNECTING_TO_DEVICE);
        final AtomicBoolean loaded = new AtomicBoolean();
        tv.loadTelevisionPosterImage(posterUrl(), new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                loaded.set(result);
            }

            @Override
            public void onFailure(BelsarioError error) {
                throw new AssertionError(error);
            }
        });
        await(loaded::get);
        Bitmap shown = ((BitmapDrawable) ((ImageView) tv.findViewById(R.id.vzb_televisionView_televisionPoster)).getDrawable()).getBitmap();
        // While connecting, the shown bitmap is wider than the 40-pixel poster and its corner
        // pixel is BitmapUtils.FRAME_COLOR, so a frame surrounds the poster.
        assertTrue(shown.getWidth() > 40);
        assertEquals(BitmapUtils.FRAME_COLOR, shown.getPixel(0, 0));
        // Returning to IDLE shows the 40-pixel poster again, with no frame around it.
        tv.setState(BaseTelevisionView.State.IDLE);
        shown = ((BitmapDrawable) ((ImageView) tv.findViewById(R.id.vzb_televisionView_televisionPoster)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void overlaysAndSupportedDevicesShow() {
        StyleableBelsarioTelevisionView tv = new StyleableBelsarioTelevisionView(activity);
        View overlay = tv.findViewById(R.id.vzb_televisionView_appStoreOverlayContainer);
        // Showing the app store overlay hides the Belsario icon, and hiding the overlay sets its
        // container back to GONE.
        tv.showAppStoreOverlay(activity.getDrawable(R.drawable.vzb_ic_phone));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.vzb_televisionView_belsarioIcon).getVisibility());
        tv.hideAppStoreOverlay();
        assertEquals(View.GONE, overlay.getVisibility());
        tv.setTelevisionIcon(activity.getDrawable(R.drawable.vzb_ic_phone));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.vzb_televisionView_televisionIcon).getVisibility());

        StyleableBelsarioTVBundle bundle = new StyleableBelsarioTVBundle(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_phoneIconColor, "#FF00FF00").build());
        assertEquals(srcAtop(0xFF00FF00), ((ImageView) bundle.findViewById(R.id.vzb_televisionBundle_phoneIcon)).getDrawable().getColorFilter());
        // showSupportedDevices shows the supported-devices view and hides the television icon; the
        // bundle's icon takes the same CONNECTED tint as the single view.
        bundle.showSupportedDevices();
        assertEquals(View.VISIBLE, bundle.findViewById(R.id.vzb_televisionBundle_supportedDevices).getVisibility());
        assertEquals(View.GONE, bundle.findViewById(R.id.vzb_televisionBundle_televisionIcon).getVisibility());
        bundle.setState(BaseTelevisionView.State.CONNECTED);
        assertEquals(0xFF43A047, iconColor(bundle, R.id.vzb_televisionBundle_belsarioIcon));
    }
}
