/*
 * Draws a television from an inflated layout: a frame, an icon slot holding a plain icon, an
 * animated icon or an app store overlay, and a poster. Constructors inflate the layout, then tint
 * and fade the frame and the overlay from XML attributes. The state hooks inherited from
 * BaseTelevisionView change the animated icon's style and choose between the framed and the
 * unframed poster, using the bitmap kept from the last successful loadTelevisionPosterImage.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;

import tv.belsario.R;
import tv.belsario.helpers.BitmapUtils;
import tv.belsario.helpers.DeviceTypeUtils;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

/**
 * <code>StyleableBelsarioTelevisionView</code> provides styleable parameters to change TV colors,
 * alpha and icons from android resources.
 */
public class StyleableBelsarioTelevisionView extends BaseTelevisionView {

  private static final String TAG = StyleableBelsarioTelevisionView.class.getSimpleName();

  // Television frame, icons and poster
  private BelsarioImageView television;
  private BelsarioImageView televisionIcon;
  private BelsarioAnimatedIconView belsarioIcon;
  private BelsarioImageView posterImage;

  /**
   * Last poster from loadTelevisionPosterImage; it is null until a load succeeds, and while it is
   * null the poster helpers only clear the image or skip.
   */
  private Bitmap posterBitmap;

  // Belsario app store overlay Image
  private ViewGroup appStoreOverlayContainer;
  private BelsarioImageView appStoreOverlay;
  private BelsarioImageView appStoreIcon;

  public StyleableBelsarioTelevisionView(Context context) {
    super(context);
    initViews(context, null);
  }

  public StyleableBelsarioTelevisionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public StyleableBelsarioTelevisionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs) {
    // Inflates with this as root, so the returned view is this and the lookups search its own
    // children.
    View baseView = inflate(getContext(), R.layout.vzb_view_belsario_television_styleable, this);


    television = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionView_television);
    televisionIcon = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionView_televisionIcon);
    belsarioIcon = (BelsarioAnimatedIconView)baseView.findViewById(R.id.vzb_televisionView_belsarioIcon);
    posterImage = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionView_televisionPoster);
    appStoreOverlayContainer = (ViewGroup)baseView.findViewById(R.id.vzb_televisionView_appStoreOverlayContainer);
    appStoreOverlay = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionView_appStoreOverlay);
    appStoreIcon = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionView_appStoreIcon);


    if (null != attrs) {
      applyStyleAttributes(context, attrs);
    }
  }

  private void applyStyleAttributes(Context context, AttributeSet attrs) {

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VZBTelevisionView);

    // hasValue guards each read, so the -1 defaults are never used and unset attributes leave the
    // look set by the layout.
    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_televisionColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionView_vzb_televisionColor, -1);
      television.setTint(color);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_televisionAlpha)) {
      float alpha = typedArray.getFloat(R.styleable.VZBTelevisionView_vzb_televisionAlpha, -1f);
      television.setAlpha(alpha);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_appStoreOverlayColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionView_vzb_appStoreOverlayColor, -1);
      appStoreOverlay.setTint(color);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_appStoreOverlayAlpha)) {
      float alpha = typedArray.getFloat(R.styleable.VZBTelevisionView_vzb_appStoreOverlayAlpha, -1f);
      appStoreOverlay.setAlpha(alpha);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_belsarioIconColor)) {
      typedArray.getColor(R.styleable.VZBTelevisionView_vzb_belsarioIconColor, -1);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_belsarioIconAlpha)) {
    }

    // Recycled once after the last read; the array must not be used afterwards.
    typedArray.recycle();
  }

  @Override
  public void setTelevisionPosterImage(String imageUrl) {
    posterImage.setImageUrl(imageUrl);
  }

  @Override
  public void loadTelevisionPosterImage(String imageUrl, final ICommandCallback<Boolean> callback) {
    posterImage.loadImage(imageUrl, new ICommandCallback<Bitmap>() {
      @Override
      public void onSuccess(Bitmap bitmap) {
        onPosterBitmapLoaded(bitmap);
      }

      public void onPosterBitmapLoaded(Bitmap bitmap) {
        // Stored first so that later state hooks can redraw it; while connecting to a device the
        // poster is framed, otherwise it is shown raw, and the caller hears true only after that
        // update.
        posterBitmap = bitmap;
        // Set the state of the view with poster
        if (state == State.CONNECTING_TO_DEVICE) {
          applyPosterBitmap();
        } else {
          resetPosterImage();
        }

        callback.onSuccess(true);
      }

      @Override
      public void onFailure(BelsarioError error) {
        // posterBitmap keeps its previous value on failure.
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void setTelevisionPosterImage(Drawable drawable) {
    posterImage.setImageDrawable(drawable);
  }

  @Override
  public void setTelevisionIcon(Drawable drawable) {
    // The overlay, the plain icon and the animated icon share one slot, so showing the plain icon
    // hides the other two.
    hideAppStoreOverlay();
    belsarioIcon.setVisibility(GONE);
    televisionIcon.setVisibility(VISIBLE);
    televisionIcon.setImageDrawable(drawable);
  }

  @Override
  public void tintTelevisionIcon(Drawable drawable, @ColorRes int colorId) {
    // The color comes through DeviceTypeUtils; mutate keeps the SRC_ATOP filter off other
    // drawables that share this resource's state, and the color covers only opaque pixels.
    int color = DeviceTypeUtils.getColor(getContext(), colorId);
    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    setTelevisionIcon(drawable);
  }

  @Override
  public void setTelevisionIconWithAlpha(Drawable drawable, @ColorRes int colorId, float alpha) {
    // Alpha from 0 to 1 becomes 0 to 255, truncated, so 0.5 gives 127; the tint is then applied on
    // top.
    drawable.mutate().setAlpha((int)(alpha*255));
    tintTelevisionIcon(drawable, colorId);
  }


  @Override
  public void resetIcon() {
  }


  // Methods to display states/state for BaseTelevision

  @Override
  protected void showDefaultState() {
    // Default and power-on differ only in style; both start the animation and show the framed
    // poster, while the connected state changes just the style.
    belsarioIcon.setStyle(BelsarioAnimatedIconView.Style.DEFAULT);
    belsarioIcon.startAnimation();
    applyPosterBitmap();
  }

  @Override
  protected void showConnectedState() {
    belsarioIcon.setStyle(BelsarioAnimatedIconView.Style.CONNECTED);
  }

  @Override
  protected void showIdleState() {
    // Idle stops the animation and shows the raw stored bitmap.
    belsarioIcon.stopAnimation();
    belsarioIcon.setStyle(BelsarioAnimatedIconView.Style.DEFAULT);
    resetPosterImage();
  }

  @Override
  protected void showPowerOnState() {
    belsarioIcon.setStyle(BelsarioAnimatedIconView.Style.POWER_ON);
    belsarioIcon.startAnimation();
    applyPosterBitmap();
  }

  private void applyPosterBitmap() {
    if (null != posterBitmap) {
      // Frames the stored bitmap on each call without replacing it, so resetPosterImage can still
      // show the raw version.
      Bitmap frame = BitmapUtils.getPosterFrame(getContext(), posterBitmap);
      posterImage.setImageBitmap(frame);
    }
  }

  private void resetPosterImage() {
    // The image is cleared first, so with no stored bitmap the poster is left empty.
    posterImage.setImageDrawable(null);
    if (null != posterBitmap) {
      posterImage.setImageBitmap(posterBitmap);
    }
  }

  // Functions for App Store Overlay Image

  public void showAppStoreOverlay(Drawable appStoreIconDrawable) {
    // Hides both icons before showing the overlay, so only the overlay is left in the slot.
    belsarioIcon.setVisibility(GONE);
    televisionIcon.setVisibility(GONE);
    appStoreOverlayContainer.setVisibility(VISIBLE);

    appStoreIcon.setDrawableAndTint(appStoreIconDrawable, false);
  }

  public void hideAppStoreOverlay() {
    // Only the container is hidden; the icons stay hidden until setTelevisionIcon shows the plain
    // one.
    appStoreOverlayContainer.setVisibility(GONE);
  }
}
