/*
 * Butter Knife binding for HomeTabView: the constructor looks up the publish button and four tab
 * views in source, stores them on the target and attaches debouncing click listeners that call
 * onPublishClick or onTabClick, and unbind reverses this. The binding keeps its own reference to
 * each clicked view so unbind can detach the listeners after the target's fields are cleared.
 * unbind may run only once.
 */
package com.meltavex.chimesns.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class HomeTabView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private HomeTabView target;

  private View viewPublishBtn;

  private View viewTabFeed;

  private View viewTabFriends;

  private View viewTabChat;

  private View viewTabProfile;

  public HomeTabView_ViewBinding(final HomeTabView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent, so the layout must contain all
    // five ids.
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onPublishClick'");
    target.mPublishBtn = view;
    viewPublishBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_feed, "method 'onTabClick'");
    viewTabFeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a HomeTabItemView before passing it on, so
        // each tab id must be inflated as that type.
        target.onTabClick(Utils.castParam(v, "doClick", 0, "onTabClick", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_friends, "method 'onTabClick'");
    viewTabFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(Utils.castParam(v, "doClick", 0, "onTabClick", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_chat, "method 'onTabClick'");
    viewTabChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(Utils.castParam(v, "doClick", 0, "onTabClick", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_profile, "method 'onTabClick'");
    viewTabProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(Utils.castParam(v, "doClick", 0, "onTabClick", 0, HomeTabItemView.class));
      }
    });
    // The list keeps the order feed, friends, chat, profile, and holds the same views that get tab
    // click listeners above.
    target.mTabItemViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab_feed, "field 'mTabItemViews'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_friends, "field 'mTabItemViews'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_chat, "field 'mTabItemViews'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_profile, "field 'mTabItemViews'", HomeTabItemView.class));
  }

  @Override
  public void unbind() {
    HomeTabView target = this.target;
    // A second call throws rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublishBtn = null;
    target.mTabItemViews = null;

    // Listeners are removed so the views no longer hold a reference back to the target through the
    // anonymous classes.
    viewPublishBtn.setOnClickListener(null);
    viewPublishBtn = null;
    viewTabFeed.setOnClickListener(null);
    viewTabFeed = null;
    viewTabFriends.setOnClickListener(null);
    viewTabFriends = null;
    viewTabChat.setOnClickListener(null);
    viewTabChat = null;
    viewTabProfile.setOnClickListener(null);
    viewTabProfile = null;
  }
}
