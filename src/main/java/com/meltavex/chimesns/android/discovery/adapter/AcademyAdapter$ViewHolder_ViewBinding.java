/*
 * Binds the nine view fields of an AcademyAdapter.ViewHolder to children of its item view by
 * resource id, and clears them again on unbind. The constructor looks up each id inside source and
 * assigns the typed view to the holder. unbind nulls the same fields and drops the holder
 * reference, so the binding can be undone only once. ButterKnife.bind in the ViewHolder
 * constructor is what reaches this class.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class AcademyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the same holder; it becomes null once unbind has run.
   */
  private AcademyAdapter.ViewHolder target;

  public AcademyAdapter$ViewHolder_ViewBinding(AcademyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.itemLayoutView = Utils.findRequiredViewAsType(source, R.id.item_layoutView, "field 'itemLayoutView'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.learning_img, "field 'mImageView'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.learning_title, "field 'tv_title'", XTextView.class);
    target.tv_Author = Utils.findRequiredViewAsType(source, R.id.learning_author, "field 'tv_Author'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.learning_time, "field 'tv_time'", TextView.class);
    target.tv_Chaps = Utils.findRequiredViewAsType(source, R.id.learning_chaps, "field 'tv_Chaps'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.premierTag = Utils.findRequiredViewAsType(source, R.id.premier_Tag, "field 'premierTag'", TextView.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'rateView'", TextView.class);
  }

  @Override
  public void unbind() {
    AcademyAdapter.ViewHolder target = this.target;
    // A second unbind finds null here and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayoutView = null;
    target.mImageView = null;
    target.tv_title = null;
    target.tv_Author = null;
    target.tv_time = null;
    target.tv_Chaps = null;
    target.priceLayout = null;
    target.premierTag = null;
    target.rateView = null;
  }
}
