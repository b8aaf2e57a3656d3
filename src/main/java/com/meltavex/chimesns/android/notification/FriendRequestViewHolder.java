/*
 * Shows one pending friend request as a list row: avatar, name, an extra text line, an accept
 * button and a reject icon. bindData sets every listener again on each bind, so a recycled row
 * always acts on the item it currently shows. Accept calls the callback's onItemClick and reject
 * calls onItemLongClick. The view fields are filled when the constructor calls ButterKnife.bind.
 */
package com.meltavex.chimesns.android.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class FriendRequestViewHolder extends RecyclerView.ViewHolder {

    /**
     * These view fields are package-private so FriendRequestViewHolder_ViewBinding can assign
     * them.
     */
    RoundedImageView mHead;

    TextView mName;

    TextView mProfession;

    SelectorTextView mAccept;

    ImageView mReject;

    private OnItemClickCallback mCallback;
    private Context mContext;

    public FriendRequestViewHolder(Context context, View itemView, OnItemClickCallback callback) {
        super(itemView);
        // Must run before bindData, or the view fields are still null.
        ButterKnife.bind(this, itemView);
        mCallback = callback;
        mContext = context;
    }

    public void bindData(final NewsFriendItem friendItem) {
        LoadOptions options = new LoadOptions();
        // The default head drawable shows while the avatar loads and stays if the URL fails.
        options.stubImage = R.drawable.common_default_head;
        options.imageOnFail = R.drawable.common_default_head;

        mHead.loadImage(friendItem.headUrl, options);
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the requester's profile. userId is unboxed here, so a
                // null id throws.
                ProfileFragment.show(mContext, friendItem.userId.longValue());
            }
        });

        // The accept button's text, background and color are set on every bind, which overwrites
        // any state left on a recycled row.
        mAccept.setText(RenrenApplication.getContext().getResources().getString(R.string.list_apply_watched_hint));
        mAccept.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
        mAccept.setTextColor(AppUtils.getColor2(R.color.white));

        mName.setText(friendItem.userName);
        mProfession.setText(friendItem.extra);

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onItemClick(friendItem);
            }
        });

        mReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject icon goes through onItemLongClick, which in FriendRequestsFragment
                // asks for confirmation before ignoring the request.
                mCallback.onItemLongClick(friendItem);
            }
        });
    }
}
