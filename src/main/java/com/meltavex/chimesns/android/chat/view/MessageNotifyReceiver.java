/*
 * Handles a chat-notification broadcast by opening the chat screen through
 * LaunchHomeActivityManager and passing on whether the intent came from a push. Nothing happens
 * while the current user id is 0.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;

public class MessageNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AccountUtil.getCurrentUserId() == 0){
			return;
		}
		// A missing extra counts as false.
		boolean isFromPush = intent.getBooleanExtra("from_push", false);
		LaunchHomeActivityManager.getInstance();
		Bundle param = new Bundle();
		param.putBoolean("from_push", isFromPush);
		LaunchHomeActivityManager.startChat(RenrenApplication.getContext(), param);
		
	}

}
