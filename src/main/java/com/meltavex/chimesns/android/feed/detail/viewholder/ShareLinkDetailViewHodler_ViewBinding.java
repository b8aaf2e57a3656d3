/*
 * Adds the time label and the link block to ShareLinkViewHolder's bindings: the parent binds
 * first, then each view is looked up by id and checked against its type, failing if it is missing.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.ShareLinkViewHolder_ViewBinding;

public class ShareLinkDetailViewHodler_ViewBinding extends ShareLinkViewHolder_ViewBinding {
  private ShareLinkDetailViewHodler target;

  public ShareLinkDetailViewHodler_ViewBinding(ShareLinkDetailViewHodler target, View source) {
    super(target, source);

    this.target = target;

    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
    target.shareSrcLayout = Utils.findRequiredViewAsType(source, R.id.layout_link, "field 'shareSrcLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShareLinkDetailViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;
    // Both fields here are cleared before the parent clears its own; a second unbind throws.
    target.shareSrcLayout = null;

    super.unbind();
  }
}
