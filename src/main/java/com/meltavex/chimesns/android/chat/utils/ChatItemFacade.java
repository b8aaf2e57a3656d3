/*
 * Base binder for one chat list row: bindMessageView fills the parts every message type shares,
 * then calls the subclass's bindContent for the type-specific body. For non-INFO messages it sets
 * the speaker name, the avatar with its click, long-click and group-owner badge, and the
 * send-status views for locally sent messages; INFO messages hide the main view instead. The time
 * label is shown or hidden next. clearListeners then strips the row root's touch, click and
 * long-click listeners just before bindContent, so subclasses set row-level listeners there. The
 * file also holds the resend click listener and a long-click listener for the group activity menu.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatTimeFotmat;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.view.MessageHeadView;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

public abstract class ChatItemFacade {

    /**
     * Removes row-level listeners left from an earlier bind of the same view; listeners on child
     * views are kept.
     */
    public void clearListeners(View view) {
        view.setOnTouchListener(null);
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
    }

    /**
     * Hook for the message-specific body. It runs last, after the row root's listeners have been
     * cleared.
     */
    protected abstract void bindContent(View view, ChatMessageModel message, ChatListAdapter adapter);


    /**
     * Declared final so every subclass goes through the shared steps in the same order.
     */
    public final void bindMessageView(View itemView, ChatMessageModel model, ChatListAdapter adapter) {
        MessageHeadView header = (MessageHeadView) itemView.findViewById(R.id.chat_message_head);
		// Hides the avatar for app messages from the server whose appMsg type value is "4". This
		// check also runs for INFO messages, which skip the block below.
		if(model.history.type == MessageType.APPMSG && model.isFromServer() && model.history.appMsg.type.getValue().equals("4")){
			header.setVisibility(View.GONE);
		}else{
			header.setVisibility(View.VISIBLE);
		}
        View mainHolder = itemView.findViewById(R.id.chat_main_view);
        if (model.history.type != MessageType.INFO) {
            TextView name = (TextView) itemView.findViewById(R.id.chat_name_view);
            MessageHistory chat = model.history;
            AutoAttachRecyclingImageView vip = (AutoAttachRecyclingImageView) itemView.findViewById(R.id.chat_content_vip);

            // The speaker's name is shown only for group messages received from the server. Own
            // messages and one-to-one chats hide the name view.
            if (chat.source == MessageSource.GROUP && chat.direction == MessageDirection.RECV_FROM_SERVER) {
                if (chat.source == MessageSource.GROUP) {
                    RoomType type = RoomType.FRESH_MAN_GROUP;
                }
                name.setVisibility(View.VISIBLE);
                Methods.logDebugWithTag(null, "name---" + chat.speaker.toString());
                name.setText(chat.speaker.userName);
            } else {
                name.setVisibility(View.GONE);
            }

            header = (MessageHeadView) itemView.findViewById(R.id.chat_message_head);
            header.setVisibility(chat.type == MessageType.APPMSG && model.isFromServer() && chat.appMsg.type.getValue().equals("4") ? View.GONE : View.VISIBLE);

            // Tapping another group member's avatar opens a name-card popup; tapping your own
            // avatar, or any avatar outside groups, goes to the profile. Long.parseLong throws
            // NumberFormatException if speaker.userId is not numeric.
            if(chat.source == MessageSource.GROUP && Long.parseLong(chat.speaker.userId) != Variables.userId){
                header.setOnClickListener(adapter.getPopupNameCardListener(chat.speaker));
            }else{
                header.setOnClickListener(adapter.getGotoProfileListener(chat.speaker));
            }
            // Received messages use the speaker's headUrl. Sent messages use Variables.headUrl
            // unless it is empty.
            String url = chat.direction == MessageDirection.RECV_FROM_SERVER || TextUtils.isEmpty(Variables.headUrl) ? chat.speaker.headUrl : Variables.headUrl;
            header.setData(url, false);

            // In groups, a long press on the avatar starts a quick reply to that speaker, and the
            // VIP badge is hidden when the layout has one.
            if(chat.source == MessageSource.GROUP){
                header.setOnLongClickListener(adapter.quickReply(chat.speaker.userName,chat.speaker.userId));
                if(vip != null){
                    vip.setVisibility(View.GONE);
                }
            }

            // 群主标识
            header.hideGroupOwnerIcon();
            // The owner badge appears only in fresh-man group rooms whose groupOwnerId equals the
            // speaker's id. The hideGroupOwnerIcon call above first clears any badge left from a
            // previous bind.
            if (chat.source == MessageSource.GROUP && chat.room != null
                    && chat.room.roomType == RoomType.FRESH_MAN_GROUP
                    && chat.speaker.userId.equals(chat.room.groupOwnerId)) {
                header.showGroupOwnerIcon();
            }

            ImageView failImg = (ImageView) itemView.findViewById(R.id.chat_send_fail);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.chat_send_progressbar);
            // Send status applies only to messages not from the server, and tapping the fail icon
            // resends the message through the adapter.
            if (!model.isFromServer()) {
                try {
                    failImg.setOnClickListener(new FailSendOnClick(model,adapter));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                MessageHistory chatMessage = model.history;
                // A failed send shows the fail icon and hides the spinner, sending does the
                // reverse, and any other status hides both.
                boolean showFailedStatus = model.history.status == MessageStatus.SEND_FAILED;
                if (showFailedStatus) {
                    T.log("UI: sendFailed showSendStatus :type=%s,data(%s, %s), msgkey=%d, localid=%s",
                            chatMessage.type,
                            chatMessage.data0,
                            chatMessage.data1,
                            chatMessage.msgKey,
                            chatMessage.localId);
                    failImg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } else if (model.history.status == MessageStatus.SEND_ING) {
                    T.log("UI: sending in showSendStatus :type=%s,data(%s, %s), msgkey=%d, localid=%s",
                            chatMessage.type,
                            chatMessage.data0,
                            chatMessage.data1,
                            chatMessage.msgKey,
                            chatMessage.localId);

                    failImg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if(failImg != null){
                        failImg.setVisibility(View.GONE);
                    }
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                }

            } else {
                // Messages from the server never show send status.
                if(failImg != null){
                    failImg.setVisibility(View.GONE);
                }
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            if (mainHolder != null) {
                mainHolder.setVisibility(View.VISIBLE);
            }

        } else {
            // INFO rows skip the name, avatar and status handling and hide the main view entirely.
            if(mainHolder != null){
                mainHolder.setVisibility(View.GONE);
            }
        }

        TextView timeView = (TextView) itemView.findViewById(R.id.chat_time);
        timeView.setVisibility(View.VISIBLE);
        // The time is shown only when model.autoPlay is true, formatted from model.timeStamp.
        // Otherwise the label is hidden after first being made visible, which resets a reused row.
        if (model.autoPlay) {
            ChatTimeFotmat formatter = new ChatTimeFotmat(RenrenApplication.getContext(), model.timeStamp);
            String chatTime = formatter.formatTime();
            timeView.setText(chatTime);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Clearing must come before bindContent, or the row-level listeners a subclass sets there
        // would be removed.
        clearListeners(itemView);
        bindContent(itemView, model, adapter);
    }

    /**
     * Retry listener that hands the stored message to ChatListAdapter.resend on each tap.
     */
    public static class FailSendOnClick implements View.OnClickListener{
        ChatMessageModel mMessage;
        ChatListAdapter mAdapter;

        public FailSendOnClick(ChatMessageModel model,ChatListAdapter adapter){
            mMessage = model;
            mAdapter = adapter;
        }

        @Override
        public void onClick(View view) {
            mAdapter.resend(mMessage);
        }
    }


    /**
     * Opens the adapter's group activity choice menu for the message. Returning false leaves the
     * long-click unconsumed.
     */
    protected class OnGroupActivityLongClickImpl implements View.OnLongClickListener {
        public ChatListAdapter mAdapter = null;
        public ChatMessageModel mMessage;

        public OnGroupActivityLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
            mAdapter = adapter;
            mMessage = message;
        }

        @Override
        public boolean onLongClick(View view) {
            mAdapter.groupActivityChoiceSelect(mMessage);
            return false;
        }
    }


}
