/*
 * Binds a LeadActivityFragment to the views in its layout. The constructor looks up each view by
 * resource id inside the given source view and stores it in the matching fragment field, and
 * unbind later clears those same fields. The fields cover a tag flexbox, an activity list, an
 * "all" row, five count-label and row pairs (request showing, left message, favorite, search,
 * view) and an empty-state view. Construct it after the layout is inflated, and call unbind once
 * when the views are released.
 */
package com.meltavex.chimesns.android.lead;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.meltavex.chimesns.android.R;

public class LeadActivityFragment_ViewBinding implements Unbinder {
  private LeadActivityFragment target;

  /**
   * Every lookup is required. If an id is missing from source or its view has another type, the
   * lookup throws with the field name in its message, so the layout and these ids must stay in
   * step.
   */
  public LeadActivityFragment_ViewBinding(LeadActivityFragment target, View source) {
    this.target = target;

    target.flexTags = Utils.findRequiredViewAsType(source, R.id.flex_tags, "field 'flexTags'", FlexboxLayout.class);
    target.rvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities, "field 'rvActivities'", RecyclerView.class);
    target.layoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layoutAll'", LinearLayout.class);
    target.tvRequestShowingCount = Utils.findRequiredViewAsType(source, R.id.tv_request_showing_count, "field 'tvRequestShowingCount'", TextView.class);
    target.layoutRequestShowing = Utils.findRequiredViewAsType(source, R.id.layout_request_showing, "field 'layoutRequestShowing'", LinearLayout.class);
    target.tvLeftMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_left_message_count, "field 'tvLeftMessageCount'", TextView.class);
    target.layoutLeftMessage = Utils.findRequiredViewAsType(source, R.id.layout_left_message, "field 'layoutLeftMessage'", LinearLayout.class);
    target.tvFavoriteCount = Utils.findRequiredViewAsType(source, R.id.tv_favorite_count, "field 'tvFavoriteCount'", TextView.class);
    target.layoutFavorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'layoutFavorite'", LinearLayout.class);
    target.tvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'tvSearchCount'", TextView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
    // The empty view is kept as a plain View, so finding it is the only check made.
    target.emptyView = Utils.findRequiredView(source, R.id.v_empty, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    LeadActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexTags = null;
    target.rvActivities = null;
    target.layoutAll = null;
    target.tvRequestShowingCount = null;
    target.layoutRequestShowing = null;
    target.tvLeftMessageCount = null;
    target.layoutLeftMessage = null;
    target.tvFavoriteCount = null;
    target.layoutFavorite = null;
    target.tvSearchCount = null;
    target.layoutSearch = null;
    target.tvViewCount = null;
    target.layoutView = null;
    target.emptyView = null;
  }
}
