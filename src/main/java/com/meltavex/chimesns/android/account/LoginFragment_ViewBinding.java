/*
 * Binds the login screen's views and click handlers onto a LoginFragment. The constructor looks up
 * each view by id in the given root view and stores the input fields, login button and bottom
 * layout on the fragment. It attaches click listeners that call the fragment's login,
 * forgot-password, Facebook and Google handlers, and keeps the four clickable views in fields.
 * unbind() must be called at most once: it nulls the fragment's fields and detaches those
 * listeners.
 */
package com.meltavex.chimesns.android.account;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SelectorImageView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null value marks the binding as already cleared and blocks a
   * second unbind.
   */
  private LoginFragment target;

  /**
   * The clickable views are kept only so unbind() can remove their listeners without looking them
   * up again.
   */
  private View loginBtnView;

  private View forgetTipView;

  private View facebookView;

  private View googleView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout, so a layout without
    // these views fails here rather than leaving null fields.
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    // One lookup serves two bindings: the view is cast into the mLoginBtn field and also receives
    // the click listener for login().
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'login'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", SelectorImageView.class);
    loginBtnView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier click is
    // still pending, so a fast double tap triggers login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_tip, "method 'onForgotPwdClick'");
    forgetTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onFacebookClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google, "method 'onGoogleClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind() fails loudly instead of calling setOnClickListener on views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mLoginBtn = null;
    target.bottomLayout = null;

    // Clearing the listeners drops the anonymous classes, which hold a reference to the fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetTipView.setOnClickListener(null);
    forgetTipView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
  }
}
