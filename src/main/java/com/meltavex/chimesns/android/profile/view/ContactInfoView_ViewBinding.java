/*
 * Sets the eight view fields of a ContactInfoView by looking up ids in the given view, and nulls
 * them on unbind.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ContactInfoView_ViewBinding
implements Unbinder {
    private ContactInfoView target;

    /**
     * Here the contact_* ids are looked up as TextView and ImageView, unlike the same names in
     * ContactInfoEditView_ViewBinding, so each binding only works with its own layout.
     */
    public ContactInfoView_ViewBinding(ContactInfoView contactInfoView, View view) {
        this.target = contactInfoView;
        // Each lookup throws if the id is absent, and the typed lookups also throw when the view
        // is not of the stated class.
        contactInfoView.mTitleView = Utils.findRequiredViewAsType(view, R.id.info_title, "field 'mTitleView'", TextView.class);
        contactInfoView.mPhoneTV = Utils.findRequiredViewAsType(view, R.id.contact_phone, "field 'mPhoneTV'", TextView.class);
        contactInfoView.mEmailTV = Utils.findRequiredViewAsType(view, R.id.contact_email, "field 'mEmailTV'", TextView.class);
        // Looked up as a plain View, since ContactInfoView only changes its visibility.
        contactInfoView.mSocialMedia = Utils.findRequiredView(view, R.id.contact_social_media, "field 'mSocialMedia'");
        contactInfoView.mFacebookView = Utils.findRequiredViewAsType(view, R.id.contact_facebook, "field 'mFacebookView'", ImageView.class);
        contactInfoView.mTwitterView = Utils.findRequiredViewAsType(view, R.id.contact_twitter, "field 'mTwitterView'", ImageView.class);
        contactInfoView.mLinkedInView = Utils.findRequiredViewAsType(view, R.id.contact_linkedin, "field 'mLinkedInView'", ImageView.class);
        contactInfoView.mWebsiteView = Utils.findRequiredViewAsType(view, R.id.contact_website, "field 'mWebsiteView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactInfoView contactInfoView = this.target;
        // Calling unbind twice throws because target is already null.
        if (contactInfoView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a later unbind fail the check above.
        this.target = null;
        contactInfoView.mTitleView = null;
        contactInfoView.mPhoneTV = null;
        contactInfoView.mEmailTV = null;
        contactInfoView.mSocialMedia = null;
        contactInfoView.mFacebookView = null;
        contactInfoView.mTwitterView = null;
        contactInfoView.mLinkedInView = null;
        contactInfoView.mWebsiteView = null;
    }
}
