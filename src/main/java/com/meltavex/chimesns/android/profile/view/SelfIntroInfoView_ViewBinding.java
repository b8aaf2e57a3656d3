/*
 * Wires SelfIntroInfoView to its layout. edit and intro_content get debouncing click listeners
 * that call onEditClick and onContentClick, and intro_content is also checked as a TextView.
 * intro_content_mask fills mContentMask. unbind sets the fields to null and detaches both
 * listeners, which is why the clicked views are kept in their own fields.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SelfIntroInfoView_ViewBinding implements Unbinder {
  private SelfIntroInfoView target;

  private View editView;

  private View introContentView;

  public SelfIntroInfoView_ViewBinding(final SelfIntroInfoView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'onEditClick'");
    target.mEditView = view;
    editView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_content, "field 'mContentView' and method 'onContentClick'");
    target.mContentView = Utils.castView(view, R.id.intro_content, "field 'mContentView'", TextView.class);
    introContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentClick();
      }
    });
    target.mContentMask = Utils.findRequiredView(source, R.id.intro_content_mask, "field 'mContentMask'");
  }

  @Override
  public void unbind() {
    SelfIntroInfoView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditView = null;
    target.mContentView = null;
    target.mContentMask = null;

    editView.setOnClickListener(null);
    editView = null;
    introContentView.setOnClickListener(null);
    introContentView = null;
  }
}
