/*
 * Builds a command Iq from the logged-in user to another user, carrying an action and its content.
 * Result replies are accepted and ignored.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public class CommandMessage extends BaseIqResponseActionHandler {

	public CommandMessage() {
		super();
	}

	public static Iq buildCommand(String fromUserId, String command,
			String content) {
		Iq iq = new Iq();
		// Despite its name, fromUserId becomes the recipient address; the sender is always the
		// logged-in user.
		iq.to = String.format("%s@talk.m.social.example", fromUserId);
		iq.from = String.format("%s@talk.m.social.example", TalkManager.INSTANCE
				.getUserId());
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://talk.m.social.example/public/command";
		Item item = new Item();
		item.action = new XMPPNode("action");
		item.action.setValue(command);
		item.content = new XMPPNode("content");
		// The content is wrapped with client info by TalkManager before it is placed in the node.
		item.content.setValue(TalkManager.getClientInfoInLine(content));
		iq.query.items.add(item);
		return iq;
	}

	/**
	 * Final and empty, so subclasses cannot react to a command's result.
	 */
	@Override
	public final void handleResponse(XMPPNode node) {

	}
}
