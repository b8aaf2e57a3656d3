/*
 * Connects ChatSessionViewHolder's view fields to the views inside one row layout, and later
 * detaches them. The constructor looks up every field by its id in one pass. unbind nulls all of
 * them and may run only once per binding, because target is cleared as its first step.
 */
package com.meltavex.chimesns.android.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;

public class ChatSessionViewHolder_ViewBinding implements Unbinder {
  private ChatSessionViewHolder target;

  /**
   * Each lookup fails at once with the quoted field name if the id is absent or the view has
   * another type, so a layout change shows up here rather than later as a null field.
   */
  public ChatSessionViewHolder_ViewBinding(ChatSessionViewHolder target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteView = Utils.findRequiredView(source, R.id.session_item_delete, "field 'deleteView'");
    target.singleHeadView = Utils.findRequiredViewAsType(source, R.id.single_head_view, "field 'singleHeadView'", RoundedImageView.class);
    target.groupHeadView = Utils.findRequiredViewAsType(source, R.id.group_head_view, "field 'groupHeadView'", ChatDiscussGroupHeadView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.chat_session_username, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_session_lasttime, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_session_content, "field 'content'", TextView.class);
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", TextView.class);
    target.muteIcon = Utils.findRequiredViewAsType(source, R.id.mute_icon, "field 'muteIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatSessionViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.deleteView = null;
    target.singleHeadView = null;
    target.groupHeadView = null;
    target.userName = null;
    target.time = null;
    target.content = null;
    target.unread = null;
    target.muteIcon = null;
  }
}
