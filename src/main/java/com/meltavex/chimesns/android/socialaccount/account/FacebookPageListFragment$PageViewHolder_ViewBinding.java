/*
 * Looks up the six views of one page-list row inside the given root view and stores them on the
 * holder's fields, then sets them back to null on unbind. Every lookup here is optional, so a
 * layout without one of these ids leaves that field null instead of failing.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class FacebookPageListFragment$PageViewHolder_ViewBinding implements Unbinder {
  private FacebookPageListFragment.PageViewHolder target;

  public FacebookPageListFragment$PageViewHolder_ViewBinding(FacebookPageListFragment.PageViewHolder target,
      View source) {
    this.target = target;

    // The quoted string only names the field in error messages; a missing id gives null, not an
    // exception.
    target.itemLayout = Utils.findOptionalViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.accountIcon = Utils.findOptionalViewAsType(source, R.id.account_icon, "field 'accountIcon'", RoundedImageView.class);
    target.accountLogo = Utils.findOptionalViewAsType(source, R.id.account_logo, "field 'accountLogo'", ImageView.class);
    target.accountName = Utils.findOptionalViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.accountTip = Utils.findOptionalViewAsType(source, R.id.account_tip, "field 'accountTip'", TextView.class);
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.account_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FacebookPageListFragment.PageViewHolder target = this.target;
    // Each binding can be cleared once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.accountIcon = null;
    target.accountLogo = null;
    target.accountName = null;
    target.accountTip = null;
    target.checkBox = null;
  }
}
