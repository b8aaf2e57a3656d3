/*
 * Supplies a screen with no title bar that only inflates its layout. newInstance attaches an empty
 * arguments Bundle, so getArguments on this fragment returns a Bundle rather than null.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.os.Bundle;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;

public class EngagementsFragment extends BaseFragment {

    public static EngagementsFragment newInstance() {
        EngagementsFragment fragment = new EngagementsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_engagement;
    }
}
