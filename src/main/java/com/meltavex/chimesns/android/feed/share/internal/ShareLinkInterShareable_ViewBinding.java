/*
 * Binding for ShareLinkInterShareable. The super constructor first fills the base preview and
 * content fields, and then the image, divider, content and URL views are bound here. Both classes
 * look up share_preview_image and share_content, so the base fields and the matching fields here
 * refer to the same views.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ShareLinkInterShareable_ViewBinding extends PhotoInterShareable_ViewBinding {
    private ShareLinkInterShareable target;

    public ShareLinkInterShareable_ViewBinding(ShareLinkInterShareable target, View source) {
        super(target, source);
        this.target = target;
        // mImg and the base mPreviewIV share one id, so both hold the same ImageView.
        target.mImg = Utils.findRequiredViewAsType(source, R.id.share_preview_image, "field 'mImg'", ImageView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mShareContent'", TextView.class);
        target.mShareUrl = Utils.findRequiredViewAsType(source, R.id.share_url, "field 'mShareUrl'", TextView.class);
    }

    /**
     * Clears this class's four fields, then super.unbind clears the base two. A repeated call
     * throws here before reaching the base check.
     */
    public void unbind() {
        ShareLinkInterShareable target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mImg = null;
        target.mLine = null;
        target.mShareContent = null;
        target.mShareUrl = null;
        super.unbind();
    }
}
