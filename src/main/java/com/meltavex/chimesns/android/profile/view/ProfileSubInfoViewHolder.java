/*
 * Wraps a ProfileSubInfoView so that its root becomes the item view and each bind call reaches the
 * wrapped view.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;

import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;

public class ProfileSubInfoViewHolder extends RecyclerView.ViewHolder {

    private ProfileSubInfoView mSubInfoView;

    public ProfileSubInfoViewHolder(ProfileSubInfoView subInfoView) {
        super(subInfoView.getView());
        mSubInfoView = subInfoView;
    }

    public void bind(ProfileSubInfo subInfo) {
        if (mSubInfoView != null) {
            mSubInfoView.bind(subInfo);
        }
    }
}
