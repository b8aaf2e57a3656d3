/*
 * Fills the lead row holder's view fields from a row view and later clears them. The constructor
 * looks up each required child of the source view by id and stores it on the holder. unbind clears
 * those fields and can run only once per binding. ButterKnife.bind in the holder's constructor
 * locates this class by name, so the fields are set before any row is drawn.
 */
package com.meltavex.chimesns.android.lead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class MyLeadsFragment$LeadViewHolder_ViewBinding implements Unbinder {
  private MyLeadsFragment.LeadViewHolder target;

  public MyLeadsFragment$LeadViewHolder_ViewBinding(MyLeadsFragment.LeadViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has the wrong type;
    // the quoted string names the field in that error.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchView'", TextView.class);
    target.mViewingView = Utils.findRequiredViewAsType(source, R.id.viewing, "field 'mViewingView'", TextView.class);
    target.mFavoriteView = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'mFavoriteView'", TextView.class);
    // Only the visibility of this view is ever changed, so it is fetched as a plain View with no
    // type check.
    target.mLayoutUnread = Utils.findRequiredView(source, R.id.layout_unread, "field 'mLayoutUnread'");
    target.mIvSeller = Utils.findRequiredViewAsType(source, R.id.iv_seller, "field 'mIvSeller'", ImageView.class);
    target.mIvBuyer = Utils.findRequiredViewAsType(source, R.id.iv_buyer, "field 'mIvBuyer'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyLeadsFragment.LeadViewHolder target = this.target;
    // The target is nulled before its fields are cleared, so a second unbind fails at this check
    // rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mTimeView = null;
    target.mSearchView = null;
    target.mViewingView = null;
    target.mFavoriteView = null;
    target.mLayoutUnread = null;
    target.mIvSeller = null;
    target.mIvBuyer = null;
  }
}
