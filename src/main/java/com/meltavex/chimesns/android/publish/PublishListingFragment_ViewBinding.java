/*
 * Binds the one view a PublishListingFragment needs, mKeyboardLinearLayout, from an inflated
 * layout, and clears it again on unbind.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PublishListingFragment_ViewBinding implements Unbinder {
  private PublishListingFragment target;

  public PublishListingFragment_ViewBinding(PublishListingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if keyboard_layout is missing or is not a RelativeLayout.
    target.mKeyboardLinearLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLinearLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PublishListingFragment target = this.target;
    // A second unbind() call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardLinearLayout = null;
  }
}
