/*
 * Looks up each required view of InstagramPreviewFragment in the source view, assigns it to the
 * fragment's fields and routes clicks on the open button to onOpenInsClick. unbind reverses every
 * assignment and removes the listener.
 */
package com.meltavex.chimesns.android.socialaccount.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class InstagramPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private InstagramPreviewFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment field is cleared.
   */
  private View openInsView;

  @UiThread
  public InstagramPreviewFragment_ViewBinding(final InstagramPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.previewTitle = Utils.findRequiredViewAsType(source, R.id.ins_preview_title, "field 'previewTitle'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.insImage = Utils.findRequiredViewAsType(source, R.id.ins_image, "field 'insImage'", AutoAttachRecyclingImageView.class);
    target.insContent = Utils.findRequiredViewAsType(source, R.id.ins_content, "field 'insContent'", TextView.class);
    // A single lookup serves both the openIns field and the click handler, so both descriptions
    // appear in the error text.
    view = Utils.findRequiredView(source, R.id.open_ins, "field 'openIns' and method 'onOpenInsClick'");
    target.openIns = Utils.castView(view, R.id.open_ins, "field 'openIns'", TextView.class);
    openInsView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps calls
    // onOpenInsClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenInsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramPreviewFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewTitle = null;
    target.userHead = null;
    target.userName = null;
    target.insImage = null;
    target.insContent = null;
    target.openIns = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // anonymous click handler.
    openInsView.setOnClickListener(null);
    openInsView = null;
  }
}
