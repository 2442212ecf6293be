/*
 * Draws a television from an inflated layout: a frame, an icon slot that switches between a plain
 * icon and an animated icon, a poster, a phone icon, a supported-devices image and a chain image.
 * Constructors inflate the layout, then tint and fade those parts from XML attributes. The state
 * hooks inherited from BaseTelevisionView change the animated icon's style and choose whether the
 * poster is shown framed or unframed. A poster loaded by URL is kept in a field so that later
 * state changes can show it again in either form.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import tv.belsario.R;
import tv.belsario.helpers.BitmapUtils;
import tv.belsario.helpers.DeviceTypeUtils;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.BelsarioError;

/**
 * <code>StyleableBelsarioTVBundle</code> provides styleable parameters to change TV colors, alpha
 * and icons from android resources.
 */
public class StyleableBelsarioTVBundle extends BaseTelevisionView {

  private static final String TAG = StyleableBelsarioTVBundle.class.getSimpleName();

  // Television frame, icons and poster
  private BelsarioImageView television;
  private BelsarioImageView televisionIcon;
  private BelsarioImageView posterImage;
  private BelsarioAnimatedIconView belsarioIcon;

  // Phone icon related properties
  private BelsarioImageView phoneIcon;

  // Supported Devices icon related properties
  private BelsarioImageView supportedDevices;

  // Leader chain icon
  private BelsarioImageView leaderChain;

  /**
   * Last poster loaded through loadTelevisionPosterImage; it stays null until a load succeeds, and
   * while it is null the poster helpers below skip it.
   */
  private Bitmap posterBitmap;

  public StyleableBelsarioTVBundle(Context context) {
    super(context);
    // Runs after super, so the layout inflates into a fully built view; attrs is null here, so no
    // XML styling is applied.
    initViews(context, null);
  }

  public StyleableBelsarioTVBundle(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public StyleableBelsarioTVBundle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs) {

    // Inflating with this as root attaches the children to this view and returns it, so the
    // lookups below search this view's own tree.
    View baseView = inflate(context, R.layout.vzb_view_tv_bundle_styleable, this);

    television = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_television);
    televisionIcon = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_televisionIcon);
    posterImage = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_televisionPoster);
    belsarioIcon = (BelsarioAnimatedIconView)baseView.findViewById(R.id.vzb_televisionBundle_belsarioIcon);

    phoneIcon = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_phoneIcon);
    supportedDevices = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_supportedDevices);
    leaderChain = (BelsarioImageView)baseView.findViewById(R.id.vzb_televisionBundle_chain);


    if (null != attrs) {
      applyStyleAttributes(context, attrs);
    }
  }

  private void applyStyleAttributes(Context context, AttributeSet attrs) {

    // Attributes shared with StyleableBelsarioTelevisionView; the bundle-only ones come from a
    // second styleable, read after this array is recycled.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VZBTelevisionView);

    // hasValue guards each read, so the -1 defaults are never used and any part without an
    // attribute keeps the look set by the layout.
    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_televisionColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionView_vzb_televisionColor, -1);
      television.setTint(color);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_televisionAlpha)) {
      float alpha = typedArray.getFloat(R.styleable.VZBTelevisionView_vzb_televisionAlpha, -1f);
      television.setAlpha(alpha);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_belsarioIconColor)) {
      typedArray.getColor(R.styleable.VZBTelevisionView_vzb_belsarioIconColor, -1);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionView_vzb_belsarioIconAlpha)) {
      typedArray.getFloat(R.styleable.VZBTelevisionView_vzb_belsarioIconAlpha, -1f);
    }

    // A TypedArray must be recycled once and not used afterwards, so it is released before the
    // variable is reused.
    typedArray.recycle();

    // For StyleableBelsarioTVBundle, we want to aply style attributes for those features that
    // aren't common to StyleableBelsarioTelevisionView and StyleableBelsarioTVBundle

    typedArray = context.obtainStyledAttributes(attrs, R.styleable.VZBTelevisionBundle);

    if (typedArray.hasValue(R.styleable.VZBTelevisionBundle_vzb_phoneIcon)) {
      Drawable drawable = typedArray.getDrawable(R.styleable.VZBTelevisionBundle_vzb_phoneIcon);
      phoneIcon.setImageDrawable(drawable);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionBundle_vzb_phoneIconColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionBundle_vzb_phoneIconColor, -1);
      phoneIcon.setTint(color);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionBundle_vzb_supportedDevicesColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionBundle_vzb_supportedDevicesColor, -1);
      supportedDevices.setTint(color);
    }

    if (typedArray.hasValue(R.styleable.VZBTelevisionBundle_vzb_leaderChainColor)) {
      int color = typedArray.getColor(R.styleable.VZBTelevisionBundle_vzb_leaderChainColor, -1);
      leaderChain.setTint(color);
    }

    typedArray.recycle();
  }

  // Phone icon related

  public void setPhoneIcon(Drawable drawable) {
    phoneIcon.setImageDrawable(drawable);
  }

  public void setPhoneIcon(int resId) {
    Drawable drawable = DeviceTypeUtils.getDrawable(getContext(), resId);
    setPhoneIcon(drawable);
  }

  public void tintPhoneIcon(Drawable drawable, @ColorRes int colorId) {
    int color = ContextCompat.getColor(getContext(), colorId);
    // mutate gives this drawable its own state, so the filter does not reach other drawables from
    // the same resource; SRC_ATOP paints the color only where the icon is opaque.
    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    setPhoneIcon(drawable);
  }

  @Override
  public void setTelevisionPosterImage(String imageUrl) {
    // Sets the poster straight from the URL without touching posterBitmap, so later state changes
    // still redraw the last bitmap from loadTelevisionPosterImage, if there is one.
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
        // Stored before the branch so that later state hooks can redraw it; while connecting to a
        // device the poster is shown framed, and in every other state it is shown raw.
        posterBitmap = bitmap;
        // Set the state of the view with poster
        if (state == State.CONNECTING_TO_DEVICE) {
          applyPosterBitmap();
        } else {
          resetPosterImage();
        }

        // The caller is told true only after the poster has been updated.
        callback.onSuccess(true);
      }

      @Override
      public void onFailure(BelsarioError error) {
        // On failure posterBitmap keeps its previous value.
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
    // The plain icon and the animated icon share one slot: showing the plain icon hides the
    // animated one, and resetIcon swaps them back.
    belsarioIcon.setVisibility(GONE);
    televisionIcon.setVisibility(VISIBLE);
    televisionIcon.setImageDrawable(drawable);
  }

  @Override
  public void tintTelevisionIcon(Drawable drawable, @ColorRes int colorId) {
    int color = ContextCompat.getColor(getContext(), colorId);
    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    setTelevisionIcon(drawable);
  }

  @Override
  public void setTelevisionIconWithAlpha(Drawable drawable, @ColorRes int colorId, float alpha) {
    // Alpha from 0 to 1 is scaled to 0 to 255 and truncated, so 0.5 gives 127; the mutated
    // drawable is then tinted and shown through tintTelevisionIcon.
    drawable.mutate().setAlpha((int)(alpha*255));
    tintTelevisionIcon(drawable, colorId);
  }


  @Override
  public void resetIcon() {
    televisionIcon.setVisibility(GONE);
    belsarioIcon.setVisibility(VISIBLE);
  }


  public void showSupportedDevices() {
    belsarioIcon.setVisibility(GONE);
    televisionIcon.setVisibility(GONE);
    supportedDevices.setVisibility(VISIBLE);
  }

  // Methods to display states/state for BaseTelevision

  @Override
  protected void showDefaultState() {
    // Default and power-on differ only in icon style; both start the animation and show the framed
    // poster, while the connected state changes only the style.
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
    // Idle stops the animation and returns the poster to the raw bitmap.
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
      // Derives the framed image from the stored bitmap on each call; posterBitmap itself stays
      // unframed, so resetPosterImage can go back to it.
      Bitmap frame = BitmapUtils.getPosterFrame(getContext(), posterBitmap);
      posterImage.setImageBitmap(frame);
    }
  }

  private void resetPosterImage() {
    // Clearing first means that, with no stored bitmap, the poster ends up empty, dropping a
    // framed image or one set by URL or drawable.
    posterImage.setImageDrawable(null);
    if (null != posterBitmap) {
      posterImage.setImageBitmap(posterBitmap);
    }
  }
}
