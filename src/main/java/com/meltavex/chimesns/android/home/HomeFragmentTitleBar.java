/*
 * Title bar with a left and a right frame slot. onFinishInflate binds the two containers, and
 * inflate(host) may only run after that, since it passes those containers to the host and adds any
 * non-null views the host returns.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class HomeFragmentTitleBar extends RelativeLayout {
  FrameLayout mLeftContainer;
  FrameLayout mRightContainer;

  public HomeFragmentTitleBar(Context context) {
    super(context);
  }

  public HomeFragmentTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeFragmentTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * A null from the host leaves that slot unchanged. Each call adds views without removing earlier
   * ones, so calling inflate twice puts two views in each slot.
   */
  public void inflate(TitleBarHost host) {
    View leftView = host.getLeftTitleBarView(getContext(), mLeftContainer);
    if (leftView != null) {
      setLeftView(leftView);
    }
    View rightView = host.getRightTitleBarView(getContext(), mRightContainer);
    if (rightView != null) {
      setRightView(rightView);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  /**
   * The added view's width wraps its content and its height fills the slot.
   */
  public void setLeftView(View view) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    mLeftContainer.addView(view, params);
  }

  public void setRightView(View view) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    mRightContainer.addView(view, params);
  }

  /**
   * The parent argument is the slot the returned view will be added to; returning null keeps that
   * slot empty.
   */
  public interface TitleBarHost {
    View getLeftTitleBarView(Context context, FrameLayout parent);

    View getRightTitleBarView(Context context, FrameLayout parent);
  }
}
