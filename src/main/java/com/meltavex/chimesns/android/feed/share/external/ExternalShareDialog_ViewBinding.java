/*
 * Binds the share dialog's account list, text field, counter, loading overlay and add-account icon
 * onto its fields, and routes clicks on the close and share buttons to onCloseClicked and
 * onShareClicked. The two clickable views are kept so unbind() can detach their listeners after
 * nulling the fields; a second unbind() throws.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ExternalShareDialog_ViewBinding implements Unbinder {
  private ExternalShareDialog target;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View viewThirdSharePageClose;

  private View viewThirdShareBtn;

  @UiThread
  public ExternalShareDialog_ViewBinding(final ExternalShareDialog target, View source) {
    this.target = target;

    View view;
    target.mAccountListView = Utils.findRequiredViewAsType(source, R.id.third_share_head_list, "field 'mAccountListView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.third_share_edit_text, "field 'mEditText'", EditText.class);
    target.mTextLength = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'mTextLength'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.addAccount = Utils.findRequiredViewAsType(source, R.id.img_add_account, "field 'addAccount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.third_share_page_close, "method 'onCloseClicked'");
    viewThirdSharePageClose = view;
    // ButterKnife's debouncing listener ignores a click that follows another bound click too
    // quickly, so a double tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.third_share_btn, "method 'onShareClicked'");
    viewThirdShareBtn = view;
    // The same debouncing applies here, on top of the mIsSharing check inside onShareClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExternalShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountListView = null;
    target.mEditText = null;
    target.mTextLength = null;
    target.mLoadingLayout = null;
    target.addAccount = null;

    // Clearing the listeners drops their references to target, so these views no longer call into
    // the dialog.
    viewThirdSharePageClose.setOnClickListener(null);
    viewThirdSharePageClose = null;
    viewThirdShareBtn.setOnClickListener(null);
    viewThirdShareBtn = null;
  }
}
