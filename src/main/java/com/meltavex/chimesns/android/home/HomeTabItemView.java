/*
 * One tab in the home bar: an icon plus a bubble that shows either a count or a badge icon. Butter
 * Knife binds the three child views in onFinishInflate, so init and the bubble setters may only
 * run after inflation.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeTabItemView extends RelativeLayout {
  ImageView mIcImageView;
  TextView mIcBubbleText;
  ImageView mIcBubbleIcon;

  private HomeTab mTab;

  public HomeTabItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HomeTab getHomeTab() {
    return mTab;
  }

  public void init(HomeTab tab) {
    mTab = tab;
    mIcImageView.setImageResource(mTab.getIconResId());
    // Every tab starts unselected; HomeTabView selects one later through onTabClick.
    setSelected(false);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  /**
   * A positive count shows the text and hides the badge icon: 7 shows "7" and 150 shows "99+".
   * Zero or below hides the text and leaves the icon as it was.
   */
  public void setBubbleCount(int count) {
    if (count > 0) {
      mIcBubbleIcon.setVisibility(View.GONE);
      mIcBubbleText.setVisibility(View.VISIBLE);
      mIcBubbleText.setText(count > 99 ? "99+" : String.valueOf(count));
    } else {
      mIcBubbleText.setVisibility(View.GONE);
    }
  }

  /**
   * Showing the icon also hides the count text; hiding the icon leaves the text untouched.
   */
  public void setBubbleShow(boolean isShow) {
    if (isShow) {
      mIcBubbleText.setVisibility(View.GONE);
    }
    mIcBubbleIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }
}
