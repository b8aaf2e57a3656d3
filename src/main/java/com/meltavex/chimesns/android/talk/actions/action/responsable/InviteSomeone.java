/*
 * Builds an XMPP invite request for a room, and when the reply node arrives, stores each contact
 * given to the constructor as linked to that room and then updates the room's session.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.ArrayList;

public abstract class InviteSomeone extends BaseIqResponseActionHandler {

	final Room room;
	final ArrayList<Contact> contacts;

	public InviteSomeone(Room room, ArrayList<Contact> contacts) {
		super();
		this.room = room;
		this.contacts = contacts;
	}

	/* Utils Public */

	public static Iq buildRequest(String roomId,ArrayList<String> ids) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.social.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.social.example/invite";
		// Adds one member child per id, in list order; an empty list yields a query with no
		// members.
		for (String id : ids) {
			XMPPNode u = new XMPPNode("member");
			u.setValue(id);
			iq.query.members.add(u);
		}
		return iq;
	}

	/* Action Public */

	public void onInvited(Iq result) {
		// Builds one relation per contact from the constructor; the result payload is not read.
		ArrayList<RoomContactRelation> rrs = new ArrayList<RoomContactRelation>();
		for (Contact contact : contacts) {
			RoomContactRelation rr = new RoomContactRelation();
			rr.contact = contact;
			rr.room = room;
			rrs.add(rr);
		}

		Model.transactionSave(rrs);
		Room.updateSession(room);
	}

	/* Action */

	@Override
	public void handleResponse(XMPPNode node) {
		// Every response is cast to Iq, so a node of another type throws ClassCastException.
		onInvited((Iq) node);
	}
}
