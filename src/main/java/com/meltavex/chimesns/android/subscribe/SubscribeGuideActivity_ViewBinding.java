/*
 * Connects SubscribeGuideActivity's annotated fields and click handlers to the inflated layout.
 * The constructor looks up each view by id, stores the typed views on the activity, and attaches
 * debouncing listeners that call onSubscribeClick, onAllFeaturesClick and onRightClick. Required
 * lookups fail with the quoted description when an id is missing or its view has the wrong type.
 * unbind clears the fields and detaches the three listeners, and it may run only once.
 */
package com.meltavex.chimesns.android.subscribe;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class SubscribeGuideActivity_ViewBinding implements Unbinder {
  private SubscribeGuideActivity target;

  /**
   * The click views are held here only so unbind can remove their listeners.
   */
  private View subscribeView;
  private View allFeaturesView;
  private View rightView;

  public SubscribeGuideActivity_ViewBinding(final SubscribeGuideActivity target, View source) {
    this.target = target;

    View view;
    target.flBgTemplate = Utils.findRequiredViewAsType(source, R.id.fl_bg_template, "field 'flBgTemplate'", RelativeLayout.class);
    target.margins = Utils.findRequiredView(source, R.id.delta_template_margin, "field 'margins'");
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", RoundedImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", XTextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", XTextView.class);
    // The subscribe button is both a bound field and a click source, so it is found once and then
    // cast to XTextView.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'onSubscribeClick'");
    target.mSubscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", XTextView.class);
    subscribeView = view;
    // Debouncing drops rapid repeat taps, so one burst of taps starts the registration screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_all_features, "method 'onAllFeaturesClick'");
    allFeaturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllFeaturesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onRightClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeGuideActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.flBgTemplate = null;
    target.margins = null;
    target.ivTemplate = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mSubscribeBtn = null;

    subscribeView.setOnClickListener(null);
    subscribeView = null;
    allFeaturesView.setOnClickListener(null);
    allFeaturesView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
