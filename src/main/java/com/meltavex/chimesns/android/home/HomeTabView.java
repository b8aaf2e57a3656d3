/*
 * Bottom tab bar that keeps one item selected and reports tab and publish clicks to an optional
 * host. After Butter Knife binds the item list in onFinishInflate, init pairs each HomeTab with
 * the item at its index. onTabClick and setSelected(HomeTab) share one path: select the item,
 * deselect the rest, then notify the host if one is set.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.List;

public class HomeTabView extends LinearLayout {
  List<HomeTabItemView> mTabItemViews;
  View mPublishBtn;
  private HomeTabHost mTabHost;

  public HomeTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * tabs must be non-empty, and every index must be a valid position in mTabItemViews, or get
   * throws.
   */
  public void init(HomeTab[] tabs) {
    for (HomeTab tab : tabs) {
      HomeTabItemView itemView = mTabItemViews.get(tab.index);
      itemView.init(tab);
    }
    mTabItemViews.get(tabs[0].index).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        onTabClick((HomeTabItemView) v);
      }
    });
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    init(HomeTab.values());
  }

  public void onPublishClick(View view) {
    // Without a host, publish clicks are ignored.
    if (mTabHost != null) {
      mTabHost.onPublishClick(view);
    }
  }

  /**
   * The host is notified only after all selection states are updated, so it sees the bar in its
   * final state.
   */
  public void onTabClick(HomeTabItemView view) {
    view.setSelected(true);
    for (HomeTabItemView tab : mTabItemViews) {
      if (!tab.equals(view)) {
        tab.setSelected(false);
      }
    }
    if (mTabHost != null) {
      mTabHost.onTabClick(view.getHomeTab());
    }
  }

  /**
   * Overloads View.setSelected(boolean) with a tab argument; it goes through onTabClick, so the
   * host is notified just as for a real click.
   */
  public void setSelected(HomeTab homeTab) {
    onTabClick(mTabItemViews.get(homeTab.index));
  }

  public void setTabBubbleCount(HomeTab tab, int count) {
    HomeTabItemView view = mTabItemViews.get(tab.index);
    view.setBubbleCount(count);
  }

  public void setTabBubbleShow(HomeTab tab, boolean show) {
    HomeTabItemView view = mTabItemViews.get(tab.index);
    view.setBubbleShow(show);
  }

  public void setTabHost(HomeTabHost tabHost) {
    mTabHost = tabHost;
  }

  public interface HomeTabHost {
    void onPublishClick(View view);

    void onTabClick(HomeTab tab);
  }
}
