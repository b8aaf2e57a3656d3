/*
 * ButterKnife binding for MarketingSuitRegisterActivity: the constructor assigns its seven view
 * fields from the layout and wires the close and terms views to the activity's close() and terms()
 * through debouncing click listeners. The required lookups fail if a view is missing, naming the
 * field or method involved. unbind() clears the activity fields, removes both click listeners and
 * drops its own references. A second unbind() call throws, because the target is already null.
 */
package com.meltavex.chimesns.android.subscribe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class MarketingSuitRegisterActivity_ViewBinding implements Unbinder {
  private MarketingSuitRegisterActivity target;

  private View viewClose;

  private View viewTerms;

  /**
   * Looks up each view in source by resource id and assigns it to the activity's package-visible
   * field, checking its type.
   */
  public MarketingSuitRegisterActivity_ViewBinding(final MarketingSuitRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", XTextView.class);
    target.silEmail = Utils.findRequiredViewAsType(source, R.id.sil_email, "field 'silEmail'", SmartTextInputLayout.class);
    target.silFirstname = Utils.findRequiredViewAsType(source, R.id.sil_firstname, "field 'silFirstname'", SmartTextInputLayout.class);
    target.silLastname = Utils.findRequiredViewAsType(source, R.id.sil_lastname, "field 'silLastname'", SmartTextInputLayout.class);
    target.silPhonenumber = Utils.findRequiredViewAsType(source, R.id.sil_phonenumber, "field 'silPhonenumber'", SmartTextInputLayout.class);
    target.silCity = Utils.findRequiredViewAsType(source, R.id.sil_city, "field 'silCity'", SmartTextInputLayout.class);
    target.silMls = Utils.findRequiredViewAsType(source, R.id.sil_mls, "field 'silMls'", SmartTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    viewClose = view;
    // DebouncingOnClickListener filters rapid repeat taps before close() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_terms, "method 'terms'");
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.terms();
      }
    });
  }

  @Override
  public void unbind() {
    MarketingSuitRegisterActivity target = this.target;
    // Clearing target first makes a repeated unbind() fail here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubscribe = null;
    target.silEmail = null;
    target.silFirstname = null;
    target.silLastname = null;
    target.silPhonenumber = null;
    target.silCity = null;
    target.silMls = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
  }
}
