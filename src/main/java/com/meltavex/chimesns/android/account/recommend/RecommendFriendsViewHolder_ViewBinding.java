/*
 * Generated ButterKnife binder: the constructor looks up each row view by id and assigns it to the
 * holder's fields, and unbind sets those fields back to null.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class RecommendFriendsViewHolder_ViewBinding implements Unbinder {
  private RecommendFriendsViewHolder target;

  @UiThread
  public RecommendFriendsViewHolder_ViewBinding(RecommendFriendsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has another type.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", RoundedImageView.class);
    target.mTextHead = Utils.findRequiredViewAsType(source, R.id.text_head, "field 'mTextHead'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDimension = Utils.findRequiredViewAsType(source, R.id.dimension, "field 'mDimension'", TextView.class);
    target.mWorkInfo = Utils.findRequiredViewAsType(source, R.id.workInfo, "field 'mWorkInfo'", TextView.class);
    target.mReason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'mReason'", TextView.class);
    target.translateView = Utils.findRequiredView(source, R.id.translate_view, "field 'translateView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendsViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHead = null;
    target.mTextHead = null;
    target.mName = null;
    target.mDimension = null;
    target.mWorkInfo = null;
    target.mReason = null;
    target.translateView = null;
  }
}
