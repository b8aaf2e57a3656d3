/*
 * Connects an EducationViewHolder's three text fields to the title, name and time views in its
 * item view. The constructor throws if any of them is missing or of another type. unbind nulls all
 * three and clears its own target first, so it works only once; a second call throws.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class EducationAdapter$EducationViewHolder_ViewBinding implements Unbinder {
  private EducationAdapter.EducationViewHolder target;

  @UiThread
  public EducationAdapter$EducationViewHolder_ViewBinding(EducationAdapter.EducationViewHolder target,
      View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationAdapter.EducationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mNameTV = null;
    target.mTimeTV = null;
  }
}
