/*
 * Binds PublishBottomCompnt's fields to the views of a given root by resource id. It also attaches
 * debounced click listeners that forward to the component's click methods. The constructor fills
 * every field at once; a view that is missing or has the wrong type makes the lookup fail, and the
 * quoted field and method names go into the error text. Clickable views are also kept here so that
 * unbind can detach their listeners. unbind clears the component's view fields and may run only
 * once; a second call throws IllegalStateException.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;

public class PublishBottomCompnt_ViewBinding implements Unbinder {
  /**
   * Component whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private PublishBottomCompnt target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View emotionBtnView;

  private View desEmojiView;

  private View arrowUpView;

  private View arrowDownView;

  private View firstOpenImgView;

  public PublishBottomCompnt_ViewBinding(final PublishBottomCompnt target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_emotion_btn, "field 'mEmotionBtn' and method 'onEmotionBtnClick'");
    target.mEmotionBtn = Utils.castView(view, R.id.add_emotion_btn, "field 'mEmotionBtn'", ImageView.class);
    emotionBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks until it re-enables itself on the main
    // thread, so a quick double tap runs the toggle once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmotionBtnClick();
      }
    });
    // The emoji entry of the description bar reaches the same panel toggle logic through
    // clickDesEmoji.
    view = Utils.findRequiredView(source, R.id.publish_bottom_des_emoji, "field 'mTextEmoji' and method 'clickDesEmoji'");
    target.mTextEmoji = Utils.castView(view, R.id.publish_bottom_des_emoji, "field 'mTextEmoji'", TextView.class);
    desEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDesEmoji();
      }
    });
    target.mFillView = Utils.findRequiredView(source, R.id.fill_view, "field 'mFillView'");
    target.mEmotionLayout = Utils.findRequiredView(source, R.id.emotion_layout, "field 'mEmotionLayout'");
    target.mEmotionsPanelView = Utils.findRequiredViewAsType(source, R.id.emotions_panel, "field 'mEmotionsPanelView'", EmotionsPanelView.class);
    target.mLayoutBottomDefaul = Utils.findRequiredView(source, R.id.layout_bottom_defaul, "field 'mLayoutBottomDefaul'");
    target.mLayoutBottomDes = Utils.findRequiredView(source, R.id.layout_bottom_des, "field 'mLayoutBottomDes'");
    view = Utils.findRequiredView(source, R.id.publish_img_arrow_up, "field 'mPublishImgArrowUp' and method 'clickArrowUp'");
    target.mPublishImgArrowUp = Utils.castView(view, R.id.publish_img_arrow_up, "field 'mPublishImgArrowUp'", ImageView.class);
    arrowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArrowUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_img_arrow_down, "field 'mPublishImgArrowDown' and method 'clickArrowDown'");
    target.mPublishImgArrowDown = Utils.castView(view, R.id.publish_img_arrow_down, "field 'mPublishImgArrowDown'", ImageView.class);
    arrowDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArrowDown();
      }
    });
    // The first-open image is bound so the component can read its visibility in the up-arrow
    // rules.
    view = Utils.findRequiredView(source, R.id.img_first_open_img, "field 'mImgFristOpenImg' and method 'clidkFirstOpenImg'");
    target.mImgFristOpenImg = Utils.castView(view, R.id.img_first_open_img, "field 'mImgFristOpenImg'", ImageView.class);
    firstOpenImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clidkFirstOpenImg();
      }
    });
  }

  @Override
  public void unbind() {
    PublishBottomCompnt target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mEmotionBtn = null;
    target.mTextEmoji = null;
    target.mFillView = null;
    target.mEmotionLayout = null;
    target.mEmotionsPanelView = null;
    target.mLayoutBottomDefaul = null;
    target.mLayoutBottomDes = null;
    target.mPublishImgArrowUp = null;
    target.mPublishImgArrowDown = null;
    target.mImgFristOpenImg = null;

    // Listeners are removed from the kept views after the component's fields are nulled, so no
    // later click reaches the component.
    emotionBtnView.setOnClickListener(null);
    emotionBtnView = null;
    desEmojiView.setOnClickListener(null);
    desEmojiView = null;
    arrowUpView.setOnClickListener(null);
    arrowUpView = null;
    arrowDownView.setOnClickListener(null);
    arrowDownView = null;
    firstOpenImgView.setOnClickListener(null);
    firstOpenImgView = null;
  }
}
