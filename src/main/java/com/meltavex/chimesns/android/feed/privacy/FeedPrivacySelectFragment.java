/*
 * Screen for choosing a feed item's privacy value and returning it to the caller. showForResult
 * puts the current value in the arguments under "privacy" and opens the fragment through
 * TerminalIAcitvity. getArgs copies that value into mPrivacyValue. The three option handlers,
 * wired by the generated binding, change the value and refresh which option view is selected.
 * Tapping the title-bar done view returns the value with RESULT_OK and finishes the activity, and
 * the caller reads it back with obtainPrivacyValue.
 */
package com.meltavex.chimesns.android.feed.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;

public class FeedPrivacySelectFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FeedPrivacySelect";
    private static final String PRIVACY_ARG_KEY = "privacy";

    public static int obtainPrivacyValue(Intent data) {
        // Falls back to 99, the value FeedPrivacyUtil labels public, when the extra is absent.
        return data.getIntExtra(PRIVACY_ARG_KEY, 99);
    }

    public static void showForResult(final Activity activity, @FeedPrivacy int privacy, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRIVACY_ARG_KEY, privacy);
        TerminalIAcitvity.showForResult(activity, FeedPrivacySelectFragment.class, bundle, requestCode);
    }

    /**
     * Shared by all three option handlers and sent back by onClick; it starts at 99 until getArgs
     * replaces it.
     */
    private int mPrivacyValue = 99;

    @Override
    public void getArgs(Bundle bundle) {
        mPrivacyValue = bundle.getInt(PRIVACY_ARG_KEY, 99);
        new StringBuilder("getArgs: ").append(mPrivacyValue);
    }

    @Override
    public String onSetTitleString() {
        return "Select Privacy";
    }

    @Override
    public int getContentLayout() {
        return R.layout.feed_privacy_select_fragment;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        View view = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.done);
        // The fragment is the click listener only for this done view; the option views get their
        // listeners from the binding class.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra(PRIVACY_ARG_KEY, mPrivacyValue);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    View mPublicView;

    View mFriendsView;

    View mPrivateView;

    public void onPublicClick() {
        // The guard skips a redundant refresh when the tapped option is already selected.
        if (mPrivacyValue != 99) {
            mPrivacyValue = 99;
            onPrivacyUpdated();
        }
    }

    public void onFriendsClick() {
        if (mPrivacyValue != 0) {
            mPrivacyValue = 0;
            onPrivacyUpdated();
        }
    }

    public void onPrivacyClick() {
        if (mPrivacyValue != -1) {
            mPrivacyValue = -1;
            onPrivacyUpdated();
        }
    }

    private void onPrivacyUpdated() {
        // Exactly one option view is selected for each known value. Any other value leaves the
        // views' selection as it was.
        switch (mPrivacyValue) {
            case 99:
                mPublicView.setSelected(true);
                mFriendsView.setSelected(false);
                mPrivateView.setSelected(false);
                break;
            case 0:
                mPublicView.setSelected(false);
                mFriendsView.setSelected(true);
                mPrivateView.setSelected(false);
                break;
            case -1:
                mPublicView.setSelected(false);
                mFriendsView.setSelected(false);
                mPrivateView.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before onPrivacyUpdated, because that method dereferences the three
        // option views that the binding fills in.
        ButterKnife.bind(this, view);
        onPrivacyUpdated();
    }
}
