/*
 * Adds the detail holder's time label to the bindings of MultiPhotoViewHolder: the parent binding
 * runs first, then mRightTime is looked up by id and required to be a TextView.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.MultiPhotoViewHolder_ViewBinding;

public class MultiPhotoDetailViewHolder_ViewBinding extends MultiPhotoViewHolder_ViewBinding {
  private MultiPhotoDetailViewHolder target;

  public MultiPhotoDetailViewHolder_ViewBinding(MultiPhotoDetailViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiPhotoDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;

    // This class's field is cleared before the parent binding clears its own; a second call
    // throws.
    super.unbind();
  }
}
