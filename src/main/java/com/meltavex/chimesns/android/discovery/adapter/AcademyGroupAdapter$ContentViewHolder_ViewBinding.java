/*
 * Wires each view field of an academy list course-row holder to its view in the inflated row, and
 * later clears those fields again. The constructor runs every lookup against the given source view
 * and keeps the holder so that unbind can null the same twelve fields. Unbind may run only once
 * per binding: a second call finds the stored holder already cleared and throws.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class AcademyGroupAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. Unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AcademyGroupAdapter.ContentViewHolder target;

  public AcademyGroupAdapter$ContentViewHolder_ViewBinding(AcademyGroupAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and to be of the given class, or it fails.
    // The quoted field name appears only in that failure's message.
    target.itemLayoutView = Utils.findRequiredViewAsType(source, R.id.item_layoutView, "field 'itemLayoutView'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.learning_img, "field 'mImageView'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.learning_title, "field 'tv_title'", XTextView.class);
    target.tv_Author = Utils.findRequiredViewAsType(source, R.id.learning_author, "field 'tv_Author'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.learning_time, "field 'tv_time'", TextView.class);
    target.tv_Chaps = Utils.findRequiredViewAsType(source, R.id.learning_chaps, "field 'tv_Chaps'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.learning_price, "field 'tv_price'", TextView.class);
    target.tv_price_unit = Utils.findRequiredViewAsType(source, R.id.learning_price_unit, "field 'tv_price_unit'", TextView.class);
    target.originalPriceLayout = Utils.findRequiredViewAsType(source, R.id.originalPriceLayout, "field 'originalPriceLayout'", ViewGroup.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.originalPrice, "field 'mOriginalPrice'", XTextView.class);
    target.giftCourse = Utils.findRequiredViewAsType(source, R.id.gift_course, "field 'giftCourse'", ImageView.class);
  }

  @Override
  public void unbind() {
    AcademyGroupAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.itemLayoutView = null;
    target.mImageView = null;
    target.tv_title = null;
    target.tv_Author = null;
    target.tv_time = null;
    target.tv_Chaps = null;
    target.priceLayout = null;
    target.tv_price = null;
    target.tv_price_unit = null;
    target.originalPriceLayout = null;
    target.mOriginalPrice = null;
    target.giftCourse = null;
  }
}
