/*
 * Profile card that lists accounts a user follows in a horizontal strip. bind sets a title built
 * with the user's name and hands the item list to FollowingAdapter, which shows at most four rows.
 * Each row loads the avatar, shows the name, and attaches a RelationUpdateManager that drives the
 * relation button through FollowingsInfoUpdateCallback. Tapping a row opens that user's profile,
 * and tapping the title asks the sub-info callback to confirm.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.model.FollowingsInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;

import java.util.List;

public class FollowingsInfoView extends ProfileSubInfoBaseView {

    LinearLayout mFollowingTitle;

    TextView mTitleTV;

    RecyclerView mRecyclerView;

    private FollowingAdapter followingAdapter;

    public FollowingsInfoView(Fragment fragment, ViewGroup parent) {
        super(fragment, parent, R.layout.profile_followings_info_view);
        // Horizontal and not reversed, so items run left to right in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
        followingAdapter = new FollowingAdapter();
        mRecyclerView.setAdapter(followingAdapter);
    }

    @Override
    public final void bind(ProfileSubInfo profileSubInfo) {
        FollowingsInfo info = (FollowingsInfo) profileSubInfo;
        // The title string is formatted with the user's name as its argument.
        mTitleTV.setText(fragment.getString(R.string.profile_followings_info, info.getUserName()));
        followingAdapter.setItems(info.getItems());
    }

    public void onTitleClick() {
        // The callback may be unset, so a title tap then does nothing.
        if (null != callback) {
            callback.onSubInfoConfirm();
        }
    }

    class FollowingAdapter extends RecyclerView.Adapter<FollowingItemViewHolder> {

        /**
         * Holds the caller's list itself, not a copy, and stays null until the first setItems.
         */
        private List<FriendItem> mInfoItems;

        private FollowingAdapter() {}

        @Override
        public int getItemCount() {
            // Example: null gives 0 and seven items give 4, so only positions 0 to 3 are ever
            // bound.
            if (mInfoItems == null) {
                return 0;
            } else if (mInfoItems.size() > 4) {
                return 4;
            }
            return mInfoItems.size();
        }

        @Override
        public void onBindViewHolder(FollowingItemViewHolder holder, int position) {
            final FriendItem item = mInfoItems.get(position);
            holder.bind(item);
            // A new listener is set on each bind and captures this item, so a recycled row opens
            // the right profile.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFragment.show(fragment.getContext(), item.userId);
                }
            });
        }

        @Override
        public FollowingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutId = R.layout.profile_followings_info_item;
            View view = inflater.inflate(layoutId, parent, false);
            return new FollowingItemViewHolder(view);
        }

        public void setItems(List<FriendItem> workInfoItems) {
            mInfoItems = workInfoItems;
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so it cannot reach the outer view; the context comes from itemView instead.
     */
    public static class FollowingItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mHeadIV;

        TextView mUserNameTV;

        TextView mRelationBtn;

        public FollowingItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(FriendItem data) {
            ImageLoader.loadUrlWithOptions(mHeadIV, data.headUrl, LoadOptions.defaultOptions().forHeadImage());
            mUserNameTV.setText(data.name);
            // A new callback wraps this row's button on every bind. The manager is created with
            // the row's relation status, user id and a key built from profile, user id and
            // alsoFollowing, and is not kept in any field.
            new RelationUpdateManager(itemView.getContext(), new FollowingsInfoUpdateCallback(mRelationBtn), data.relationStatus,
                    data.userId, CommentUtils.buildTimedKey(CommentConstants.profile, data.userId, CommentConstants.alsoFollowing, ""));
        }
    }
}
