/*
 * Connects an InteractionUserViewHolder to its row layout. The constructor finds the head image,
 * name, job title and relation button by id and stores them in the holder, and unbind clears those
 * fields again.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class InteractionUserViewHolder_ViewBinding implements Unbinder {
    private InteractionUserViewHolder target;

    public InteractionUserViewHolder_ViewBinding(InteractionUserViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent from the row or the view is not
        // of the given type, and the quoted text names the field in that message.
        target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImageView'", ImageView.class);
        target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTV'", TextView.class);
        target.mJobTitleTV = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'mJobTitleTV'", TextView.class);
        target.mRelationBtn = Utils.findRequiredViewAsType(source, R.id.relation_btn, "field 'mRelationBtn'", Button.class);
    }

    @Override
    public void unbind() {
        InteractionUserViewHolder target = this.target;
        // unbind works once, and a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadImageView = null;
        target.mUserNameTV = null;
        target.mJobTitleTV = null;
        target.mRelationBtn = null;
    }
}
