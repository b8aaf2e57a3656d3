/*
 * Shows, on its own screen, the users who liked one skill. show packs a SkillDetailInfoItem into
 * the arguments and opens this fragment through TerminalIAcitvity, getArgs reads it back, and
 * onViewCreated copies its liked-user list into a RecyclerView adapter. Each row loads the user's
 * avatar, name and a job-title line, and tapping a row opens that user's profile. The adapter,
 * holders and click handler all read the shared mLikedUserList, which is set once per created
 * view.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.model.SkillDetailInfoItem;

import java.util.ArrayList;
import java.util.List;

public class SkillLikedUsersFragment extends BaseFragment {
    private static final String ARG_SKILL_DETAIL_INFO = "skill_detail_info";

    /**
     * Set by ButterKnife.bind in onViewCreated; it is null until then.
     */
    RecyclerView mRecyclerView;

    private SkillDetailInfoItem mSkillDetailInfo;
    private List<SkillDetailInfoItem.LikedUserInfo> mLikedUserList;

    public static void show(Context context, SkillDetailInfoItem skillDetailInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SKILL_DETAIL_INFO, skillDetailInfo);
        TerminalIAcitvity.show(context, SkillLikedUsersFragment.class, bundle);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        mSkillDetailInfo = bundle.getParcelable(ARG_SKILL_DETAIL_INFO);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_skill_liked_users;
    }

    @Override
    public String onSetTitleString() {
        // The title is the skill name, or empty text if no skill info was passed.
        return mSkillDetailInfo != null ? mSkillDetailInfo.getSkillName() : "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without skill info there is nothing to list, so the hosting activity is closed and
        // binding is skipped.
        if (mSkillDetailInfo == null) {
            getActivity().finish();
            return;
        }

        ButterKnife.bind(this, view);
        // The list is copied into a new ArrayList, so the adapter works from its own list rather
        // than the one held by the skill info.
        mLikedUserList = new ArrayList<>(mSkillDetailInfo.getLikedUsers());
        mRecyclerView.setAdapter(new LikedUserAdapter());
    }

    class LikedUserHolder extends RecyclerView.ViewHolder {
        ImageView mHeadImage;
        TextView mNameView;
        TextView mJobTitleView;

        LikedUserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(SkillDetailInfoItem.LikedUserInfo userInfo) {
            // Default options, with the default head drawable shown both while loading and if the
            // load fails.
            LoadOptions options = new LoadOptions().applyDefaults();
            options.stubImageRes = R.drawable.common_default_head;
            options.errorImageRes = R.drawable.common_default_head;
            ImageLoader.loadUrlWithOptions(mHeadImage, userInfo.headUrl, options);
            mNameView.setText(userInfo.userName);
            // Joins the job-title name and the company with a middle dot; for example, a name N
            // and company C give "N · C".
            mJobTitleView.setText(ProfileUtil.getCoachItemName(userInfo.jobTitleId) + " · " + userInfo.company);
        }
    }

    class LikedUserAdapter extends RecyclerView.Adapter<LikedUserHolder> {
        @Override
        public LikedUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; passing parent
            // still lets the row's layout params be built from it.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_liked_user_item_layout, parent, false);
            final LikedUserHolder holder = new LikedUserHolder(itemView);
            // The listener is set once per holder and reads the holder's adapter position at click
            // time. A recycled holder therefore opens the user it now shows, not the one it was
            // created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkillDetailInfoItem.LikedUserInfo userInfo = mLikedUserList.get(holder.getAdapterPosition());
                    ProfileFragment.show(getContext(), userInfo.userId);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(LikedUserHolder holder, int position) {
            holder.bind(mLikedUserList.get(position));
        }

        @Override
        public int getItemCount() {
            // One row per liked user in the copied list.
            return mLikedUserList.size();
        }
    }
}
