/*
 * Looks up each view of one account row by id and stores it in the matching field of a
 * SocialAccountListAdapter.Holder. unbind later sets those fields back to null. The constructor
 * must run first, and unbind works only once, because it drops the target it checks.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class SocialAccountListAdapter$Holder_ViewBinding implements Unbinder {
  private SocialAccountListAdapter.Holder target;

  @UiThread
  public SocialAccountListAdapter$Holder_ViewBinding(SocialAccountListAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks that id or the view has
    // another type. The layout and these field types must stay in step.
    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", RoundedImageView.class);
    target.expiredIcon = Utils.findRequiredViewAsType(source, R.id.expired_icon, "field 'expiredIcon'", ImageView.class);
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'headIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.expiredView = Utils.findRequiredViewAsType(source, R.id.expired_text, "field 'expiredView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialAccountListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any second call fails at the check
    // above.
    this.target = null;

    target.headView = null;
    target.expiredIcon = null;
    target.headIcon = null;
    target.name = null;
    target.desc = null;
    target.checkBox = null;
    target.expiredView = null;
  }
}
