/*
 * Redraws every registered message model about every 300 ms for as long as at least one is
 * registered. addModel starts the loop, removeModel stops it when the list empties, and scheduled
 * records whether a post is pending.
 */
package com.meltavex.chimesns.android.chat;

import android.os.Handler;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

import java.util.LinkedList;
import java.util.List;

public class ChatUpdateViewsRunnable implements Runnable
{

	public List<ChatMessageModel> models = new LinkedList<ChatMessageModel>();
	Handler handler = null;
	public boolean scheduled = false;

	public ChatUpdateViewsRunnable(Handler handler)
	{
		this.handler = handler;
	}

	public final void addModel(ChatMessageModel model)
	{
		// A model that is already present (by equals) is skipped, and a second add while scheduled
		// does not post twice.
		if (!models.contains(model))
			models.add(model);
		if (!scheduled)
		{
			scheduled = true;
			handler.post(this);
		}
	}

	public final void removeModel(ChatMessageModel model)
	{
		models.remove(model);
		if (models.size() == 0)
		{
			scheduled = false;
			// Emptying the list cancels any pending post, so run does not fire again.
			handler.removeCallbacks(this);
		}
	}

	@Override
	public void run()
	{
		if (scheduled)
		{
			for (ChatMessageModel message : models)
			{
				message.notifyRedraw(0, 0);
			}
			if (models.size() == 0)
			{
				scheduled = false;
			}
			else
			{
				handler.postDelayed(this, 300);
			}
		}
	}

}
