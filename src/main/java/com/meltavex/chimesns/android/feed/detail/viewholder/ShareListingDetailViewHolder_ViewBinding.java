/*
 * Binds the shared-listing detail holder's time label on top of ShareListingViewHolder's bindings,
 * after the parent constructor has run; the view must exist and be a TextView.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.ShareListingViewHolder_ViewBinding;

public class ShareListingDetailViewHolder_ViewBinding extends ShareListingViewHolder_ViewBinding {
  private ShareListingDetailViewHolder target;

  public ShareListingDetailViewHolder_ViewBinding(ShareListingDetailViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareListingDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears this field, then leaves the rest to the parent; calling unbind twice throws.
    target.mRightTime = null;

    super.unbind();
  }
}
