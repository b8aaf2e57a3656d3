/*
 * Binds AudioPPTView's annotated fields by id and forwards clicks on play_layout to onPlayClick
 * through Butter Knife's debouncing listener. unbind clears those fields and that listener.
 */
package com.meltavex.chimesns.android.course.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AudioPPTView_ViewBinding implements Unbinder {
  private AudioPPTView target;

  private View viewPlayLayout;

  @UiThread
  public AudioPPTView_ViewBinding(final AudioPPTView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, naming the field or method in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexView = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexView'", TextView.class);
    target.mPlayTextView = Utils.findRequiredViewAsType(source, R.id.play_txt, "field 'mPlayTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_layout, "method 'onPlayClick'");
    viewPlayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPPTView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexView = null;
    target.mPlayTextView = null;

    viewPlayLayout.setOnClickListener(null);
    viewPlayLayout = null;
  }
}
