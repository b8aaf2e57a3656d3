/*
 * Shows a user's work experience list taken from an ExperienceInfo handed in through the
 * arguments. When that info's user id passes AccountUtil.isCurrentUser, the title bar gets an add
 * button and list rows open WorkEditFragment for a result; other users get a read-only list.
 * mExperienceInfo is the single state shared by every method: getArgs sets it, saved state can
 * replace it, and every edit result replaces it whole. Each change goes through bind, which sorts
 * the works and hands them to the adapter, and the page closes once no works remain.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.view.ExperienceAdapter;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.DividerDecoration;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;

import java.util.Collections;

/**
 * 教育经历／工作经历详细信息页
 */
public class ProfileExperienceInfoFragment extends BaseFragment {
    /**
     * One key serves the launch arguments, the saved instance state and the result Intent extra
     * read in onActivityResult, so all three must keep using it.
     */
    private static final String ARG_KEY_EXPERIENCE_INFO = "experience_info";

    /**
     * Adding and editing both use this code, and onActivityResult reacts to no other code.
     */
    private static final int REQUEST_CODE_EDIT_WORK = 1;

    RecyclerView mRecyclerView;
    private ExperienceAdapter mExperienceAdapter;

    private ExperienceInfo mExperienceInfo;

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // Must run before getRightView and onViewCreated, since both read the user id from this
        // object without a null check.
        mExperienceInfo = args.getParcelable(ARG_KEY_EXPERIENCE_INFO);
    }

    /**
     * Packs the info under the same key getArgs reads, then opens this page hosted in
     * TerminalIAcitvity.
     */
    public static void show(Context context, ExperienceInfo experienceInfo) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_KEY_EXPERIENCE_INFO, experienceInfo);
        TerminalIAcitvity.show(context, ProfileExperienceInfoFragment.class, args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_experience_info;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.profile_experience_info);
    }

    @Override
    public View getRightView(Context context, ViewGroup titleBarLayout) {
        // Only the current user's own page gets an add button; every other page returns null here.
        if (AccountUtil.isCurrentUser(mExperienceInfo.getUserId())) {
            View rightView = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.add);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With 6 works the check is true and only the toast appears; with 5 it is
                    // false and the editor opens.
                    if (mExperienceInfo.getWorks().size() >= 6) {
                        // 工作经历最多添加6个
                        Methods.showToastByIdWithFlag(R.string.profile_work_experience_limit_toast, false);
                    } else {
                        // Passes -1 in place of a list position, while row clicks pass the clicked
                        // position.
                        WorkEditFragment.show(ProfileExperienceInfoFragment.this, mExperienceInfo, -1, REQUEST_CODE_EDIT_WORK);
                    }
                }
            });
            return rightView;
        } else {
            return null;
        }
    }

    @Override
    public boolean isShowTitleBarLine() {
        return  false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarColorUtil.setStatusBarColor(getActivity(),
                getResources().getColor(R.color.profile_status_bar), true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority over the launch arguments, so an edit received through
        // onActivityResult survives recreation.
        if (savedInstanceState != null) {
            mExperienceInfo = savedInstanceState.getParcelable(ARG_KEY_EXPERIENCE_INFO);
        }
        ButterKnife.bind(this, view);

        getTitleBar().setBackgroundResource(R.drawable.profile_titlebar_bg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // On your own page rows are separated by an 11dp divider drawable, which is also the list
        // background; other pages get a thin 0.4dp line.
        if (AccountUtil.isCurrentUser(mExperienceInfo.getUserId())) {
            DividerDecoration topDecoration = new DividerDecoration(
                    getResources().getDrawable(R.drawable.profile_subinfo_divider), DisplayUtil.dpToPx(11), true);
            mRecyclerView.addItemDecoration(topDecoration);
            mRecyclerView.setBackgroundResource(R.drawable.profile_subinfo_divider);
        } else {
            DividerDecoration dividerDecoration = new DividerDecoration(
                    getResources().getDrawable(R.color.profile_line), DisplayUtil.dpToPx(0.4f), true);
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
        // 此页面不牵扯到分页加载，直接显示所有数据
        mExperienceAdapter = new ExperienceAdapter(true, new ExperienceAdapter.Callback() {
            // Row clicks do nothing on other users' pages, so only the owner can reach the editor.
            @Override
            public void onItemClick(int position) {
                // 编辑/删除工作经历
                if (AccountUtil.isCurrentUser(mExperienceInfo.getUserId())) {
                    WorkEditFragment.show(ProfileExperienceInfoFragment.this, mExperienceInfo, position, REQUEST_CODE_EDIT_WORK);
                }
            }
        });
        // The adapter must be set before bind runs, because bind writes straight into
        // mExperienceAdapter.
        mRecyclerView.setAdapter(mExperienceAdapter);
        bind(mExperienceInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest copy, including edits received since launch, under the argument key
        // that onViewCreated reads back.
        outState.putParcelable(ARG_KEY_EXPERIENCE_INFO, mExperienceInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EDIT_WORK && resultCode == Activity.RESULT_OK) {
            // The result carries the whole updated ExperienceInfo, which replaces the held one
            // instead of being merged into it.
            mExperienceInfo = data.getParcelableExtra(ARG_KEY_EXPERIENCE_INFO);
            bind(mExperienceInfo);
            // If the last work was deleted, the page closes instead of showing an empty list.
            if (mExperienceInfo.getWorks().isEmpty()) {
                getActivity().finish();
            }
        }
    }

    private void bind(ExperienceInfo info) {
        // Sorts the works list in place by its natural order, so the held info and the adapter see
        // the same order.
        Collections.sort(info.getWorks());
        mExperienceAdapter.setItems(info.getWorks());
    }
}
