/*
 * Fills one row for a user who showed interest, with an avatar, a name, a job and workplace line,
 * and an accept button. The view fields are assigned by ButterKnife.bind in the constructor, so
 * they stay null until then. bindData must run on every recycle because it resets each view from
 * the given item and position.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.entity.InterestedEntity;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class ReferralInterestedViewHolder extends RecyclerView.ViewHolder {

    XTextView mAgentTitle;
    RoundedImageView mHead;
    TextView mName;
    TextView mProfession;
    SelectorTextView mAccept;
    ImageView mReject;
    private OnInterestedClickCallback mCallback;
    private Context mContext;

    public ReferralInterestedViewHolder(Context context,View view, OnInterestedClickCallback callback) {
        super(view);
        ButterKnife.bind(this, view);
        this.mCallback = callback;
        this.mContext = context;
    }

    public void bindData(final InterestedEntity entity, int position) {
        // Only the first row shows the title header, so the list gets one heading above its items.
        mAgentTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        LoadOptions options = new LoadOptions();
        options.placeholderRes = R.drawable.common_default_head;
        options.errorRes = R.drawable.common_default_head;
        mHead.loadImage(entity.getAvatar(), options);
        // The listener captures this bind's entity. A rebind replaces it, so a recycled row never
        // opens the previous user's profile.
        mHead.setOnClickListener(v -> ProfileFragment.show(mContext,entity.getUser_id()));

        // Background and text colour are set on every bind, so a recycled row always starts from
        // the same look.
        mAccept.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
        mAccept.setTextColor(AppUtils.getColor2(R.color.white));
        mName.setText(entity.getUsername());
        mProfession.setText(ProfileUtil.getCoachItemName(entity.getJob_title_id())
                + " \u00b7 " + entity.getWorkplace_name());
        // Hands the whole entity to the callback and leaves the accept action to the owner.
        mAccept.setOnClickListener(v -> mCallback.onInterestedClick(entity));
    }
}
