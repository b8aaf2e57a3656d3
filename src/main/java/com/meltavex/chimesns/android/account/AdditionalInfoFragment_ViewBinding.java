/*
 * Binds the views of an AdditionalInfoFragment from a root view into its fields, and routes clicks
 * on the job field to the fragment's onJobClick. The constructor looks up each view by resource id
 * and stores it on the target. unbind clears those fields and removes the click listener. unbind
 * must follow construction and can run only once, because a second call finds target null and
 * throws.
 */
package com.meltavex.chimesns.android.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class AdditionalInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses a null value to detect an earlier unbind.
   */
  private AdditionalInfoFragment target;

  /**
   * Kept so unbind can still detach the click listener after the target's mJobEdit field has been
   * cleared.
   */
  private View jobEditView;

  public AdditionalInfoFragment_ViewBinding(final AdditionalInfoFragment target, View source) {
    this.target = target;

    View view;
    target.companyEditLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyEditLayout'", SmartTextInputLayout.class);
    target.mCompanyEdit = Utils.findRequiredViewAsType(source, R.id.company_edit, "field 'mCompanyEdit'", EditText.class);
    target.mCompanyListView = Utils.findRequiredViewAsType(source, R.id.company_list, "field 'mCompanyListView'", ListView.class);
    target.jobEditLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'jobEditLayout'", SmartTextInputLayout.class);
    // The job field is looked up as a plain View because it serves both as the mJobEdit field and
    // as a click source, so the error message names both uses.
    view = Utils.findRequiredView(source, R.id.job_edit, "field 'mJobEdit' and method 'onJobClick'");
    target.mJobEdit = Utils.castView(view, R.id.job_edit, "field 'mJobEdit'", EditText.class);
    jobEditView = view;
    // Clicks reach onJobClick through ButterKnife's debouncing listener rather than directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJobClick();
      }
    });
    target.mJobListView = Utils.findRequiredViewAsType(source, R.id.job_list, "field 'mJobListView'", ListView.class);
    target.cityEditLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityEditLayout'", SmartTextInputLayout.class);
    target.mCityEdit = Utils.findRequiredViewAsType(source, R.id.city_edit, "field 'mCityEdit'", EditText.class);
    target.licenseIdEditLayout = Utils.findRequiredViewAsType(source, R.id.license_layout, "field 'licenseIdEditLayout'", SmartTextInputLayout.class);
    target.mLicenseIdEdit = Utils.findRequiredViewAsType(source, R.id.license_edit, "field 'mLicenseIdEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    AdditionalInfoFragment target = this.target;
    // A second call finds target already nulled by the first call and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyEditLayout = null;
    target.mCompanyEdit = null;
    target.mCompanyListView = null;
    target.jobEditLayout = null;
    target.mJobEdit = null;
    target.mJobListView = null;
    target.cityEditLayout = null;
    target.mCityEdit = null;
    target.licenseIdEditLayout = null;
    target.mLicenseIdEdit = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    jobEditView.setOnClickListener(null);
    jobEditView = null;
  }
}
