/*
 * Connects an item row's view fields to the views inside its inflated layout, and later detaches
 * them. The constructor fills the holder's fields by resource id from the given root view. unbind
 * nulls those fields and drops the holder reference, so each instance serves one bind and unbind
 * cycle.
 */
package com.meltavex.chimesns.android.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;

public class NewsCursorAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NewsCursorAdapter.ItemViewHolder target;

  public NewsCursorAdapter$ItemViewHolder_ViewBinding(NewsCursorAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view has another type. deleteView only
    // has to exist, as a plain View.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.news_head, "field 'headImage'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'contentView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'timeView'", TextView.class);
    target.deleteView = Utils.findRequiredView(source, R.id.news_delete, "field 'deleteView'");
  }

  @Override
  public void unbind() {
    NewsCursorAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.headImage = null;
    target.contentView = null;
    target.timeView = null;
    target.deleteView = null;
  }
}
