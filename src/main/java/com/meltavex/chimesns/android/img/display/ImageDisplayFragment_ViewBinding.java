/*
 * Finds the fragment's three views in the inflated layout by id and assigns them to its
 * package-private fields, failing if any is missing or has the wrong type; unbind clears them
 * again.
 */
package com.meltavex.chimesns.android.img.display;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ImageDisplayFragment_ViewBinding implements Unbinder {
  private ImageDisplayFragment fragment;

  public ImageDisplayFragment_ViewBinding(ImageDisplayFragment target, View source) {
    this.fragment = target;

    target.mImageDisplayView = Utils.findRequiredViewAsType(source, R.id.image_display_view, "field 'mImageDisplayView'", ImageDisplayView.class);
    target.mGifDisplayView = Utils.findRequiredViewAsType(source, R.id.gif_display_view, "field 'mGifDisplayView'", ImageView.class);
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.image_load_progress, "field 'mLoadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ImageDisplayFragment target = this.fragment;
    // A second unbind throws, because the first one set the fragment reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mImageDisplayView = null;
    target.mGifDisplayView = null;
    target.mLoadProgressBar = null;
  }
}
