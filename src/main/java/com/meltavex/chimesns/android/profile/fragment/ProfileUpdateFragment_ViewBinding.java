/*
 * Connects a ProfileUpdateFragment to its inflated layout through ButterKnife. The constructor
 * looks up each required view by id, stores it in the matching field of the fragment, and attaches
 * debounced click listeners to the phone field and the next button. unbind reverses this once the
 * view is gone: it nulls those fields and detaches both listeners. The two listener views are also
 * kept here because unbind clears the fragment's fields before it removes the listeners.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class ProfileUpdateFragment_ViewBinding implements Unbinder {
  private ProfileUpdateFragment target;

  /**
   * Kept only so unbind can remove the phone field's click listener, since the fragment's own
   * phone_edit reference is nulled first.
   */
  private View phoneEditView;

  private View nextView;

  public ProfileUpdateFragment_ViewBinding(final ProfileUpdateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found in source or the view is not of the
    // stated type. The quoted text names the field in the error, so a layout missing any of these
    // views fails at bind time rather than later.
    target.name_edit_layout = Utils.findRequiredViewAsType(source, R.id.name_edit_layout, "field 'name_edit_layout'", SmartTextInputLayout.class);
    target.name_edit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'name_edit'", EditText.class);
    target.phone_edit_layout = Utils.findRequiredViewAsType(source, R.id.phone_edit_layout, "field 'phone_edit_layout'", SmartTextInputLayout.class);
    // The phone field is looked up as a plain View first so the same reference can both be cast
    // into the field and receive the listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.phone_edit, "field 'phone_edit' and method 'onPhoneClicked'");
    target.phone_edit = Utils.castView(view, R.id.phone_edit, "field 'phone_edit'", EditText.class);
    phoneEditView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // clicking after the first one, so a quick double tap calls onPhoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
    target.email_edit_layout = Utils.findRequiredViewAsType(source, R.id.email_edit_layout, "field 'email_edit_layout'", SmartTextInputLayout.class);
    target.email_edit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'email_edit'", EditText.class);
    target.license_id_edit_layout = Utils.findRequiredViewAsType(source, R.id.license_id_edit_layout, "field 'license_id_edit_layout'", SmartTextInputLayout.class);
    target.license_id_edit = Utils.findRequiredViewAsType(source, R.id.license_id_edit, "field 'license_id_edit'", EditText.class);
    target.company_edit_layout = Utils.findRequiredViewAsType(source, R.id.company_edit_layout, "field 'company_edit_layout'", SmartTextInputLayout.class);
    target.company_edit = Utils.findRequiredViewAsType(source, R.id.company_edit, "field 'company_edit'", EditText.class);
    target.mCompanyListView = Utils.findRequiredViewAsType(source, R.id.company_list, "field 'mCompanyListView'", ListView.class);
    target.cityEditLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityEditLayout'", SmartTextInputLayout.class);
    target.mCityEdit = Utils.findRequiredViewAsType(source, R.id.city_edit, "field 'mCityEdit'", EditText.class);
    target.mCityListView = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'mCityListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.txt_next, "field 'txt_next' and method 'clickSubmit'");
    target.txt_next = Utils.castView(view, R.id.txt_next, "field 'txt_next'", TextView.class);
    nextView = view;
    // Same debounced pattern as the phone field, routing the next button's click to clickSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileUpdateFragment target = this.target;
    // A second unbind call throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_edit_layout = null;
    target.name_edit = null;
    target.phone_edit_layout = null;
    target.phone_edit = null;
    target.email_edit_layout = null;
    target.email_edit = null;
    target.license_id_edit_layout = null;
    target.license_id_edit = null;
    target.company_edit_layout = null;
    target.company_edit = null;
    target.mCompanyListView = null;
    target.cityEditLayout = null;
    target.mCityEdit = null;
    target.mCityListView = null;
    target.txt_next = null;

    // The listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes that capture it.
    phoneEditView.setOnClickListener(null);
    phoneEditView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
