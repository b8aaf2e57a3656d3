/*
 * Fills a following row holder's avatar, name and relation button fields from the views with ids
 * head_image, name and relation_btn. It fails at once if any is missing or of the wrong type, and
 * nulls the fields on unbind.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FollowingsInfoView$FollowingItemViewHolder_ViewBinding implements Unbinder {
    private FollowingsInfoView.FollowingItemViewHolder target;

    public FollowingsInfoView$FollowingItemViewHolder_ViewBinding(FollowingsInfoView.FollowingItemViewHolder target, View source) {
        this.target = target;

        target.mHeadIV = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadIV'", ImageView.class);
        target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserNameTV'", TextView.class);
        target.mRelationBtn = Utils.findRequiredViewAsType(source, R.id.relation_btn, "field 'mRelationBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        FollowingsInfoView.FollowingItemViewHolder target = this.target;
        // Only one unbind is allowed. The second finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadIV = null;
        target.mUserNameTV = null;
        target.mRelationBtn = null;
    }
}
