/*
 * Attaches a SocialAccountsFragment to the views under a source view. The constructor looks up the
 * notice layout, the notice text and the account list by ID and stores them in the fragment's
 * fields. It also puts a debounced click listener on the notice close view that calls
 * onCloseNotice. unbind reverses all of this, and it can succeed only once per binding.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SocialAccountsFragment_ViewBinding implements Unbinder {
  private SocialAccountsFragment target;

  /**
   * Held so that unbind can detach the click listener, because the fragment keeps no field for
   * this view.
   */
  private View noticeCloseView;

  public SocialAccountsFragment_ViewBinding(final SocialAccountsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception whose message names the field if the ID is
    // missing from source, or if the view is not of the given type.
    target.facebookNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'facebookNoticeLayout'", RelativeLayout.class);
    target.facebookNoticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'facebookNoticeText'", TextView.class);
    target.mAccountList = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'mAccountList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.notice_close, "method 'onCloseNotice'");
    noticeCloseView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onCloseNotice runs once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseNotice();
      }
    });
  }

  @Override
  public void unbind() {
    SocialAccountsFragment target = this.target;
    // unbind nulls target on its first call, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookNoticeLayout = null;
    target.facebookNoticeText = null;
    target.mAccountList = null;

    noticeCloseView.setOnClickListener(null);
    noticeCloseView = null;
  }
}
