/*
 * Connects EmotionsPanelView to its layout. The constructor looks up the required pager by id and
 * assigns it to the view's field, and unbind clears that field and the target.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class EmotionsPanelView_ViewBinding implements Unbinder {
  private EmotionsPanelView target;

  public EmotionsPanelView_ViewBinding(EmotionsPanelView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.emotion_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EmotionsPanelView target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
