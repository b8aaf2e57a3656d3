/*
 * Reports a chat message's send outcome to its model as redraw codes: 8 on cancel, 6 on finish and
 * 7 on failure, each with 0 as the second argument; the finish flag is ignored. A failure also
 * shows a custom centered toast.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.service.VarComponent;

public class GroupCardSendImpl implements MessageSendCallBack {

	private ChatMessageModel message;

	public GroupCardSendImpl(ChatMessageModel message) {
		this.message = message;
	}

	/**
	 * Inflates the toast view with the current activity's inflater, so an activity must be
	 * current. Toast needs a thread with a Looper, normally the main thread.
	 */
	private static void showShareToast() {
		BaseActivity activity = VarComponent.getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.v6_0_feed_share_sucess_toast,
				(ViewGroup) activity.findViewById(R.id.feed_share_success));
		Toast toast = new Toast(activity);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public final void onSendCancel() {
		message.notifyRedraw(8, 0);
	}

	@Override
	public final void onSendFinish(boolean imageChange) {
		message.notifyRedraw(6, 0);
	}

	@Override
	public final void onSendFailed() {
		message.notifyRedraw(7, 0);
		showShareToast();
	}
}
