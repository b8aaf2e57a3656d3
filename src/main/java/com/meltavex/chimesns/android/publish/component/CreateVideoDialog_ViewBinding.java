/*
 * Looks up the progress ring and the title in the dialog's view and assigns them to the dialog.
 * unbind clears both fields and throws if it is called a second time.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.ProgressRing;

public class CreateVideoDialog_ViewBinding implements Unbinder {
  private CreateVideoDialog target;

  public CreateVideoDialog_ViewBinding(CreateVideoDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another type.
    target.mProgressRing = Utils.findRequiredViewAsType(source, R.id.progress_ring, "field 'mProgressRing'", ProgressRing.class);
    target.mProgressTitle = Utils.findRequiredViewAsType(source, R.id.progress_title, "field 'mProgressTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateVideoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressRing = null;
    target.mProgressTitle = null;
  }
}
