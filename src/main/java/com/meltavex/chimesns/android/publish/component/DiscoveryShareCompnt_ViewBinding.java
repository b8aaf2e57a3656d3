/*
 * Finds the preview image, divider, title and URL views by id and assigns them to the fields of
 * DiscoveryShareCompnt. unbind sets them back to null and throws if it is called twice.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class DiscoveryShareCompnt_ViewBinding implements Unbinder {
  private DiscoveryShareCompnt target;

  public DiscoveryShareCompnt_ViewBinding(DiscoveryShareCompnt target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.share_preview_image, "field 'mImg'", ImageView.class);
    // The divider is read as a plain View, so no type check is made for it.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mShareContent'", TextView.class);
    target.mShareUrl = Utils.findRequiredViewAsType(source, R.id.share_url, "field 'mShareUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoveryShareCompnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mLine = null;
    target.mShareContent = null;
    target.mShareUrl = null;
  }
}
