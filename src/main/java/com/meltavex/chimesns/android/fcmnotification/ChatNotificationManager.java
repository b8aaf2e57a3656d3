/*
 * Turns a chat push payload into a system notification, filtering out cases where none should
 * appear. showChatNotification runs a chain of early returns: no login, notifications switched off
 * for the current user, HomeActivity.sVisible set, or the sender's chat open in
 * Variables.chatStateHolder. It then loads the Contact or Room row for the sender id and stores
 * the message id in lastNotifyMsgId before showing anything, so a repeated push for the same
 * message is dropped. clearNotification cancels one or all CHAT notifications and broadcasts a
 * clear signal.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.content.Context;
import android.content.Intent;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.view.ChatNewsCancelReceiver;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.Map;

public class ChatNotificationManager {

  /**
   * Types 62001 and 62002 are chat pushes; showChatNotification treats 62001 as a one-to-one chat
   * and the other accepted value as a group room.
   */
  static boolean isChatType(int type) {
    return type == 62001 || type == 62002;
  }

  public static void showChatNotification(Map<String, String> data, int type) {
    Context appContext = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    // The on/off preference key is per user: the current user id followed by the
    // is_show_notification string resource, defaulting to true when never set.
    boolean shouldShowNotification = SharedPrefHelper.getBoolean2(
        AccountUtil.getCurrentUserId() + appContext
            .getString(R.string.is_show_notification), true);
    if (!shouldShowNotification) {
      return;
    }

    if (HomeActivity.sVisible) {
      return;
    }
    // from_id is a user id for single chats and a room id for groups; a missing or non-numeric
    // value throws NumberFormatException, as do msg_id and sn_count below.
    long value = Long.parseLong(data.get("from_id"));
    // the chat with this sender is currently open
    boolean isForeground = Variables.chatStateHolder != null
        && Variables.chatStateHolder.userId == value
        && Variables.chatStateHolder.active;
    if (isForeground) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    long msgId = Long.parseLong(data.get("msg_id"));
    int msgCount = Integer.parseInt(data.get("sn_count"));
    boolean isSingle = type == 62001;
    String targetName;
    MessageSource chatType;
    boolean saved = false;
    if (isSingle) {
      Contact contact = Model.load(Contact.class, "userid=?", value);
      if (contact == null) {
        return;
      }
      targetName = contact.userName;
      // Notify only if the contact allows it, the message is unread or newer than maxMsgId, and it
      // is newer than the last one notified. Example: lastNotifyMsgId 100 with msgId 100 arriving
      // again fails the last test, so nothing is saved or shown.
      if (contact.isSendNotification && (contact.unreadCount > 0 || msgId > contact.maxMsgId)
          && msgId > contact.lastNotifyMsgId) {
        contact.lastNotifyMsgId = msgId;
        contact.save();
        saved = true;
      }
      chatType = MessageSource.SINGLE;
    } else {
      Room room = Model.load(Room.class, "room_id=?", value);
      if (room == null) {
        return;
      }
      targetName = room.roomName;
      if (room.isSendNotification && (room.unreadCount > 0 || msgId > room.maxMsgId)
          && msgId > room.lastNotifyMsgId) {
        room.lastNotifyMsgId = msgId;
        room.save();
        saved = true;
      }
      chatType = MessageSource.GROUP;
    }
    // saved doubles as the show decision: any failed condition above leaves it false.
    if (!saved) {
      return;
    }
    Intent deleteIntent = new Intent(appContext, ChatNewsCancelReceiver.class);
    deleteIntent.putExtra("uid", String.valueOf(value));
    deleteIntent.putExtra("username", targetName);
    deleteIntent.putExtra("chat_type", chatType);
    // Intent equality ignores extras but includes the type, so setting it to the sender id keeps
    // intents for different chats distinct.
    deleteIntent.setType(String.valueOf(value));

    // The summary line prefixes the count, e.g. sn_count 3 and content "hi" give "[3] hi"; the
    // sender id is the notification id.
    NotificationHelper.getInstance().showNotificationForType((int) value,
        NotificationHelper.NotificationGroup.CHAT, title, notifyContent,
        String.format("[%s] ", msgCount) + notifyContent, deleteIntent,
        256);
  }

  /**
   * A null clearType cancels every CHAT notification; otherwise only the one with that id, which
   * showChatNotification sets to the sender id.
   */
  public static void clearNotification(Integer clearType) {
    Context appContext = RenrenApplication.getContext();
    if (clearType != null) {
      NotificationHelper.getInstance()
          .cancelNotification(clearType, NotificationHelper.NotificationGroup.CHAT);
    } else {
      NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.CHAT);
    }
    // After cancelling, a broadcast carrying clear_chat_notification true is sent so listeners for
    // this action can react.
    Intent chatBroadcast = new Intent();
    chatBroadcast.putExtra("clear_chat_notification", true);
    chatBroadcast.setAction("com.meltavex.mobile.android.desktop.chat");
    appContext.sendBroadcast(chatBroadcast);
  }
}
