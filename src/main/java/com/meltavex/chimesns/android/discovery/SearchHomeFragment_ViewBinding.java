/*
 * Attaches SearchHomeFragment to its layout. It looks up the WebView, progress bar, error view,
 * both scroll layouts, the get-started text, the top image and the floating bar by id, and stores
 * them in the fragment's fields. The top image and both get-started buttons send their clicks to
 * onGetStartedClick, and the three clickable views are also kept here so unbind can detach their
 * listeners. unbind clears every field and may run only once per binding.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;

public class SearchHomeFragment_ViewBinding implements Unbinder {
  private SearchHomeFragment target;

  private View viewIdxTop;

  private View viewGetStarted;

  private View viewFloatGetNow;

  @UiThread
  public SearchHomeFragment_ViewBinding(final SearchHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mErrorView'", EmptyErrorView.class);
    target.mVipLayout = Utils.findRequiredViewAsType(source, R.id.scroll_idx_vip, "field 'mVipLayout'", NestedScrollView.class);
    target.mVipNoSiteLayout = Utils.findRequiredViewAsType(source, R.id.scroll_idx_vip_no_site, "field 'mVipNoSiteLayout'", NestedScrollView.class);
    target.mGetStartedTv = Utils.findRequiredViewAsType(source, R.id.tv_get_started, "field 'mGetStartedTv'", XTextView.class);
    // iv_idx_top is both a field and a click target, so it is found once as a plain View for the
    // listener and then cast to ImageView for mIdxTopIv.
    view = Utils.findRequiredView(source, R.id.iv_idx_top, "field 'mIdxTopIv' and method 'onGetStartedClick'");
    target.mIdxTopIv = Utils.castView(view, R.id.iv_idx_top, "field 'mIdxTopIv'", ImageView.class);
    viewIdxTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStartedClick();
      }
    });
    target.mFloatLayout = Utils.findRequiredViewAsType(source, R.id.ll_float, "field 'mFloatLayout'", LinearLayout.class);
    // btn_get_started and btn_float_get_now have no fragment field; they are held only in this
    // class so their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_get_started, "method 'onGetStartedClick'");
    viewGetStarted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStartedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_float_get_now, "method 'onGetStartedClick'");
    viewFloatGetNow = view;
    // Debouncing drops repeated quick clicks, so a double tap starts SubscribeConfirmActivity only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStartedClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
    target.mVipLayout = null;
    target.mVipNoSiteLayout = null;
    target.mGetStartedTv = null;
    target.mIdxTopIv = null;
    target.mFloatLayout = null;

    // Listeners are detached through the views held here, since the fragment's own fields were
    // nulled just above.
    viewIdxTop.setOnClickListener(null);
    viewIdxTop = null;
    viewGetStarted.setOnClickListener(null);
    viewGetStarted = null;
    viewFloatGetNow.setOnClickListener(null);
    viewFloatGetNow = null;
  }
}
