/*
 * Shows a title, a subtitle that collapses to zero height when empty, and an image inside a
 * relative container; extra children can be pinned over the image or to the container's
 * bottom-right corner. A default drawable, tint and alpha come from style attributes at
 * construction, and loadImage later swaps in a downloaded bitmap. Each measure pass derives the
 * container width from the image's aspect ratio at its measured height, and each layout pass
 * writes those sizes into the container's params. layoutPending limits the extra container layout
 * to one per content change.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import tv.belsario.R;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class TitledImageView extends FrameLayout {

  public final static String TAG = "TitledImageView";
  private BelsarioTextView title;
  private BelsarioTextView subtitle;
  private BelsarioImageView image;
  private RelativeLayout container;

  // Default image drawable, tint and alpha read from the style attributes
  int defaultImageResId;
  /**
   * Tint and alpha use -1 to mean not set; as a color int, -1 is also opaque white, so a white
   * tint attribute is treated as no tint.
   */
  int defaultImageTint;
  float defaultImageAlpha;

  // The following variables are to temporarily store measurement dimensions
  int imageHeight;
  int containerWidth;
  /**
   * False means the container still needs one more requestLayout; every content setter clears it
   * and onLayout sets it.
   */
  boolean layoutPending;

  public TitledImageView(Context context) {
    this(context, null);
  }

  public TitledImageView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.vzb_titledImageViewStyle);
  }

  public TitledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, R.attr.vzb_titledImageViewStyle, 0);
  }

  private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    LayoutInflater.from(context).inflate(R.layout.vzb_view_titled_image, this);

    title = (BelsarioTextView)findViewById(R.id.titledimage_title);
    subtitle = (BelsarioTextView)findViewById(R.id.titledimage_subtitle);

    /*
     * Initialize the height of the subtitle to 0.
     *
     * When the subtitle is empty, it stays hidden with a zero height; setting a subtitle
     * changes its height to wrap content.
     */
    subtitle.getLayoutParams().height = 0;
    image = (BelsarioImageView)findViewById(R.id.titledimage_image);
    container = (RelativeLayout)findViewById(R.id.titledimage_container);

    // Attributes must be read before applyDefaultImage, which uses the fields they fill.
    readStyleAttributes(context, attrs, defStyleAttr, defStyleRes);

    applyDefaultImage();

    if (isInEditMode()) {
      showPreview();
    }
  }


  private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VZBTitledImageView, defStyleAttr, defStyleRes);
    defaultImageResId = -1;
    // getResourceId returns the -1 default when the attribute is absent, and applyDefaultImage
    // takes that as no default image.
    defaultImageResId = typedArray.getResourceId(R.styleable.VZBTitledImageView_vzb_defaultImageDrawable, defaultImageResId);

    defaultImageTint = -1;
    defaultImageTint = typedArray.getColor(R.styleable.VZBTitledImageView_vzb_defaultImageDrawableTint , defaultImageTint);

    defaultImageAlpha = -1f;
    defaultImageAlpha = typedArray.getFloat(R.styleable.VZBTitledImageView_vzb_defaultImageDrawableAlpha , defaultImageAlpha);

    typedArray.recycle();

  }

  private void applyDefaultImage() {
    if (defaultImageResId != -1) {
      // wrap and mutate give this view its own drawable state, so the tint and alpha do not change
      // other uses of the same resource.
      Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(defaultImageResId)).mutate();
      if (defaultImageTint != -1) {
        DrawableCompat.setTint(drawable, defaultImageTint);
      }
      if (defaultImageAlpha != -1) {
        // Alpha from 0 to 1 is scaled to 0 to 255, so 0.4 gives 102.
        drawable.setAlpha((int)(255*defaultImageAlpha));
      }
      image.setImageDrawable(drawable);
      // Tags the image with a string from the resource, in the same way that loadImage tags it
      // with the URL.
      image.setTag(getResources().getString(defaultImageResId));
    }
  }

  // Sample content for the layout editor preview
  private void showPreview() {
    title.setText("Star Wars");
    title.setBackgroundColor(Color.parseColor("#63C675"));
    setSubTitle("Rogue Squadron");
    subtitle.setBackgroundColor(Color.parseColor("#C64E52"));
    image.setBackgroundColor(Color.parseColor("#2379C6"));
  }

  /**
   * Set the text for the title textview to display above the image.
   * @param text is the {@link String} of text to be displayed
   */
  public void setTitle(String text) {
    if (null != title) {
      // Clearing the flag makes the next onLayout request one more container layout for the new
      // text.
      layoutPending = false;
      title.setText(text);
    }
  }

  public void setSubTitle(String text) {
    if (null != subtitle) {
      layoutPending = false;
      // Null or empty text only sets the height to 0; the old text and visibility stay, just
      // without any space.
      if (null != text && !text.isEmpty()) {
        subtitle.setVisibility(VISIBLE);
        subtitle.setText(text);
        subtitle.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
      } else {
        subtitle.getLayoutParams().height = 0;
      }
    }
  }


  public void loadImage(final String url) {

    if (null != image) {

      // Null or empty URLs are ignored, and the current image stays.
      if (!TextUtils.isEmpty(url)) {
        ICommandCallback<Bitmap> callback = new ICommandCallback<Bitmap>() {

          @Override
          public void onSuccess(Bitmap bitmap) {
            layoutPending = false;
             // The height switches to wrap content so the image takes the bitmap's size; the URL
             // tag is set only on success.
             TitledImageView.this.image.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
             TitledImageView.this.image.setImageBitmap(bitmap);
            // Image tag added to the base view
            TitledImageView.this.image.setTag(url);
          }

          @Override
          public void onFailure(BelsarioError error) {
            // NOTE: If failure, leave Tag Info as it is
          };
        };
        image.loadImage(url, callback);
      }
    }
  }


  /**
   * Add the specified {@link View} aligned to the image.
   *
   */
  public void addAlignedToImage(View child) {

    ViewGroup.LayoutParams params = child.getLayoutParams();
    // Keeps the child's own width and height when it has params, and otherwise wraps content.
    RelativeLayout.LayoutParams alignParam = new RelativeLayout.LayoutParams(null != params ? params.width : LayoutParams.WRAP_CONTENT, null != params ? params.height : LayoutParams.WRAP_CONTENT);

    // With both pairs of opposite edges aligned, the RelativeLayout sizes the child to exactly the
    // image's bounds.
    alignParam.addRule(RelativeLayout.ALIGN_TOP, image.getId());
    alignParam.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
    alignParam.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
    alignParam.addRule(RelativeLayout.ALIGN_LEFT, image.getId());

    addChildToContainer(child, alignParam);
  }

  public void addBottomRightView(View child) {
    // 56 dp in pixels, for example 112 at a density of 2; used only when the child has no params.
    int defaultHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    int defaultWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    ViewGroup.LayoutParams params = child.getLayoutParams();
    RelativeLayout.LayoutParams alignParam = new RelativeLayout.LayoutParams(null != params ? params.width : defaultWidth, null != params ? params.height : defaultHeight);
    alignParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    alignParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addChildToContainer(child, alignParam);
  }

  private void addChildToContainer(View child, RelativeLayout.LayoutParams layoutParams) {
    layoutPending = false;
    container.addView(child, layoutParams);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    Logger.v(TAG, String.format("onMeasure() ImageView %d x %d", image.getMeasuredHeight(), image.getMeasuredWidth()));

    // Needs a drawable and a positive measured height; otherwise the values from the last pass
    // that qualified are kept, starting at 0, which sizes the container 0 by 0.
    if (image.getDrawable() != null) {
        if (image.getMeasuredHeight() >0) {
           imageHeight = image.getMeasuredHeight();
            // The width keeps the drawable's aspect ratio at the measured height: a 400 by 300
            // drawable at height 150 gives 400*150/300 = 200, using integer division.
            containerWidth = image.getDrawable().getIntrinsicWidth() * image.getMeasuredHeight() /  image.getDrawable().getIntrinsicHeight();
            Logger.v(TAG, String.format("onMeasure() Image container width = %d", containerWidth));
        }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // super lays out with the old params first; the new sizes are written afterwards and take
    // effect only after the requested layout.
    super.onLayout(changed, l, t, r, b);
    Logger.v(TAG, String.format("onLayout() Measured container %d x %d", imageHeight, containerWidth));
    container.getLayoutParams().height = imageHeight;
    container.getLayoutParams().width = containerWidth;
    // Setting the flag before the request stops the next onLayout from requesting again, so one
    // content change costs one extra pass rather than an endless loop.
    if (!layoutPending) {
      layoutPending = true;
      container.requestLayout();
    }
  }


}
