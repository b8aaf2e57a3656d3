/*
 * Implements Butterknife's Unbinder for CustomAlertDialog: the constructor looks up six views by
 * id under a source view and writes them into the dialog's fields, and unbind sets those fields
 * back to null.
 */
package com.meltavex.chimesns.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

/**
 * Binds CustomAlertDialog's views from custom_alert_dialog_layout. The buttons' clicks are set by
 * the dialog itself.
 */
public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  public CustomAlertDialog_ViewBinding(CustomAlertDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout must already be in place
    // when this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or of another type, and the quoted field
    // name goes into the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleView'", TextView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mMessageView'", TextView.class);
    target.mWhiteGradualBg = Utils.findRequiredView(source, R.id.dialog_white_gradual_bg, "field 'mWhiteGradualBg'");
    target.mNegativeBtn = Utils.findRequiredViewAsType(source, R.id.negative_btn, "field 'mNegativeBtn'", Button.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.positive_btn, "field 'mPositiveBtn'", Button.class);
    target.mBtnDivider = Utils.findRequiredView(source, R.id.dialog_btn_divider, "field 'mBtnDivider'");
  }

  @Override
  public void unbind() {
    CustomAlertDialog target = this.target;
    // A second unbind throws instead of passing silently; target is cleared first so that a later
    // call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mMessageView = null;
    target.mWhiteGradualBg = null;
    target.mNegativeBtn = null;
    target.mPositiveBtn = null;
    target.mBtnDivider = null;
  }
}
