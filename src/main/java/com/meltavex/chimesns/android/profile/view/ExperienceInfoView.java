/*
 * Profile card summing up a user's work experience. bind sorts the entries and shows up to three
 * through a compact ExperienceAdapter, with a see-more label that counts the rest, or shows an
 * empty message when there are none. The edit control appears only on the signed-in user's own
 * non-empty profile, and the add button only on their own profile. The click handlers, wired by
 * the binding class, read the info saved by the last bind, so bind must run before any click.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.profile.fragment.ProfileExperienceInfoFragment;
import com.meltavex.chimesns.android.profile.fragment.WorkEditFragment;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.Collections;

public class ExperienceInfoView extends ProfileSubInfoBaseView {

    /**
     * Compact mode with no callback, so the rows never react to taps.
     */
    private ExperienceAdapter workAdapter = new ExperienceAdapter(false, null);

    TextView mTitleView;

    View mEditView;

    RecyclerView mWorkRecyclerView;

    TextView mEmptyView;

    TextView mViewMoreBtn;

    TextView mAddOneBtn;


    private ExperienceInfo info;

    ExperienceInfoView(Fragment fragment, ViewGroup parent) {
        super(fragment, parent, R.layout.profile_experience_info_view);
        mWorkRecyclerView.setAdapter(workAdapter);
    }

    @Override
    public final void bind(ProfileSubInfo profileSubInfo) {
        // Any other ProfileSubInfo type makes this cast throw ClassCastException.
        info = (ExperienceInfo) profileSubInfo;
        mTitleView.setText(R.string.profile_experience_info);
        boolean isCurrentUser = AccountUtil.isCurrentUser(info.getUserId());
        if (info.getWorks().size() > 0) {
            // recyclerView
            Collections.sort(info.getWorks());
            workAdapter.setItems(info.getWorks(), 3);
            mWorkRecyclerView.setVisibility(View.VISIBLE);
            // emptyView
            mEmptyView.setVisibility(View.GONE);
            // editView
            mEditView.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
            // viewMoreBtn
            mViewMoreBtn.setVisibility(View.VISIBLE);
            String moreTxt = fragment.getString(R.string.profile_see_more);
            // Example: five entries give a label with "(2)" added. Three or fewer leave the plain
            // label, which is still shown.
            int remainCount = info.getWorks().size() - 3;
            if (remainCount > 0) {
                moreTxt += " (" + remainCount + ")";
            }
            mViewMoreBtn.setText(moreTxt);
        } else {
            // recyclerView
            mWorkRecyclerView.setVisibility(View.GONE);
            // emptyView
            mEmptyView.setText(R.string.profile_experience_empty);
            mEmptyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_company, 0, 0, 0);
            mEmptyView.setVisibility(View.VISIBLE);
            // editView
            mEditView.setVisibility(View.GONE);
            // viewMoreBtn
            mViewMoreBtn.setVisibility(View.GONE);
        }
        //addOneBtn
        mAddOneBtn.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
    }

    void onAddOneClick() {
        // At six or more entries a toast replaces the edit screen, so the list cannot grow past
        // six from here.
        if (info.getWorks().size() >= 6) {
            Methods.showToastByIdWithFlag(R.string.profile_work_experience_limit_toast, false);
        } else {
            WorkEditFragment.show(fragment.getContext(), info, -1);
        }
    }

    /**
     * On an empty card a tap goes to the add flow. Otherwise it opens the full list.
     */
    void onLayoutClick() {
        if (info.getWorks().size() == 0) {
            onAddOneClick();
        } else {
            onViewMoreClick();
        }
    }

    void onViewMoreClick() {
        ProfileExperienceInfoFragment.show(fragment.getContext(), info);
    }
}
