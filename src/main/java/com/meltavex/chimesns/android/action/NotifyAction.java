/*
 * Handles Message nodes whose type is "notify". It reloads the news list when pull is "true",
 * passes the message to MyTabRedBubbleHelper.sendVisitCountUpdate, and broadcasts any non-empty
 * source id on the rtpush action.
 */
package com.meltavex.chimesns.android.action;

import android.content.Intent;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.me.MyTabRedBubbleHelper;
import com.meltavex.chimesns.android.news.GetNewsListHelper;
import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

public class NotifyAction extends Action{

	public NotifyAction() {
		super(Message.class);
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Message msg = (Message) node;
		return msg.type.equals("notify");
	}

	@Override
	public final void handle(XMPPNode node) {
		Message msg = (Message) node;
		new StringBuilder("Recv notify: ").append(msg.toString());
		// A missing pull node, or any value other than "true", skips the reload.
		if (msg.pull != null && "true".equals(msg.pull.getValue())) {
			GetNewsListHelper.getInstance().loadNews();
		}

		MyTabRedBubbleHelper.sendVisitCountUpdate(msg);
		XMPPNode sourceNode = msg.sourceId;
		if (sourceNode != null) {
			String sourceId = sourceNode.getValue();
			// Null or empty source ids send no broadcast; any exception from building or sending
			// the intent is swallowed.
			if (sourceId != null && !sourceId.isEmpty()) {
				try {
					Intent intent = new Intent(
							"com.meltavex.mobile.android.desktop.rtpush");
					intent.putExtra("source_id", sourceId);
					RenrenApplication.getContext().sendBroadcast(intent);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}
}
