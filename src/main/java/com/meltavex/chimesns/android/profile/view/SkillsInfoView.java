/*
 * Profile section that lists a user's skills as wrapping chips, with a like total and buttons to
 * see more, edit or add skills. The base constructor must already have inflated the layout and
 * filled the view fields, because the constructor uses mRecyclerView right after super returns.
 * bind stores the SkillsInfo that every click handler and updateLikeSum read, so those must not
 * run before the first bind. The view registers on the EventBus only while it is attached to a
 * window. A SkillLikeEvent from any skill row then changes the liked flag on the shared model
 * item, refreshes that chip and recomputes the total.
 */
package com.meltavex.chimesns.android.profile.view;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.profile.event.SkillLikeEvent;
import com.meltavex.chimesns.android.profile.fragment.ProfileAddSkillsFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileSkillsInfoFragment;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.model.SkillInfoItem;
import com.meltavex.chimesns.android.profile.model.SkillsInfo;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillsInfoView extends ProfileSubInfoBaseView {

    View mEditView;
    RecyclerView mRecyclerView;
    TextView mLikeSumView;
    TextView mEmptyView;
    TextView mViewMoreBtn;
    TextView mAddOneBtn;
    private SkillsAdapter skillsAdapter;
    private SkillsInfo skillsInfo;

    /**
     * Binds with isDetailPage false, so likes made here are reported as plain endorse or unendorse
     * actions.
     */
    class SkillsViewHolder extends RecyclerView.ViewHolder{

        SkillsViewHolder(View itemView) {
            super(itemView);
        }

        void bind(SkillInfoItem item) {
            ((SkillInfoItemView) itemView).bind(item, false);
        }
    }

    class SkillsAdapter extends RecyclerView.Adapter<SkillsViewHolder> {

        /**
         * Holds its own copy of the item references, so a subList passed in is copied and not kept
         * as a live view.
         */
        private List<SkillInfoItem> mItems = new ArrayList<>();

        @Override
        public SkillsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_info_item_layout, parent, false);
            return new SkillsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SkillsViewHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * A null list clears the adapter and leaves it empty.
         */
        void setItems(List<SkillInfoItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    SkillsInfoView(Fragment fragment, ViewGroup parent) {
        super(fragment, parent, R.layout.profile_skills_info_view);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(fragment.getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 6dp on each side and 7dp above and below every chip, which spaces
                // neighbours 12dp apart across and 14dp down.
                outRect.set(DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(7.0F), DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(7.0F));
            }
        });

        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged after a like redraws the chip in place
        // instead of cross-fading it.
        itemAnimator.setSupportsChangeAnimations(false);

        skillsAdapter = new SkillsAdapter();
        mRecyclerView.setAdapter(skillsAdapter);

        // Registration follows attach and detach, so the register and unregister calls stay
        // paired. A detached view then receives no like events and is not held by the bus.
        getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SkillsInfoView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SkillsInfoView.this);
            }
        });
    }

    /**
     * Needs skillsInfo already set by bind. The text is hidden when no user has liked any
     * skill. likeUserSum picks the plural form, and both counts fill in the text.
     */
    private void updateLikeSum() {
        long likeSum = skillsInfo.getLikeSum();
        long likeUserSum = skillsInfo.getLikeUserSum();

        int visibility = View.GONE;
        if (likeUserSum > 0) {
            visibility = View.VISIBLE;

            mLikeSumView.setText(fragment.getResources().getQuantityString(R.plurals.skill_like_sum, (int) likeUserSum, likeSum, likeUserSum));
        }
        mLikeSumView.setVisibility(visibility);
    }

    @Override
    public final void bind(ProfileSubInfo info) {
        // A cast failure here means a different kind of info was passed to the wrong section.
        SkillsInfo skillsInfo = (SkillsInfo) info;

        this.skillsInfo = skillsInfo;

        boolean isCurrentUser = AccountUtil.isCurrentUser(skillsInfo.getUserId());

        if (skillsInfo.getSkills().size() > 0) {
            // Only the first six skills are shown here
            if (skillsInfo.getSkills().size() > 6) {
                skillsAdapter.setItems(skillsInfo.getSkills().subList(0, 6));
            }else {
                skillsAdapter.setItems(skillsInfo.getSkills());
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            updateLikeSum();
            mEmptyView.setVisibility(View.GONE);
            mEditView.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
            mViewMoreBtn.setVisibility(View.VISIBLE);
            // Example: with 9 skills, 6 are shown and the button reads "see more (3)". With 4
            // skills, remaining is -2, so there is no suffix, but the button stays visible.
            int remaining = skillsInfo.getSkills().size() - 6;
            String title = fragment.getString(R.string.profile_see_more);
            if (remaining > 0) {
               title += " (" + remaining + ")";
            }
            mViewMoreBtn.setText(title);
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mLikeSumView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEditView.setVisibility(View.GONE);
            mViewMoreBtn.setVisibility(View.GONE);
        }
        mAddOneBtn.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
    }


    void onEditClick() {
        ArrayList<String> skillsName = new ArrayList<>();
        for(SkillInfoItem item : skillsInfo.getSkills()) {
            skillsName.add(item.getSkillName());
        }
        // 5003 is the request code the fragment's result handler must match.
        ProfileManagerSkillFragment.showForResult(fragment, skillsName, 5003);
    }

    void onViewMoreClick() {
        ProfileSkillsInfoFragment.show(fragment.getContext(), skillsInfo.getUserId());
    }

    void onAddOneClick() {
        // The limit is 50 skills. At 50 or more the user gets a toast and the add screen does not
        // open.
        if (skillsInfo.getSkills().size() >= 50) {
            Methods.showToastById(R.string.profile_skills_count_over);
        }else {
            ArrayList<String> skillList = new ArrayList<>();
            for(SkillInfoItem entity : skillsInfo.getSkills()) {
                skillList.add(entity.getSkillName());
            }

            ProfileAddSkillsFragment.showForResult(fragment.getActivity(), skillList, "from_profile");
        }
    }

    void onLayoutClick() {
        // A tap anywhere on the empty section acts as Add; when there are skills, the tap does
        // nothing.
        if (skillsInfo.getSkills().size() == 0) {
            onAddOneClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillLikeChanged(SkillLikeEvent event) {
        // Events for other users' profiles are ignored. Matching is by userId and then skill name,
        // and only the first skill with that name is updated.
        if (skillsInfo == null || skillsInfo.getUserId() != event.userId) {
            return;
        }

        List<SkillInfoItem> skills = skillsInfo.getSkills();
        for (int i=0; i<skills.size(); i++) {
            SkillInfoItem item = skills.get(i);
            if (TextUtils.equals(item.getSkillName(), event.skillName)) {
                // A repeated event with the same liked state changes nothing, so the like total is
                // not counted twice.
                if (item.isLiked() != event.liked) {
                    // The adapter holds the same item objects, so changing the flag here is what
                    // the rebound chip shows.
                    item.setLiked(event.liked);
                    skillsAdapter.notifyItemChanged(i);

                    // The model totals are updated before updateLikeSum so that the text reflects
                    // this change.
                    skillsInfo.updateLikeChanged(event.liked);
                    updateLikeSum();
                }
                break;
            }
        }
    }
}
