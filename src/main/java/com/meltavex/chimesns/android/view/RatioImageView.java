/*
 * Image view that, when given a width-to-height ratio, measures its height as its width divided by
 * that ratio.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

/**
 * 按照图片长宽比例显示的图片
 *
 */
public class RatioImageView extends AutoAttachRecyclingImageView {
  /**
   * Width divided by height; zero leaves the height spec unchanged.
   */
  private float mRatio = 0f;

  public RatioImageView(Context context) {
    super(context);
  }

  public RatioImageView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RatioImageView);
    // Only this constructor reads the ratio attribute; the others start at zero.
    mRatio = typedArray.getFloat(0, 0f);
    typedArray.recycle();
  }

  public RatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // A ratio of 1.5 turns a width of 600 into an exact height of 400.
      heightMeasureSpec = mRatio==0f ? heightMeasureSpec :
          MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    // Does not request a new layout; the value applies at the next measure.
    mRatio = ratio;
  }
}
