/*
 * Binds VerifyPhoneCodeFragment's view fields to views found under an inflated layout and routes
 * three clickable views to its handler methods, then undoes all of it in unbind. The constructor
 * looks up each required id under source, casts it and stores it on the target. For send_code,
 * change_phone and send_email it also keeps the raw View here and attaches a click listener that
 * calls the matching fragment method. unbind nulls the target's view fields and detaches those
 * three listeners, and a second call throws IllegalStateException because the target reference is
 * already cleared.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.CountDownTextView;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class VerifyPhoneCodeFragment_ViewBinding implements Unbinder {
  private VerifyPhoneCodeFragment fragment;

  /**
   * Raw view kept only so unbind can remove the click listener it was given; the same holds for
   * changePhoneView and sendEmailView.
   */
  private View sendCodeView;

  private View changePhoneView;

  private View sendEmailView;

  public VerifyPhoneCodeFragment_ViewBinding(final VerifyPhoneCodeFragment target, View source) {
    this.fragment = target;

    // The quoted description goes into the error Butter Knife raises when the id is missing from
    // the layout or the view has the wrong type, so a layout change fails here, at bind time.
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_edit_layout, "field 'mPhoneLayout'", SmartTextInputLayout.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    View view;
    // Found as a plain View first, then cast, because one lookup serves both the typed field and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onSendCodeClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", CountDownTextView.class);
    sendCodeView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap calls onSendCodeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCodeClick();
      }
    });
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEdit'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_edit_layout, "field 'mPasswordLayout'", SmartTextInputLayout.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_phone, "field 'mChangePhone' and method 'onChangePhoneClick'");
    target.mChangePhone = Utils.castView(view, R.id.change_phone, "field 'mChangePhone'", TextView.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePhoneClick();
      }
    });
    target.verifyTip = Utils.findRequiredViewAsType(source, R.id.verify_phone_code_tip, "field 'verifyTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_email, "field 'sendEmail' and method 'onSendEmailClick'");
    target.sendEmail = Utils.castView(view, R.id.send_email, "field 'sendEmail'", TextView.class);
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendEmailClick();
      }
    });
    target.signUpAgree = Utils.findRequiredViewAsType(source, R.id.sign_up_agree, "field 'signUpAgree'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before any field is touched, so a second unbind hits the null check
    // and throws instead of running twice.
    VerifyPhoneCodeFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mPhoneLayout = null;
    target.mPhoneEdit = null;
    target.sendCode = null;
    target.mCodeEdit = null;
    target.mPasswordLayout = null;
    target.mPasswordEdit = null;
    target.mChangePhone = null;
    target.verifyTip = null;
    target.sendEmail = null;
    target.signUpAgree = null;

    // Listeners are removed so the views no longer hold a reference to the fragment once it is
    // unbound.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
  }
}
