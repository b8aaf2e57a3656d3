/*
 * Broadcast receiver that, when a user is signed in, clears the chat notification for the uid in
 * the intent and opens that chat through LaunchHomeActivityManager. It passes the source type,
 * user name, uid and a normal-message action in a Bundle.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.fcmnotification.ChatNotificationManager;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.talk.db.MessageSource;

public class ChatNewsCancelReceiver extends BroadcastReceiver {

  public ChatNewsCancelReceiver() {
    super();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    
      final long currentUserId = AccountUtil.getCurrentUserId();
      // A current user id of 0 means no one is signed in, so the broadcast is ignored.
      if (0 == currentUserId) {
          return;
      }
    final String sourceId = intent.getStringExtra("uid");
    final String userName = intent.getStringExtra("username");
    final MessageSource messageSource = (MessageSource) intent.getSerializableExtra("chat_type");
    // Only an all-digit uid goes on, since it is parsed to the int notification id. The chat_type
    // extra must then be present, because name() is called on it.
    if(TextUtils.isDigitsOnly(sourceId)){       
        ChatNotificationManager.clearNotification(Integer.parseInt(sourceId));

        LaunchHomeActivityManager lhm = LaunchHomeActivityManager.getInstance();

        Bundle bundle = new Bundle();
        bundle.putString("messagesource", messageSource.name());
        bundle.putString("username", userName);
        bundle.putString("uid", sourceId);
        bundle.putString("chataction", ChatAction.NORMAL_MESSAGE.name());

        lhm.startChat(RenrenApplication.getContext(), bundle);
    } 

  }

}
