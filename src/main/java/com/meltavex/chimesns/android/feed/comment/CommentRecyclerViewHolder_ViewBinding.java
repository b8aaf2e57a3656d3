/*
 * Looks up each of the row's views by id in the source view and stores them in the holder's
 * fields, and clears them again on unbind. A missing view, or a view of the wrong type, makes the
 * lookup throw with the field name in its message.
 */
package com.meltavex.chimesns.android.feed.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class CommentRecyclerViewHolder_ViewBinding implements Unbinder {
    private CommentRecyclerViewHolder target;

    public CommentRecyclerViewHolder_ViewBinding(CommentRecyclerViewHolder target, View source) {
        this.target = target;

        target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImageView'", ImageView.class);
        target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTV'", TextView.class);
        target.mUserTitleTV = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitleTV'", TextView.class);
        target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTV'", TextView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentTV'", TextView.class);
        // The divider is looked up as a plain View, with no type check.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        CommentRecyclerViewHolder target = this.target;
        // Clearing target first makes a second unbind throw IllegalStateException instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadImageView = null;
        target.mUserNameTV = null;
        target.mUserTitleTV = null;
        target.mTimeTV = null;
        target.mContentTV = null;
        target.mDivider = null;
    }
}
