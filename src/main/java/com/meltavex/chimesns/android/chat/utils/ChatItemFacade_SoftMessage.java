/*
 * Fills rows for system-style messages, which show no avatar or name. The text comes from data0.
 * When history.data1 is set, anchor tags become clickable spans handled by RichTextParser's
 * OnLinkSpanClickListener, and OPEN_SECRET_GIFT messages get a gift icon and text chosen by
 * direction. Without data1, data0 is shown as plain text. APPMSG rows get a long press that calls
 * appMsgSettingSelect, and types other than INFO and OPEN_SECRET_GIFT end with the unknown-message
 * string.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.RichTextParser.OnLinkSpanClickListener;

public class ChatItemFacade_SoftMessage extends ChatItemFacade {


  @Override
  public final void bindContent(View chatListItemView, final ChatMessageModel message, final ChatListAdapter adapter) {
    chatListItemView.findViewById(R.id.chat_message_head).setVisibility(View.GONE);
    chatListItemView.findViewById(R.id.chat_name_view).setVisibility(View.GONE);
    ImageView imageSoft = (ImageView) chatListItemView.findViewById(R.id.img_soft);
    View layoutview = chatListItemView.findViewById(R.id.chat_softmessage_layout);
    TextView messageview = (TextView) chatListItemView.findViewById(R.id.chat_softmessage);
    layoutview.setVisibility(View.VISIBLE);
    messageview.setVisibility(View.VISIBLE);
    // An app's message offers, on a long press, to stop or allow that app's messages.
    layoutview.setOnLongClickListener(!MessageType.APPMSG.equals(message.history.type) ? null : new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        adapter.appMsgSettingSelect(message);
        return true;
      }
    });
    //针对模版RichText消息

    if (!TextUtils.isEmpty(message.data0)) {
      if (!TextUtils.isEmpty(message.history.data1)) {
        // When orderMessageList returns true for any type except OPEN_SECRET_GIFT, the method
        // returns here. That also skips the unknown-message text below.
        if (adapter.orderMessageList(message) && !message.history.type.equals(MessageType.OPEN_SECRET_GIFT)) {
          return;
        }

        // 链接Span设置
        RichTextParser parser = RichTextParser.getInstance();
        BaseActivity baseActivity = adapter.mActivity;
        String richTextStr = message.data0;
        CharSequence richTextCS = TextUtils.isEmpty(richTextStr) ? new SpannableStringBuilder()
                : new SpannableStringBuilder(richTextStr);

        // Only strings containing an anchor tag go through Html.fromHtml; other strings stay plain
        // text in a SpannableStringBuilder.
        if (RichTextParser.anchorTagPattern.matcher(richTextStr).find()) {

          Spannable thisRichText = (Spannable) Html.fromHtml(richTextStr);
          richTextCS = new SpannableStringBuilder(thisRichText);

          URLSpan[] anchorSpans = thisRichText.getSpans(0, thisRichText.length(), URLSpan.class);
          if (anchorSpans != null && anchorSpans.length != 0) {
            ((SpannableStringBuilder) richTextCS).clearSpans();
            OnLinkSpanClickListener anchorlistener = parser.new OnLinkSpanClickListener(baseActivity, message);
            for (URLSpan span : anchorSpans) {
              int start = thisRichText.getSpanStart(span);
              int end = thisRichText.getSpanEnd(span);
              ((SpannableStringBuilder) richTextCS).setSpan(anchorlistener, start, end,
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }
        }

        // 根据不同类型从richText里取不同的字段作为提示来显示
        if (message.history.type.equals(MessageType.OPEN_SECRET_GIFT)) {
          TextUtils.isEmpty(message.history.secretGiftLevel);
          imageSoft.setVisibility(View.VISIBLE);
          // Received gifts show the speaker's userName with a fixed suffix; sent ones show
          // history.data1 if it is set, otherwise a fixed default.
          if (message.history.direction == MessageDirection.RECV_FROM_SERVER) {

            String mystring = message.history.speaker.userName + "收下了你的礼物~";
            messageview.setText(mystring);
          } else if (message.history.direction == MessageDirection.SEND_TO_SERVER) {
            String name = "你领取了秘密礼物!";
            if (!TextUtils.isEmpty(message.history.data1)) {
              name = message.history.data1;
            }
            messageview.setText(name);
          }

        } else {
          messageview.setText(richTextCS);
          imageSoft.setVisibility(View.GONE);
          // 设置使某类tag可点击、具有点击链接触发事件
          messageview.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }
      } else {
        // With no history.data1, data0 is shown as plain text and no link handling is set.
        messageview.setText(message.data0);
        imageSoft.setVisibility(View.GONE);
      }
    }

    // 除INFO和秘密礼物外的消息类型显示“未知消息”文字提示
    if (!MessageType.INFO.equals(message.history.type) && !MessageType.OPEN_SECRET_GIFT.equals(message.history.type)) {
      messageview.setText(adapter.getActivity().getString(R.string.unknown_message));
      imageSoft.setVisibility(View.GONE);
    }
  }
}
