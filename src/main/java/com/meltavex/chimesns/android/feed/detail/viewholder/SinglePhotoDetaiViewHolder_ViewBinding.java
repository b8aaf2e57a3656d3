/*
 * Binds the single-photo detail holder's right-hand time label after the parent binding, and
 * clears it on unbind before the parent's views.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.SinglePhotoViewHolder_ViewBinding;

public class SinglePhotoDetaiViewHolder_ViewBinding extends SinglePhotoViewHolder_ViewBinding {
  private SinglePhotoDetaiViewHolder target;

  public SinglePhotoDetaiViewHolder_ViewBinding(SinglePhotoDetaiViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SinglePhotoDetaiViewHolder target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;

    super.unbind();
  }
}
