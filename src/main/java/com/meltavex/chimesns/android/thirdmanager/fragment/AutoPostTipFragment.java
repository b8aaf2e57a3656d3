/*
 * Shows a help screen, titled "See how it works", inside TerminalIAcitvity with no arguments. Once
 * the view exists it binds its single text view and fills in the first step with HTML text.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

public class AutoPostTipFragment extends BaseFragment {

    public static void show(Context context) {
        TerminalIAcitvity.show(context, AutoPostTipFragment.class, null);
    }

    TextView mStepOneTv;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_auto_post_tip;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String onSetTitleString() {
        return "See how it works";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the setText below, because mStepOneTv is only assigned by the
        // binder.
        ButterKnife.bind(this, view);

        // Html.fromHtml turns the font tag into styled text, so the quoted page label shows in its
        // own color and the rest keeps the default.
        mStepOneTv.setText(Html.fromHtml("Select a FB page. If you haven't added one before, you need to tap '<font color= '#506ED7'>Add New FB Page</font>' to add one"));
    }
}
