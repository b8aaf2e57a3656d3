/*
 * Connects ContentTextCompnt to its layout. The constructor looks up each view by id, stores it in
 * the component's fields and wires three click targets: two of them call onAtBtnClick and the
 * third calls onClickFillView. unbind reverses this and may run only once.
 */
package com.meltavex.chimesns.android.publish.component;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ContentTextCompnt_ViewBinding implements Unbinder {
  private ContentTextCompnt target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * component's fields are cleared.
   */
  private View atBtnView;

  private View bottomAtView;

  private View fillView;

  public ContentTextCompnt_ViewBinding(final ContentTextCompnt target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and names
    // the field or method in its message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mLengthTV = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'mLengthTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.at_btn, "field 'mAtBtn' and method 'onAtBtnClick'");
    target.mAtBtn = Utils.castView(view, R.id.at_btn, "field 'mAtBtn'", ImageView.class);
    atBtnView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to the component.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAtBtnClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.edit_scrollView, "field 'mScrollView'", NestedScrollView.class);
    // The bottom @ view has no field of its own; only its listener is bound, and it shares the @
    // button's handler.
    view = Utils.findRequiredView(source, R.id.publish_bottom_des_at, "method 'onAtBtnClick'");
    bottomAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAtBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fill_view, "method 'onClickFillView'");
    fillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFillView();
      }
    });
  }

  @Override
  public void unbind() {
    ContentTextCompnt target = this.target;
    // A second call throws because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mLengthTV = null;
    target.mAtBtn = null;
    target.mScrollView = null;

    atBtnView.setOnClickListener(null);
    atBtnView = null;
    bottomAtView.setOnClickListener(null);
    bottomAtView = null;
    fillView.setOnClickListener(null);
    fillView = null;
  }
}
