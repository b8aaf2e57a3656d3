/*
 * ButterKnife view binding for StatusInterShareable. The constructor finds share_content in the
 * given root and assigns it as a TextView to mContentTV, and fails if the view is missing or has
 * another type. unbind clears that field.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class StatusInterShareable_ViewBinding implements Unbinder {
    private StatusInterShareable target;

    public StatusInterShareable_ViewBinding(StatusInterShareable target, View source) {
        this.target = target;

        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mContentTV'", TextView.class);
    }

    @Override
    public void unbind() {
        StatusInterShareable target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTV = null;
    }
}
