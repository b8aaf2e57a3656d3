/*
 * Binds VerifyPhoneFragment's phone field and send button from the inflated layout and routes
 * clicks on the button to onSendClick. unbind nulls both fields and removes the listener, and it
 * throws if called a second time.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class VerifyPhoneFragment_ViewBinding implements Unbinder {
  private VerifyPhoneFragment fragment;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View sendBtnView;

  public VerifyPhoneFragment_ViewBinding(final VerifyPhoneFragment target, View source) {
    this.fragment = target;

    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendClick'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    // The debouncing listener turns quick repeated taps into a single onSendClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyPhoneFragment target = this.fragment;
    // A second unbind finds the fragment already cleared and throws instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mPhoneEdit = null;
    target.mSendBtn = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
