/*
 * Binds the fragment's RecyclerView field to the view with id recycler_view and nulls it in
 * unbind. A missing or wrongly typed view throws IllegalStateException, and so does a second
 * unbind.
 */
package com.meltavex.chimesns.android.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PublishPropertyFragment_ViewBinding implements Unbinder {
  private PublishPropertyFragment target;

  public PublishPropertyFragment_ViewBinding(PublishPropertyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PublishPropertyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
