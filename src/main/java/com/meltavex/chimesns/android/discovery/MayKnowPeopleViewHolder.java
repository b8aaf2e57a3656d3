/*
 * Fills a horizontal LinearLayout with one inflated row per FriendItem of a MayKnowPeopleInfo.
 * Each row loads the avatar from headUrl, shows the name, and opens ProfileFragment for that
 * person's userId when tapped.
 */
package com.meltavex.chimesns.android.discovery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.model.MayKnowPeopleInfo;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;

/**
 * Row of the For You feed with a horizontal strip of people the user may know. A tap on a person
 * opens their profile.
 */
public class MayKnowPeopleViewHolder extends RecyclerView.ViewHolder {

    private final Activity mActivity;
    private final String mCategory;
    private final LinearLayout mPeopleLayout;

    public MayKnowPeopleViewHolder(Activity activity, ViewGroup parent, String category) {
        super(LayoutInflater.from(activity).inflate(R.layout.may_know_people_layout, parent, false));
        mActivity = activity;
        mCategory = category;
        mPeopleLayout = (LinearLayout) itemView.findViewById(R.id.may_know_people_list);
    }

    public void bind(MayKnowPeopleInfo info) {
        // A holder is reused for other data, so the old rows are cleared first; without this,
        // people from earlier binds would pile up.
        mPeopleLayout.removeAllViews();
        for (final FriendItem friend : info.friends) {
            // Inflated against the strip but not attached, so it gets the strip's layout params;
            // addView attaches it at the end of the loop.
            View item = LayoutInflater.from(mActivity).inflate(R.layout.may_know_people_item, mPeopleLayout, false);
            ((RoundedImageView) item.findViewById(R.id.may_know_head)).loadImage(friend.headUrl, new LoadOptions());
            ((TextView) item.findViewById(R.id.may_know_name)).setText(friend.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // friend is a final loop variable, so each row's listener keeps its own
                    // person.
                    ProfileFragment.show(mActivity, friend.userId);
                }
            });
            mPeopleLayout.addView(item);
        }
    }
}
