/*
 * Connects RegisterProfileFragment to its layout. The constructor resolves the info container, the
 * name, company, city, license, job and email fields, and the company and job list views by
 * resource id, and assigns them into the fragment. Only the job edit field gets a click handler,
 * which forwards debounced taps to onJobClick; that view is kept here so unbind can detach it.
 * unbind nulls every field it set and throws once the bindings are cleared, so each binding
 * instance can be unbound only once.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class RegisterProfileFragment_ViewBinding implements Unbinder {
    private RegisterProfileFragment target;

    /**
     * The only view with a listener, kept as an untyped View solely so unbind can remove its click
     * handler.
     */
    private View jobEditView;

    public RegisterProfileFragment_ViewBinding(final RegisterProfileFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception that carries the quoted field description if the id
        // is missing from the layout or the view has the wrong type.
        target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
        target.mFirstNameEdit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'mFirstNameEdit'", EditText.class);
        target.mLastNameEdit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'mLastNameEdit'", EditText.class);
        target.companyEditLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyEditLayout'", SmartTextInputLayout.class);
        target.mCompanyEdit = Utils.findRequiredViewAsType(source, R.id.company_edit, "field 'mCompanyEdit'", EditText.class);
        target.mCompanyListView = Utils.findRequiredViewAsType(source, R.id.company_list, "field 'mCompanyListView'", ListView.class);
        target.cityEditLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityEditLayout'", SmartTextInputLayout.class);
        target.mCityEdit = Utils.findRequiredViewAsType(source, R.id.city_edit, "field 'mCityEdit'", EditText.class);
        target.mLicenseIdEdit = Utils.findRequiredViewAsType(source, R.id.license_edit, "field 'mLicenseIdEdit'", EditText.class);
        target.jobEditLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'jobEditLayout'", SmartTextInputLayout.class);
        View view;
        // Looked up once and cast afterwards, because the same view serves as the mJobEdit field
        // and as the click target.
        view = Utils.findRequiredView(source, R.id.job_edit, "field 'mJobEdit' and method 'onJobClick'");
        target.mJobEdit = Utils.castView(view, R.id.job_edit, "field 'mJobEdit'", EditText.class);
        jobEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJobClick();
            }
        });
        target.mJobListView = Utils.findRequiredViewAsType(source, R.id.job_list, "field 'mJobListView'", ListView.class);
        target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        RegisterProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoLayout = null;
        target.mFirstNameEdit = null;
        target.mLastNameEdit = null;
        target.companyEditLayout = null;
        target.mCompanyEdit = null;
        target.mCompanyListView = null;
        target.cityEditLayout = null;
        target.mCityEdit = null;
        target.mLicenseIdEdit = null;
        target.jobEditLayout = null;
        target.mJobEdit = null;
        target.mJobListView = null;
        target.mEmailEdit = null;

        // Detaching the handler drops the anonymous listener that captured the fragment, so the
        // view no longer keeps it reachable after unbinding.
        jobEditView.setOnClickListener(null);
        jobEditView = null;
    }
}
