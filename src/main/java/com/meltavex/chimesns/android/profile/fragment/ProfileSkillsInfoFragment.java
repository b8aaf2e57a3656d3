/*
 * Shows every skill of one user with its like count and likers. The list is loaded once from the
 * server into mItems. A SkillLikeEvent for the same user then patches the matching item in place
 * and refreshes only that row, without reloading. Rows are built in code around an inflated
 * SkillInfoItemView, and the "Liked by" label opens the list of likers for that skill.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.entity.SkillDetailListEntity;
import com.meltavex.chimesns.android.profile.event.SkillLikeEvent;
import com.meltavex.chimesns.android.profile.model.SkillDetailInfoItem;
import com.meltavex.chimesns.android.profile.view.SkillInfoItemView;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All skills of one user with their likes (user.getSkillHotspotDataForMul). A skill of another
 * user can be liked or unliked; "Liked by" opens the users who liked it.
 */
public class ProfileSkillsInfoFragment extends BaseFragment {

    private static final String ARG_USER_ID = "user_id";

    /**
     * Owner of the skills shown; events for other users are ignored.
     */
    private long mUserId;
    /**
     * Shared by the adapter and the event handler, and replaced as a whole on each successful
     * load.
     */
    private final List<SkillDetailInfoItem> mItems = new ArrayList<>();
    private SkillsAdapter mAdapter;

    public static void show(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        TerminalIAcitvity.show(context, ProfileSkillsInfoFragment.class, args);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mUserId = args.getLong(ARG_USER_ID);
    }

    @Override
    protected boolean hasEvent() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_skill_liked_users;
    }

    @Override
    public String onSetTitleString() {
        return "Skills";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SkillsAdapter();
        recyclerView.setAdapter(mAdapter);
        // Loads once per view creation; nothing reloads it later, and later changes come only
        // through like events.
        loadSkills();
    }

    private void loadSkills() {
        showProgressBar();
        ProfileHttpService.getSkillHotspotData(mUserId, new GsonResponse<SkillDetailListEntity>(SkillDetailListEntity.class) {
            @Override
            public void onSuccess(INetRequest req, final SkillDetailListEntity entity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // A non-zero error code shows the server's message and leaves the current
                        // list untouched.
                        if (entity.error_code != 0) {
                            Methods.showToast(entity.error_msg);
                            return;
                        }
                        mItems.clear();
                        if (entity.skillDetailList != null) {
                            for (SkillDetailListEntity.SkillDetailEntity item : entity.skillDetailList) {
                                // Each entry is built with the owner's id, which the like handling
                                // later matches against.
                                mItems.add(SkillDetailInfoItem.newInstance(mUserId, item));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Keeps the list in step with a like made here or on the profile: the count and the current
     * user's entry among the likers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillLikeChanged(SkillLikeEvent event) {
        // Only events about this user's skills change the list.
        if (event.userId != mUserId) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            SkillDetailInfoItem item = mItems.get(i);
            // Finds the first skill with the same name; TextUtils.equals also matches when both
            // names are null.
            if (TextUtils.equals(item.getSkillName(), event.skillName)) {
                // A repeated event with the same state changes nothing, so the current user is not
                // added twice.
                if (item.isLiked() != event.liked) {
                    item.setLiked(event.liked);
                    List<SkillDetailInfoItem.LikedUserInfo> users = item.getLikedUsers();
                    if (event.liked) {
                        SkillDetailInfoItem.LikedUserInfo self = SkillDetailInfoItem.LikedUserInfo.newSelfInstance();
                        // When there is no current user the count stays as it was, but the liked
                        // flag has already changed.
                        if (self != null) {
                            // Added at the front, so the current user is listed first.
                            users.add(0, self);
                        }
                    } else {
                        Iterator<SkillDetailInfoItem.LikedUserInfo> it = users.iterator();
                        while (it.hasNext()) {
                            // Every entry of the current user is removed, not only the first.
                            if (AccountUtil.isCurrentUser(it.next().userId)) {
                                it.remove();
                            }
                        }
                    }
                    // Only this row is rebound, which updates the skill view and the "Liked by"
                    // count.
                    mAdapter.notifyItemChanged(i);
                }
                // Stops at the first match even when the state was already the same.
                break;
            }
        }
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {
        SkillInfoItemView mSkillView;
        TextView mLikedByView;

        SkillViewHolder(LinearLayout itemView, SkillInfoItemView skillView, TextView likedByView) {
            super(itemView);
            mSkillView = skillView;
            mLikedByView = likedByView;
        }

        void bind(final SkillDetailInfoItem item) {
            mSkillView.bind(item, true);
            // The label is hidden when nobody has liked the skill, e.g. "Liked by 3" is shown only
            // for a non-empty list.
            mLikedByView.setVisibility(item.getLikedUsers().isEmpty() ? View.GONE : View.VISIBLE);
            mLikedByView.setText("Liked by " + item.getLikedUsers().size());
            // A new listener is set on every bind, so the click always opens the likers of the
            // item bound last.
            mLikedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkillLikedUsersFragment.show(getContext(), item);
                }
            });
        }
    }

    class SkillsAdapter extends RecyclerView.Adapter<SkillViewHolder> {

        @Override
        public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(Methods.dipToPx(16), Methods.dipToPx(8), Methods.dipToPx(16), Methods.dipToPx(8));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Inflated with the row as parent so it gets LinearLayout params, but not attached, so
            // it can be added explicitly before the label.
            SkillInfoItemView skillView = (SkillInfoItemView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.skill_info_item_layout, row, false);
            row.addView(skillView);
            TextView likedBy = new TextView(parent.getContext());
            likedBy.setPadding(Methods.dipToPx(12), Methods.dipToPx(6), 0, Methods.dipToPx(6));
            likedBy.setTextColor(0xFF1E88E5);
            row.addView(likedBy);
            return new SkillViewHolder(row, skillView, likedBy);
        }

        @Override
        public void onBindViewHolder(SkillViewHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
