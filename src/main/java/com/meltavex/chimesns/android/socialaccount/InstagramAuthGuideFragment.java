/*
 * Shows an Instagram authorization guide screen and reports the user's choice back as an activity
 * result. showForResult opens it inside TerminalIAcitvity for the calling fragment with no
 * arguments bundle. Pressing the auth button sets RESULT_OK and finishes the activity, while
 * pressing back sets RESULT_CANCELED before the default back handling runs.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.utils.AppUtils;

public class InstagramAuthGuideFragment extends BaseFragment {
    public static void showForResult(Fragment fragment, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, InstagramAuthGuideFragment.class, null, requestCode);
    }

    @Override
    public int getContentLayout() {
        return R.layout.instagram_auth_guide_layout;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.instagram_auth_title);
    }

    @Override
    public boolean onBackPressed() {
        // The result is set before calling super, so it is already recorded if the default
        // handling closes the activity.
        getActivity().setResult(Activity.RESULT_CANCELED);
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creates the generated InstagramAuthGuideFragment_ViewBinding, which routes auth_btn
        // clicks to onClickAuthBtn.
        ButterKnife.bind(this, view);
    }

    public void onClickAuthBtn() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
