/*
 * Forces an image view to be square by taking the smaller of its measured width and height for
 * both sides. On layout it writes that same minimum into its layout params before the normal
 * layout runs, and it logs the sizes before and after each step.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.util.AttributeSet;

import tv.belsario.utils.Logger;

public class SquareImageView extends BelsarioImageView {

  public SquareImageView(Context context) {
    super(context);
  }
  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();
    // For example, a 300 by 200 measurement becomes 200 by 200; super.onMeasure must run first so
    // that the measured values exist.
    int minSize = Math.min(w, h);
    Logger.d("SquareImageView", "[Before] onMeasure measured size W-H " + getMeasuredWidth() + " " + getMeasuredHeight());
    this.setMeasuredDimension(minSize, minSize);
    Logger.d("SquareImageView", "[After] onMeasure measured size W-H " + getMeasuredWidth() + " " + getMeasuredHeight());
    Logger.d("SquareImageView", "[After] onMeasure size W-H " + getWidth() + " " + getHeight());
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    Logger.d("SquareImageView", "[Before] onLayout measured size W-H " + getMeasuredWidth() + " " + getMeasuredHeight());
    Logger.d("SquareImageView", "[Before] onLayout size W-H " + getWidth() + " " + getHeight());
    // Uses the size from the last layout pass, not the new bounds; changing the params fields does
    // not itself request a layout, so the new values only count on a later pass.
    int minSize = Math.min(getWidth(), getHeight());
    getLayoutParams().height = minSize;
    getLayoutParams().width = minSize;
    Logger.d("SquareImageView", "[After] onLayout measured size W-H " + getMeasuredWidth() + " " + getMeasuredHeight());
    Logger.d("SquareImageView", "[After] onLayout size W-H " + getWidth() + " " + getHeight());
    super.onLayout(changed, left, top, right, bottom);
  }
}
