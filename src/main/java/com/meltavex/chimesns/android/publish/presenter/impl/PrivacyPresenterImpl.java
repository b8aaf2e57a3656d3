/*
 * Lets the user pick who can see a post. openPrivacySettings opens the privacy selector preset to
 * the bundle's current value. onActivityResult2 writes the chosen value into the model when
 * request 321 comes back with RESULT_OK. The selector is started from the fragment when one was
 * given, and from the activity otherwise.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.privacy.FeedPrivacySelectFragment;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.PrivacyPresenter;

public class PrivacyPresenterImpl extends BasePublishPresenter implements PrivacyPresenter {

    public PrivacyPresenterImpl(Activity activity, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
    }

    /**
     * Variant with a fragment, which makes openPrivacySettings start the selector from that
     * fragment.
     */
    public PrivacyPresenterImpl(Activity activity, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(activity, fragment, model, config);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult() called with: requestCode = [").append(requestCode).append("], resultCode = [")
                .append(resultCode).append("], data = [").append(data).append("]");
        // Any other request code or a cancelled result leaves privacy unchanged;
        // FeedPrivacySelectFragment.obtainPrivacyValue reads the value from the result Intent.
        if (requestCode == 321 && resultCode == Activity.RESULT_OK) {
            int value = FeedPrivacySelectFragment.obtainPrivacyValue(data);
            model.setPrivacy(value);
        }
    }

    @Override
    public void openPrivacySettings() {
        new StringBuilder("selectPrivacy: ").append(getParamsBundle().mPrivacyValue);
        // The current value is passed in so the selector opens on it. A fragment (the composer)
        // starts it itself: its host activity hands no result on to it.
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putInt("privacy", getParamsBundle().mPrivacyValue);
            TerminalIAcitvity.showForResult(fragment, FeedPrivacySelectFragment.class, args, 321);
            return;
        }
        FeedPrivacySelectFragment.showForResult(activity, getParamsBundle().mPrivacyValue, 321);
    }
}
