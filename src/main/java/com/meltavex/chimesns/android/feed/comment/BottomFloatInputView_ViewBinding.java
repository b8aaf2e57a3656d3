/*
 * Binds BottomFloatInputView's package-private fields to children of a source view by id and
 * routes four button clicks to its handler methods. Each lookup is required, so a missing id or a
 * wrong view type throws while this object is being built. Click handlers are debounced listeners
 * that call back into the target, and the four button views are kept so unbind can detach them.
 * unbind clears every bound field on the target, and calling it a second time throws.
 */
package com.meltavex.chimesns.android.feed.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

/**
 * ButterKnife.bind(this, root) in the input view builds this class by its naming convention.
 */
public class BottomFloatInputView_ViewBinding implements Unbinder {
  /**
   * unbind nulls this field, which also marks the binding as already cleared.
   */
  private BottomFloatInputView target;

  /**
   * Kept only so unbind can remove its click listener after the target's field is cleared.
   */
  private View emotionBtnView;

  private View likeBtnView;

  private View shareBtnView;

  private View sendBtnView;

  public BottomFloatInputView_ViewBinding(final BottomFloatInputView target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing.
    target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardLinearLayout.class);
    target.mBarView = Utils.findRequiredView(source, R.id.input_bar, "field 'mBarView'");
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emotion_btn, "field 'mEmotionBtn' and method 'onEmotionBtnClick'");
    target.mEmotionBtn = Utils.castView(view, R.id.emotion_btn, "field 'mEmotionBtn'", IconTextView.class);
    emotionBtnView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has handled
    // the current one, so fast repeated taps fire once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmotionBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.like_btn, "field 'mLikeBtn' and method 'onLikeBtnClick'");
    target.mLikeBtn = Utils.castView(view, R.id.like_btn, "field 'mLikeBtn'", IconTextView.class);
    likeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an IconTextView before passing it on; the
        // index and name arguments only feed its error message.
        target.onLikeBtnClick(Utils.<IconTextView>castParam(p0, "doClick", 0, "onLikeBtnClick", 0, IconTextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShareBtnClick'");
    target.mShareBtn = Utils.castView(view, R.id.share_btn, "field 'mShareBtn'", IconTextView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBtnClick(Utils.<IconTextView>castParam(p0, "doClick", 0, "onShareBtnClick", 0, IconTextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
    target.mBlankView = Utils.findRequiredView(source, R.id.blank_view, "field 'mBlankView'");
    target.mUpShadowView = Utils.findRequiredView(source, R.id.up_shadow, "field 'mUpShadowView'");
    target.mExtraPanel = Utils.findRequiredView(source, R.id.extral_panel_layout, "field 'mExtraPanel'");
    target.mEmotionsPanelView = Utils.findRequiredViewAsType(source, R.id.emotions_panel, "field 'mEmotionsPanelView'", EmotionsPanelView.class);
  }

  @Override
  public void unbind() {
    BottomFloatInputView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardLayout = null;
    target.mBarView = null;
    target.mEditLayout = null;
    target.mEditText = null;
    target.mEmotionBtn = null;
    target.mLikeBtn = null;
    target.mShareBtn = null;
    target.mSendBtn = null;
    target.mBlankView = null;
    target.mUpShadowView = null;
    target.mExtraPanel = null;
    target.mEmotionsPanelView = null;

    // Listener removal uses the saved views because the target's fields were already nulled above.
    emotionBtnView.setOnClickListener(null);
    emotionBtnView = null;
    likeBtnView.setOnClickListener(null);
    likeBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
