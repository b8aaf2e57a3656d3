/*
 * Binds the three views of one property row to a ProperViewHodler and clears them in unbind. A
 * missing id, or a view of the wrong class, throws IllegalStateException, and so does a second
 * unbind call.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PublishPropertyFragment$ProperViewHodler_ViewBinding implements Unbinder {
  private PublishPropertyFragment.ProperViewHodler target;

  public PublishPropertyFragment$ProperViewHodler_ViewBinding(
      PublishPropertyFragment.ProperViewHodler target, View source) {
    this.target = target;

    // The field declared on ProperViewHodler is assigned here, not RecyclerView.ViewHolder's own
    // itemView. It may be the row root or a child of it.
    target.itemView = Utils.findRequiredView(source, R.id.property_item, "field 'itemView'");
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.property_name, "field 'tvPropertyName'", TextView.class);
    target.radioProperty = Utils.findRequiredViewAsType(source, R.id.radio_property, "field 'radioProperty'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishPropertyFragment.ProperViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.tvPropertyName = null;
    target.radioProperty = null;
  }
}
