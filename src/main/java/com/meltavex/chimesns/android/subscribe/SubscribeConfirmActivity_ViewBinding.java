/*
 * Connects SubscribeConfirmActivity's annotated fields and close handler to views of the inflated
 * layout. The constructor looks each view up by id and stores it on the activity, and unbind
 * reverses this once. Each required lookup fails with the quoted field or method description if
 * the id is missing or the view has the wrong type.
 */
package com.meltavex.chimesns.android.subscribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;
import com.meltavex.chimesns.android.R;

public class SubscribeConfirmActivity_ViewBinding implements Unbinder {
  private SubscribeConfirmActivity target;

  /**
   * Held only so unbind can detach the close listener.
   */
  private View closeView;

  public SubscribeConfirmActivity_ViewBinding(final SubscribeConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.vpPhoto = Utils.findRequiredViewAsType(source, R.id.vp_photo, "field 'vpPhoto'", LoopingViewPager.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", TextView.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.freeTrialText1 = Utils.findRequiredView(source, R.id.ll2, "field 'freeTrialText1'");
    target.freeTrialText2 = Utils.findRequiredView(source, R.id.ll3, "field 'freeTrialText2'");
    target.payText = Utils.findRequiredView(source, R.id.ll, "field 'payText'");
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeView = view;
    // The debouncing listener drops rapid repeat clicks, so close runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeConfirmActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhoto = null;
    target.btnSubscribe = null;
    target.pageIndicatorView = null;
    target.freeTrialText1 = null;
    target.freeTrialText2 = null;
    target.payText = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
