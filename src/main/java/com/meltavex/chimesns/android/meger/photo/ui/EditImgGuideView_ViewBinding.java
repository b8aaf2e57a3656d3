/*
 * Wires the guide layout into EditImgGuideView: the three guide views are looked up into the
 * target's fields, and guide_gotit gets a debounced click listener that calls onGotItClick.
 * unbind() reverses both.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class EditImgGuideView_ViewBinding implements Unbinder {

  private EditImgGuideView target;

  private View gotItView;

  public EditImgGuideView_ViewBinding(final EditImgGuideView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field in its message.
    target.mGuideView1 = Utils.findRequiredView(source, R.id.guide1, "field 'mGuideView1'");
    target.mGuideView2 = Utils.findRequiredView(source, R.id.guide2, "field 'mGuideView2'");
    target.mGuideView3 = Utils.findRequiredView(source, R.id.guide3, "field 'mGuideView3'");
    view = Utils.findRequiredView(source, R.id.guide_gotit, "method 'onGotItClick'");
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotItClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditImgGuideView target = this.target;
    // A second unbind fails fast, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideView1 = null;
    target.mGuideView2 = null;
    target.mGuideView3 = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
