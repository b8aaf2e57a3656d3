/*
 * Shows a ContactInfo read-only in a profile section. Phone and email are visible only when the
 * contact is a friend. Each of the four links becomes an icon when non-empty, and the social row
 * is hidden when no icon is visible. The ProfileSubInfoBaseView superclass receives the layout id,
 * and ContactInfoView_ViewBinding fills the view fields.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.support.v4.util.PatternsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.webview.WebViewFragment;

public class ContactInfoView
extends ProfileSubInfoBaseView {
    TextView mEmailTV;
    ImageView mFacebookView;
    ImageView mLinkedInView;
    TextView mPhoneTV;
    View mSocialMedia;
    TextView mTitleView;
    ImageView mTwitterView;
    ImageView mWebsiteView;

    public ContactInfoView(Fragment fragment, ViewGroup viewGroup) {
        super(fragment, viewGroup, R.layout.profile_contact_info_view);
    }

    /**
     * An empty link hides the icon; a non-empty one shows it. The URL is checked on click, and a
     * non-matching link shows a toast instead of opening.
     */
    private void bindSocialLink(ImageView imageView, final String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    // The analytics event is sent on every tap, before the URL check, so taps on
                    // links that fail it are counted too.
                    new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Contact").setLabel("Click social links").send();
                    if (PatternsCompat.WEB_URL.matcher(url).matches()) {
                        WebViewFragment.show(ContactInfoView.this.fragment.getContext(), "", url, 3);
                    } else {
                        Methods.showToastById(R.string.profile_website_invalid);
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bind(ProfileSubInfo profileSubInfo) {
        // Expects a ContactInfo; any other ProfileSubInfo throws ClassCastException.
        ContactInfo contactInfo = (ContactInfo)profileSubInfo;
        if (AccountUtil.isCurrentUser(contactInfo.getUserId())) {
            // Only the current user's own profile gets the 14sp title; for others the size is left
            // as it was.
            this.mTitleView.setTextSize(14.0f);
        }
        if (contactInfo.isFriend()) {
            // Friends see the phone passed through NumberUtils.formatPhoneNumber. Non-friends see
            // the same no-permission text in both phone and email.
            this.mPhoneTV.setText(NumberUtils.formatPhoneNumber(contactInfo.getPhone()));
            this.mEmailTV.setText(contactInfo.getEmail());
        } else {
            this.mPhoneTV.setText(R.string.phone_no_permission_to_see);
            this.mEmailTV.setText(R.string.phone_no_permission_to_see);
        }
        this.bindSocialLink(this.mFacebookView, contactInfo.getFacebook());
        this.bindSocialLink(this.mTwitterView, contactInfo.getTwitter());
        this.bindSocialLink(this.mLinkedInView, contactInfo.getLinkedIn());
        this.bindSocialLink(this.mWebsiteView, contactInfo.getWebSite());
        // Must follow all four bindSocialLink calls because it reads the visibility they set. With
        // only a website the row is VISIBLE; with all four links empty it is GONE.
        int visibility = this.mFacebookView.getVisibility() != View.VISIBLE && this.mTwitterView.getVisibility() != View.VISIBLE && this.mLinkedInView.getVisibility() != View.VISIBLE && this.mWebsiteView.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE;
        this.mSocialMedia.setVisibility(visibility);
    }
}
