/*
 * Defines the four home tabs; each constant supplies its own fragment factory, icon drawable and
 * label. index is the tab's slot in HomeTabView's item list. Here index equals each constant's
 * ordinal, so values() order and slot order agree.
 */
package com.meltavex.chimesns.android.home;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryFragment;
import com.meltavex.chimesns.android.discovery.NetworkHubFragment;
import com.meltavex.chimesns.android.discovery.SearchHomeFragment;
import com.meltavex.chimesns.android.notification.NotificationFragment;

public enum HomeTab {
  DISCOVERY(0) {
    @Override public BaseFragment createFragment() {
      return DiscoveryFragment.newInstance();
    }

    @Override public int getIconResId() {
      return R.drawable.bot_discovery;
    }


    @Override public String getTabName() {
      return "Home";
    }
  }, ACADEMY(1) {
    @Override public BaseFragment createFragment() {
      return SearchHomeFragment.newInstance();
    }

    @Override public int getIconResId() {
      return R.drawable.bot_academy;
    }

    @Override public String getTabName() {
      return "Discover";
    }
  }, NETWORK(2) {
    @Override public BaseFragment createFragment() {
      return NetworkHubFragment.newInstance();
    }

    @Override public int getIconResId() {
      return R.drawable.bot_network;
    }

    @Override public String getTabName() {
      return "Network";
    }
  }, NOTIFICATION(3) {
    @Override public BaseFragment createFragment() {
      // Built directly with the constructor, so each call returns a new instance.
      return new NotificationFragment();
    }

    @Override public int getIconResId() {
      return R.drawable.bot_notification;
    }

    @Override public String getTabName() {
      return "Notification";
    }
  };

  /**
   * HomeTabView uses this as a list index, so every value must be a valid position in its item
   * list.
   */
  public int index;

  HomeTab(int index) {
    this.index = index;
  }

  public abstract BaseFragment createFragment();

  public abstract int getIconResId();

  public abstract String getTabName();
}
