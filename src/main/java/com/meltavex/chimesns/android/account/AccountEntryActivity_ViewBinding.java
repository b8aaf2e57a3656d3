/*
 * Connects views in an AccountEntryActivity layout to the activity's fields and sends clicks on
 * three buttons to its handlers, then undoes this on unbind. The constructor looks up each
 * required view id in the given source view and stores it on the target. For the server, register
 * and login buttons it also keeps the view so that unbind can clear its listener. Unbind may run
 * only once after construction; a second call throws.
 */
package com.meltavex.chimesns.android.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class AccountEntryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already released.
   */
  private AccountEntryActivity target;
  private View serverBtnView;
  private View registerBtnView;
  private View loginBtnView;

  public AccountEntryActivity_ViewBinding(AccountEntryActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks server_btn, findRequiredView fails here with the description string,
    // which names the field and the method.
    view = Utils.findRequiredView(source, R.id.server_btn, "field 'mServerBtn' and method 'changeServer'");
    target.mServerBtn = Utils.castView(view, R.id.server_btn, "field 'mServerBtn'", TextView.class);
    serverBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // fast double tap does not run changeServer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.join_now_btn, "field 'mRegisterBtn' and method 'onRegisterClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.join_now_btn, "field 'mRegisterBtn'", SelectorTextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_in_btn, "field 'mLoginBtn' and method 'onLoginClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_in_btn, "field 'mLoginBtn'", SelectorTextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AccountEntryActivity target = this.target;
    // Reading target and nulling the field before clearing anything makes a repeated unbind throw
    // before it touches released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerBtn = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mRegisterBtn = null;
    target.mLoginBtn = null;
    target.mContainer = null;

    // Listeners are removed through the views kept in the constructor, because the target's fields
    // were just set to null.
    serverBtnView.setOnClickListener(null);
    serverBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
