/*
 * Connects SettingFragment to its layout. The constructor looks up each required view by id,
 * stores the three views in the fragment's fields and routes four rows' clicks to the fragment's
 * handlers; unbind undoes all of it.
 */
package com.meltavex.chimesns.android.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.CellView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The views are kept here, including those with no fragment field, so that unbind can remove
   * their click listeners.
   */
  private View debugServerView;

  private View logoutView;

  private View changePasswordView;

  private View aboutView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // CellView.
    target.mRecommendCellView = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'mRecommendCellView'", CellView.class);
    target.mNotificationCellView = Utils.findRequiredViewAsType(source, R.id.notification, "field 'mNotificationCellView'", CellView.class);
    view = Utils.findRequiredView(source, R.id.debug_server, "field 'mDebugServerCell' and method 'onDebugServerClick'");
    target.mDebugServerCell = view;
    debugServerView = view;
    // DebouncingOnClickListener drops a further click until the main thread has run again, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugServerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onChangePwdClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onAboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment's views be released after unbind.
    target.mRecommendCellView = null;
    target.mNotificationCellView = null;
    target.mDebugServerCell = null;

    debugServerView.setOnClickListener(null);
    debugServerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
