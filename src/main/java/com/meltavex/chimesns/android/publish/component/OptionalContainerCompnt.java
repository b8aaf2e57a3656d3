/*
 * Picks at most one card in onCreateView from the presenter's bundle and passes every later
 * lifecycle, keyboard and result call on to it. When there is no bundle, or the bundle matches no
 * case, mContent stays null and every forwarded call does nothing. The card is built only here, so
 * onCreateView must run before the other calls for them to reach it.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

/**
 * Holds the optional card of the composer, the one the bundle calls for: the post being
 * reshared (ShareCompnt), the Discover article being shared (DiscoveryShareCompnt) or the listing
 * being published (ListingCardCompnt). It puts the card into the publish_optional_container
 * frame and hands every lifecycle call on to it.
 */
public class OptionalContainerCompnt extends BasePublishCompnt<PublishPresenter> {

    private OptionalCompnt mContent;

    public OptionalContainerCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void onCreateView(View view) {
        PublishParamsBundle bundle = mPresenter.getParamsBundle();
        if (bundle == null) {
            return;
        }
        // The tests run in this order, so a listing bundle that also carries mShareable or
        // mDiscoveryShareBundle gets the share card, not the listing card.
        if (bundle.mShareable != null) {
            mContent = new ShareCompnt(mActivity, mPresenter);
        } else if (bundle.mDiscoveryShareBundle != null) {
            mContent = new DiscoveryShareCompnt(mActivity, mPresenter);
        } else if (bundle instanceof PublishListingParmBundle) {
            mContent = new ListingCardCompnt(mActivity, mPresenter);
        } else {
            return;
        }
        // The cast requires publish_optional_container to be a FrameLayout in the composer's
        // layout.
        FrameLayout container = (FrameLayout) view.findViewById(R.id.publish_optional_container);
        // inflateContent gets the container before the card's onCreateView receives that same
        // container; keep this order when adding a card type.
        mContent.inflateContent(LayoutInflater.from(mActivity), container);
        mContent.onCreateView(container);
    }

    @Override
    public void onViewCreated() {
        // Null when onCreateView found no card, so each forwarding method checks first.
        if (mContent != null) {
            mContent.onViewCreated();
        }
    }

    @Override
    public void setLoadData() {
        if (mContent != null) {
            mContent.setLoadData();
        }
    }

    @Override
    public void onResume() {
        if (mContent != null) {
            mContent.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mContent != null) {
            mContent.onPause();
        }
    }

    @Override
    public void onStart() {
        if (mContent != null) {
            mContent.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mContent != null) {
            mContent.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mContent != null) {
            mContent.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mContent != null) {
            mContent.onBackPressed();
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if (mContent != null) {
            mContent.onKeyboardShow(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        if (mContent != null) {
            mContent.onKeyboardHide(keyboardHeight);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContent != null) {
            mContent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
