/*
 * Redraws one message about once a second with its remaining play time, and stops when that time
 * reports -1.
 */
package com.meltavex.chimesns.android.chat;

import android.os.Handler;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

public class ChatUpdateTimeRunnable implements Runnable
{
	public ChatMessageModel message = null;
	public Handler handler = null;
	public boolean looping = true;

	public ChatUpdateTimeRunnable(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		if (message != null)
		{
			int remainingPlayTime = message.getRemainingPlayTime();
			// A value of -1 ends the loop: the message redraws with its full playTime and nothing
			// is reposted.
			if (remainingPlayTime == -1)
			{
				message.notifyRedraw(4, message.history.playTime);
				return;
			}
			message.notifyRedraw(5, remainingPlayTime);
			// Clearing looping stops the next post, and clearing message makes the next tick do
			// nothing.
			if (looping)
			{
				handler.postDelayed(this, 1000);
			}
		}

	}

}
