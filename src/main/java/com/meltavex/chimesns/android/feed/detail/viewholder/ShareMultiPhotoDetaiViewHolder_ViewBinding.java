/*
 * Wires the detail holder's right-hand time label and source block into its fields, after the
 * parent binding has wired the inherited views. On unbind it releases them in reverse order.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.ShareMultiPhotoViewHolder_ViewBinding;

public class ShareMultiPhotoDetaiViewHolder_ViewBinding extends ShareMultiPhotoViewHolder_ViewBinding {
  private ShareMultiPhotoDetaiViewHolder target;

  public ShareMultiPhotoDetaiViewHolder_ViewBinding(ShareMultiPhotoDetaiViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another type.
    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
    target.shareSrcLayout = Utils.findRequiredViewAsType(source, R.id.share_src_layout, "field 'shareSrcLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareMultiPhotoDetaiViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind stops here with an exception instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;
    target.shareSrcLayout = null;

    super.unbind();
  }
}
