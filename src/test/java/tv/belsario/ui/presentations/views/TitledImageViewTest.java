/*
 * Tests TitledImageView. It covers the default image taken from the theme, with the image's tag
 * recording what it shows, and title and subtitle text, with the subtitle's height collapsing when
 * it is empty. It also covers loading an image from a URL and placing extra views aligned to the
 * image's top and left edges. A second test builds the view under a plain Material theme to check
 * it copes with no default image.
 */
package tv.belsario.ui.presentations.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.belsario.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitledImageViewTest extends ViewTestSupport {
    @Test
    public void showsTitlesImagesAndAlignedChildren() throws Exception {
        TitledImageView card = new TitledImageView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vzb_defaultImageDrawableTint, "#FF0000FF").build());
        activity.setContentView(card);
        ImageView image = card.findViewById(R.id.titledimage_image);
        // The tag holds a string naming the default image resource, so it is matched with contains
        // rather than compared whole.
        assertTrue(String.valueOf(image.getTag()).contains("vzb_default_image"));
        assertTrue(image.getDrawable() != null);

        card.setTitle("Movie");
        card.setSubTitle("Episode 1");
        TextView subtitle = card.findViewById(R.id.titledimage_subtitle);
        assertEquals("Movie", ((TextView) card.findViewById(R.id.titledimage_title)).getText().toString());
        assertEquals("Episode 1", subtitle.getText().toString());
        // A non-empty subtitle wraps its content; an empty one sets the height to 0 so its row
        // collapses.
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, subtitle.getLayoutParams().height);
        card.setSubTitle("");
        assertEquals(0, subtitle.getLayoutParams().height);

        card.loadImage(posterUrl());
        // The load counts as done once the tag equals the loaded URL; the poster is 40 pixels
        // wide.
        await(() -> posterUrl().equals(image.getTag()));
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        View badge = new View(activity);
        // addAlignedToImage gives the child RelativeLayout rules that align its top and left to
        // the image's id.
        card.addAlignedToImage(badge);
        int[] rules = ((RelativeLayout.LayoutParams) badge.getLayoutParams()).getRules();
        assertEquals(image.getId(), rules[RelativeLayout.ALIGN_TOP]);
        assertEquals(image.getId(), rules[RelativeLayout.ALIGN_LEFT]);
    }

    @Test
    public void worksWithoutADefaultImage() {
        // A theme that gives no titled image style, so there is no default image.
        final Resources.Theme bare = activity.getResources().newTheme();
        bare.applyStyle(android.R.style.Theme_Material, true);
        // getTheme is overridden because the wrapper's own theme would start from the activity's
        // theme; returning bare leaves only the Material style.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, android.R.style.Theme_Material) {
            @Override
            public Resources.Theme getTheme() {
                return bare;
            }
        };
        // With a null AttributeSet and no titled image style, the image gets neither a tag nor a
        // drawable.
        TitledImageView card = new TitledImageView(context, null);
        ImageView image = card.findViewById(R.id.titledimage_image);
        assertNull(image.getTag());
        assertNull(image.getDrawable());
    }
}
