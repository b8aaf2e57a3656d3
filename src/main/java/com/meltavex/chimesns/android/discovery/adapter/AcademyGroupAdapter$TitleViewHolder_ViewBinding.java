/*
 * Binds the title holder's single text view by its id from the inflated title row and releases it
 * on unbind. Unbinding twice throws because the first call clears the holder reference.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AcademyGroupAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private AcademyGroupAdapter.TitleViewHolder target;

  public AcademyGroupAdapter$TitleViewHolder_ViewBinding(AcademyGroupAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AcademyGroupAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
