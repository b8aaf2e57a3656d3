/*
 * Looks up the required RecyclerView with id facebook_pages in the fragment's root view and
 * assigns it to facebookPages, throwing if that id is missing; unbind clears the field and throws
 * if called a second time.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FacebookPageListFragment_ViewBinding implements Unbinder {
  private FacebookPageListFragment target;

  public FacebookPageListFragment_ViewBinding(FacebookPageListFragment target, View source) {
    this.target = target;

    target.facebookPages = Utils.findRequiredViewAsType(source, R.id.facebook_pages, "field 'facebookPages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FacebookPageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookPages = null;
  }
}
