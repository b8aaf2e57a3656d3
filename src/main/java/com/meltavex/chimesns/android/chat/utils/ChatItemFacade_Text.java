/*
 * Fills a text chat row. It picks the bubble and text colour by direction and turns data0 into
 * spanned text with URL, emotion, phone-number and @ spans from RichTextParser. A long press calls
 * textChoiceSelect. clearListeners removes the row's own listeners and hides the soft-message
 * layout.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.utils.RichTextParser;

public class ChatItemFacade_Text extends ChatItemFacade {

  @Override
  public final void clearListeners(View chatListItemView) {
    // Clears the touch, click and long-click listeners on the row view itself, and hides the
    // soft-message layout so it does not show with the text bubble.
    chatListItemView.setOnTouchListener(null);
    chatListItemView.setOnClickListener(null);
    chatListItemView.setOnLongClickListener(null);
    chatListItemView.findViewById(R.id.chat_softmessage_layout).setVisibility(View.GONE);
  }

  @Override
  public final void bindContent(final View chatListItemView, final ChatMessageModel message, final ChatListAdapter adapter) {

    TextView content = (TextView) chatListItemView.findViewById(R.id.chat_content);

    if (message.isFromServer()) {
      content.setBackgroundResource(R.drawable.vc_0_0_1_chat_item_from);
      content.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.chat_message_from_text_color));
    } else {
      content.setBackgroundResource(R.drawable.vc_0_0_1_chat_item_to);
      content.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.chat_message_to_text_color));
    }
    T.log("set %s visible", message.data0);
    View parentView = (View) content.getParent();
    parentView.setVisibility(View.VISIBLE);
    content.setVisibility(View.VISIBLE);

    // A null data0 leaves the text view's current text unchanged.
    if (message.data0 != null) {

      StringBuilder sbb = new StringBuilder("messageStr----");
      sbb.append(message.data0);

      // 链接Span、@Span设置
      RichTextParser parser = RichTextParser.getInstance();
      Context activity = adapter.mActivity;
      String richTextStr = message.data0;
      CharSequence richTextCS;
      if (!TextUtils.isEmpty(richTextStr)) {
        // Spans are built in this order: URL spans first, then emotions, then phone numbers linked
        // in place on the same builder, and @ mentions last with the group highlight colour.
        SpannableStringBuilder spannable = RichTextParser.parseEmotions(activity,
                parser.applyUrlSpans(activity, new SpannableStringBuilder(richTextStr), message));
        RichTextParser.linkifyPhoneNumbers(activity, spannable, message);
        richTextCS = RichTextParser.parseAtSpans(activity, spannable, activity.getResources().getColor(
                R.color.group_chat_at_high_light));
      } else {
        richTextCS = new SpannableStringBuilder();
      }
      // If parseAtSpans returns null, the raw data0 is shown without spans.
      content.setText(richTextCS == null ? message.data0 : richTextCS);
    }
    // 设置使某类tag可点击、具有点击链接触发事件
    content.setMovementMethod(CustomLinkMovementMethod.getInstance());
    content.setOnLongClickListener(new OnTextLongClickImpl(adapter, message));
  }

  public class OnTextLongClickImpl implements View.OnLongClickListener {

    public ChatListAdapter mAdapter = null;
    public ChatMessageModel mMessage;

    public OnTextLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
      mAdapter = adapter;
      mMessage = message;
    }

    @Override
    public boolean onLongClick(View v) {
      mAdapter.textChoiceSelect(mMessage);
      // Returning false leaves the long press unconsumed, unlike the image handler.
      return false;
    }
  }
}
