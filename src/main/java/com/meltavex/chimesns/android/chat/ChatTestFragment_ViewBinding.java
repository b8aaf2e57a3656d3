/*
 * Binds ChatTestFragment's one text view from its layout and clears it on unbind; a second unbind
 * throws because target is nulled first.
 */
package com.meltavex.chimesns.android.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ChatTestFragment_ViewBinding implements Unbinder {
  private ChatTestFragment target;

  public ChatTestFragment_ViewBinding(ChatTestFragment target, View source) {
    this.target = target;

    // Fails with the field name if test_text is missing or is not a TextView.
    target.mTestTV = Utils.findRequiredViewAsType(source, R.id.test_text, "field 'mTestTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestTV = null;
  }
}
