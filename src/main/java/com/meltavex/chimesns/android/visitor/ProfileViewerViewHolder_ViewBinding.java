/*
 * Binds the row's avatar, name, from and time views by id to the holder's public fields, and sets
 * them back to null on unbind.
 */
package com.meltavex.chimesns.android.visitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ProfileViewerViewHolder_ViewBinding implements Unbinder {
  private ProfileViewerViewHolder target;

  public ProfileViewerViewHolder_ViewBinding(ProfileViewerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected type.
    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.fromView = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileViewerViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.nameView = null;
    target.fromView = null;
    target.timeView = null;
  }
}
