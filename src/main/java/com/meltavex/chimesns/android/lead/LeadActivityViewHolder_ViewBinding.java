/*
 * Binds a LeadActivityViewHolder to the views of one list row. The constructor finds each view by
 * id inside the row view and assigns it to the matching holder field, and unbind clears the same
 * fields again. Its constructor runs before bindView can use any of these fields.
 */
package com.meltavex.chimesns.android.lead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LeadActivityViewHolder_ViewBinding implements Unbinder {
  private LeadActivityViewHolder target;

  /**
   * Each lookup throws, naming the field, if its id is absent or the view has another type. The
   * preview layout is the only field kept as a plain View.
   */
  public LeadActivityViewHolder_ViewBinding(LeadActivityViewHolder target, View source) {
    this.target = target;

    target.mBehaviorIcon = Utils.findRequiredViewAsType(source, R.id.behavior_icon, "field 'mBehaviorIcon'", ImageView.class);
    target.mBehaviorTitle = Utils.findRequiredViewAsType(source, R.id.behavior_title, "field 'mBehaviorTitle'", TextView.class);
    target.mBehaviorDesc = Utils.findRequiredViewAsType(source, R.id.behavior_desc, "field 'mBehaviorDesc'", TextView.class);
    target.mPreviewLayout = Utils.findRequiredView(source, R.id.preview_layout, "field 'mPreviewLayout'");
    target.mMessagePreview = Utils.findRequiredViewAsType(source, R.id.message_preview, "field 'mMessagePreview'", TextView.class);
    target.mReadMore = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'mReadMore'", TextView.class);
    target.mMessageAll = Utils.findRequiredViewAsType(source, R.id.message_all, "field 'mMessageAll'", TextView.class);
    target.mBehaviorTime = Utils.findRequiredViewAsType(source, R.id.behavior_time, "field 'mBehaviorTime'", TextView.class);
    target.mShowingRequestDate = Utils.findRequiredViewAsType(source, R.id.showing_request_date, "field 'mShowingRequestDate'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadActivityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the guard, and every field
    // is then nulled so the holder drops its views.
    this.target = null;

    target.mBehaviorIcon = null;
    target.mBehaviorTitle = null;
    target.mBehaviorDesc = null;
    target.mPreviewLayout = null;
    target.mMessagePreview = null;
    target.mReadMore = null;
    target.mMessageAll = null;
    target.mBehaviorTime = null;
    target.mShowingRequestDate = null;
  }
}
