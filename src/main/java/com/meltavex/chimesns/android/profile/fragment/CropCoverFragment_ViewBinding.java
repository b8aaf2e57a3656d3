/*
 * ButterKnife binding for CropCoverFragment. It assigns the preview image and bottom layout fields
 * and wires the done, undo and cancel buttons to the fragment's methods through
 * DebouncingOnClickListener, which drops repeated rapid clicks. The button views are kept so
 * unbind can detach their listeners.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.ScaleImageView;

public class CropCoverFragment_ViewBinding implements Unbinder {
  private CropCoverFragment target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View doneView;

  private View undoView;

  private View cancelView;

  public CropCoverFragment_ViewBinding(final CropCoverFragment target, View source) {
    this.target = target;

    View view;
    target.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.crop_preview, "field 'mPreviewImage'", ScaleImageView.class);
    // findRequiredView throws if the id is absent; the quoted text names the field or method in
    // that error.
    target.mBottomLayout = Utils.findRequiredView(source, R.id.crop_bottom_layout, "field 'mBottomLayout'");
    view = Utils.findRequiredView(source, R.id.crop_done, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_undo, "method 'onUndoClick'");
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUndoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CropCoverFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImage = null;
    target.mBottomLayout = null;

    // Detaches each listener before dropping the view, so a later click cannot reach the fragment
    // after unbinding.
    doneView.setOnClickListener(null);
    doneView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
