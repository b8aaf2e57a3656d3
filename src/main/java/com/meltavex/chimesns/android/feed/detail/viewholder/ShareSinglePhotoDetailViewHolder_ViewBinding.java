/*
 * Binds the single-photo detail holder's extra time label and source block on top of the parent
 * binding's views, and clears them again on unbind.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.ShareSinglePhotoViewHolder_ViewBinding;

public class ShareSinglePhotoDetailViewHolder_ViewBinding extends ShareSinglePhotoViewHolder_ViewBinding {
  private ShareSinglePhotoDetailViewHolder target;

  public ShareSinglePhotoDetailViewHolder_ViewBinding(ShareSinglePhotoDetailViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view is
    // not the expected type.
    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
    target.shareSrcLayout = Utils.findRequiredViewAsType(source, R.id.share_src_layout, "field 'shareSrcLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareSinglePhotoDetailViewHolder target = this.target;
    // Nulling target first means a repeated unbind fails here rather than clearing fields twice;
    // own fields go before super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;
    target.shareSrcLayout = null;

    super.unbind();
  }
}
