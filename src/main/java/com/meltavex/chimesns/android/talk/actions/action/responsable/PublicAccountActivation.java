/*
 * Builds a set command that sends the action "activation" from the current user to a public
 * account. Its response is ignored.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.module.PublicAccount;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public class PublicAccountActivation extends BaseIqResponseActionHandler {

	public static Iq buildActivationRequest(PublicAccount publicAccount) {
		Iq iq = new Iq();

		iq.type = "set";
		// Both addresses use the talk.m.example domain, and the sender is TalkManager's current
		// user id.
		iq.from = TalkManager.INSTANCE.getUserId() + "@talk.m.example";
		iq.to = publicAccount.accountId + "@talk.m.example";
		iq.query = new Query();
		iq.query.xmlns = "http://talk.m.example/public/command";

		Item item = new Item();
		item.action = new XMPPNode("action");
		item.action.setValue("activation");
		// The content node is attached with no value set.
		item.content = new XMPPNode("content");
		iq.query.items.add(item);

		return iq;
	}

	@Override
	public final void onResponse(XMPPNode node) {
		// do nothing
	}

}
