/*
 * Binding that ButterKnife.bind uses for PhotoInterShareable. It finds share_preview_image and
 * share_content in the given root and stores them in the target's preview and content fields, and
 * a missing view makes the lookup fail.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PhotoInterShareable_ViewBinding implements Unbinder {
    private PhotoInterShareable target;

    public PhotoInterShareable_ViewBinding(PhotoInterShareable target, View source) {
        this.target = target;
        target.mPreviewIV = Utils.findRequiredViewAsType(source, R.id.share_preview_image, "field 'mPreviewIV'", ImageView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mContentTV'", TextView.class);
    }

    /**
     * Nulls the target's view fields. A second call throws, because target is already cleared.
     */
    public void unbind() {
        PhotoInterShareable target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPreviewIV = null;
        target.mContentTV = null;
    }
}
