/*
 * Looks up HomeTabItemView's icon, bubble text and bubble icon by id from a source view, throwing
 * if any is missing or has the wrong class. unbind nulls them again.
 */
package com.meltavex.chimesns.android.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class HomeTabItemView_ViewBinding implements Unbinder {
  private HomeTabItemView target;

  public HomeTabItemView_ViewBinding(HomeTabItemView target, View source) {
    this.target = target;

    target.mIcImageView = Utils.findRequiredViewAsType(source, R.id.tab_icon, "field 'mIcImageView'", ImageView.class);
    target.mIcBubbleText = Utils.findRequiredViewAsType(source, R.id.tab_bubble_text, "field 'mIcBubbleText'", TextView.class);
    target.mIcBubbleIcon = Utils.findRequiredViewAsType(source, R.id.tab_bubble_icon, "field 'mIcBubbleIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeTabItemView target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcImageView = null;
    target.mIcBubbleText = null;
    target.mIcBubbleIcon = null;
  }
}
