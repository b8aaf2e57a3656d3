/*
 * Sets the six TextInputLayout fields of a ContactInfoEditView from the view hierarchy by id, and
 * sets them back to null when unbound. The constructor must run before the view's fields are used.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ContactInfoEditView_ViewBinding
implements Unbinder {
    private ContactInfoEditView target;

    public ContactInfoEditView_ViewBinding(ContactInfoEditView contactInfoEditView, View view) {
        this.target = contactInfoEditView;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        contactInfoEditView.mPhoneText = Utils.findRequiredViewAsType(view, R.id.contact_phone, "field 'mPhoneText'", TextInputLayout.class);
        contactInfoEditView.mEmailInput = Utils.findRequiredViewAsType(view, R.id.contact_email, "field 'mEmailInput'", TextInputLayout.class);
        contactInfoEditView.mFacebookInput = Utils.findRequiredViewAsType(view, R.id.contact_facebook, "field 'mFacebookInput'", TextInputLayout.class);
        contactInfoEditView.mTwitterInput = Utils.findRequiredViewAsType(view, R.id.contact_twitter, "field 'mTwitterInput'", TextInputLayout.class);
        contactInfoEditView.mLinkedinInput = Utils.findRequiredViewAsType(view, R.id.contact_linkedin, "field 'mLinkedinInput'", TextInputLayout.class);
        contactInfoEditView.mWebInput = Utils.findRequiredViewAsType(view, R.id.contact_website, "field 'mWebInput'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        ContactInfoEditView contactInfoEditView = this.target;
        // A second unbind throws, because the first one cleared target.
        if (contactInfoEditView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind call hits the check above.
        this.target = null;
        contactInfoEditView.mPhoneText = null;
        contactInfoEditView.mEmailInput = null;
        contactInfoEditView.mFacebookInput = null;
        contactInfoEditView.mTwitterInput = null;
        contactInfoEditView.mLinkedinInput = null;
        contactInfoEditView.mWebInput = null;
    }
}
