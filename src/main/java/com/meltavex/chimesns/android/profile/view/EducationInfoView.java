/*
 * A profile section that summarizes a user's education entries. bind sorts the entries, lists at
 * most the first three in a compact list, and shows or hides the empty text, edit view, see-more
 * button and add button. See-more opens the full list screen. Add opens the edit screen unless six
 * entries already exist. A click on the whole section does one of these, depending on whether
 * there are any entries. The click handlers use the info saved by bind, so bind must run before
 * they fire.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.profile.fragment.EducationEditFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileEducationInfoFragment;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.Collections;

public class EducationInfoView extends ProfileSubInfoBaseView {
    @BindView(R.id.info_title)
    TextView mTitleView;
    @BindView(R.id.edit)
    View mEditView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    TextView mEmptyView;
    @BindView(R.id.view_more_btn)
    TextView mViewMoreBtn;
    @BindView(R.id.add_one_btn)
    TextView mAddOneBtn;

    private EducationInfo info;
    /**
     * Compact layout with no callback, so rows here never respond to clicks themselves.
     */
    private EducationAdapter adapter = new EducationAdapter(false, null);

    EducationInfoView(Fragment fragment, ViewGroup container) {
        super(fragment, container, R.layout.profile_experience_info_view);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public final void bind(ProfileSubInfo info) {
        this.info = (EducationInfo) info;
        mTitleView.setText(R.string.profile_education_info);
        boolean isCurrentUser = AccountUtil.isCurrentUser(this.info.getUserId());

        if (this.info.getEducations().size() > 0) {
            // Sorts the info's own list in place by the entries' natural order, so the new order
            // carries over to the screens that receive this info later.
            Collections.sort(this.info.getEducations());
            adapter.setItems(this.info.getEducations(), 3);

            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mEditView.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
            mViewMoreBtn.setVisibility(View.VISIBLE);

            // With 5 entries, 3 rows are shown and the label gets " (2)". With 3 or fewer the
            // count is not positive and the plain label stays, though the button is still shown.
            int count = this.info.getEducations().size() - 3;
            String text = fragment.getString(R.string.profile_see_more);
            if (count > 0) {
                text += " (" + count + ")";
            }
            mViewMoreBtn.setText(text);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEditView.setVisibility(View.GONE);
            mViewMoreBtn.setVisibility(View.GONE);
        }

        mAddOneBtn.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.view_more_btn)
    void onViewMoreClick() {
        ProfileEducationInfoFragment.show(fragment.getContext(), info);
    }

    @OnClick(R.id.add_one_btn)
    void onAddOneClick() {
        // At six or more entries a toast replaces the edit screen; otherwise -1 is passed as the
        // index argument.
        if (info.getEducations().size() >= 6) {
            Methods.showToastByIdWithFlag(R.string.profile_education_experience_limit_toast, false);
            return;
        }
        EducationEditFragment.show(fragment.getContext(), info, -1);
    }

    @OnClick(R.id.experience_layout)
    void onLayoutClick() {
        // With no entries the section acts as the add button, otherwise as see-more, so the add
        // limit still applies.
        if (info.getEducations().size() == 0) {
            onAddOneClick();
        } else {
            onViewMoreClick();
        }
    }
}
