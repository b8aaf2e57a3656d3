/*
 * Creates a group room on the server and, once the result arrives, records it locally together
 * with its membership. The creating user is added as owner and member.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.ArrayList;

public abstract class CreateRoom extends BaseIqResponseActionHandler {

	/**
	 * Null until a result reply has been handled.
	 */
	protected Room room;
	final ArrayList<Contact> members;

	public CreateRoom(ArrayList<Contact> members) {
		super();
		this.members = members;
	}

	/* Utils Public */

	public static Iq buildCreateRequest(ArrayList<Contact> contacts) {
		// Builds one item with one member node per contact, with no to address; an empty list
		// sends an item with no members.
		Iq iq = new Iq();
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.social.example/create";
		Item item = new Item();
		iq.query.items.add(item);
		for (Contact contact : contacts) {
			XMPPNode u = new XMPPNode("member");
			u.setValue(contact.userId);
			item.members.add(u);
		}
		return iq;
	}

	/* Action Public */

	public void onRoomCreated(Iq result) {
		// The name comes from the first item, and the id is the part of the sender address before
		// @; for example "123@host" gives "123". The asserts only run when assertions are enabled.
		String name = result.query.items.get(0).name;
		String id = result.from.split("[@]")[0];
		assert !TextUtils.isEmpty(name);
		assert !TextUtils.isEmpty(id);

		Contact self = Contact.getContact(
				String.valueOf(TalkManager.INSTANCE.getUserId()),
				TalkManager.INSTANCE.getUserName(), null);

		room = Room.getRoom(id, name);
		room.roomOwner = self;
		// Counts only the constructor's members; the self relation saved below is not included in
		// the count.
		room.groupMemberCount = members.size();
		room.save();

		// Relations are saved one at a time, so a failure part way leaves only some of them
		// stored.
		for (Contact c : members) {
			RoomContactRelation r = new RoomContactRelation();
			r.room = room;
			r.contact = c;
			r.save();
		}
		RoomContactRelation myself = new RoomContactRelation();
		myself.room = room;
		myself.contact = self;
		myself.save();
	}

	/* Action */

	@Override
	public void handleResponse(XMPPNode node) {
		onRoomCreated((Iq) node);
	}
}
