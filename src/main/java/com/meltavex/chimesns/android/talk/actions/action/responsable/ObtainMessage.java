/*
 * Builds a request for up to 15 of a chat or group session's latest messages, sending the local
 * max id, and passes the response's messages to the abstract onMessagesReceived.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class ObtainMessage extends BaseIqResponseActionHandler {

	public static Iq buildLatestRequest(MessageSource msgSource,
			long sessionId, long maxMsgId) {
		Iq iq = new Iq();
		iq.type = "get";
		iq.query = new Query();

		switch (msgSource) {
		case GROUP:
			iq.query.xmlns = "http://muc.talk.example/latestmsgs";
			break;
		default:
			iq.query.xmlns = "http://chat.talk.example/latestmsgs";
			break;
		}

		Item item = new Item();
		item.id = String.valueOf(sessionId);
		item.localMaxMsgId = String.valueOf(maxMsgId);
		item.count = "15";
		iq.query.items.add(item);

		return iq;
	}

	@Override
	public final void onResponse(XMPPNode node) {
		Iq iq = (Iq) node;

		ArrayList<Message> messages = new ArrayList<Message>();

		for (Item item : iq.query.items) {
			// Only a non-null message whose rich body type is "voip" is skipped. An item with a
			// null message still adds a null entry, and the list keeps the order of the response.
			if (item.message != null && item.message.richBody != null
					&& "voip".equals(item.message.richBody.type)) {
				// 不显示语音聊天消息
				continue;
			}
			messages.add(item.message);
		}

		onMessagesReceived(messages);
	}

	public abstract void onMessagesReceived(List<Message> messages);
}
