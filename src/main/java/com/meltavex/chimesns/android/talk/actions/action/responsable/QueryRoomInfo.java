/*
 * Requests a room's details and member list, then rebuilds the stored room from the response. It
 * loads or creates the Room row, updates its name, owner and member count, replaces its member
 * relations and refreshes the session through Room.updateSession. The room and the member contacts
 * are kept in protected fields for subclasses, and the elapsed time is logged.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.ArrayList;

public class QueryRoomInfo extends BaseIqResponseActionHandler {

	protected ArrayList<Contact> members;
	protected Room room;

	public static Iq buildRoomInfoRequest(String roomId) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.example");
		iq.type = "get";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/items";
		return iq;
	}

	public void applyRoomInfo(Iq iq) {
		long startTime = System.currentTimeMillis();
		String roomId = iq.from.split("[@]")[0];
		Room room = new Select().from(Room.class)
				.where("room_id=?", roomId).executeSingle();
		if (room == null) {
			room = new Room();
			room.roomId = roomId;
			room.needUpdate = false;
		}

		this.room = room;

		// The response must carry a name node. Creator and item count are optional, and when empty
		// they leave the stored values unchanged.
		room.roomName = iq.query.name.getValue();
		XMPPNode creator = iq.query.creator;
		if (creator != null && !TextUtils.isEmpty(creator.getValue())) {
			room.roomOwner = Contact.getContactIfNull(creator.getValue());
		}

		XMPPNode itemsCount = iq.query.itemsCount;
		if (itemsCount != null && !TextUtils.isEmpty(itemsCount.getValue())) {
			room.groupMemberCount = Integer.valueOf(itemsCount.getValue());
		}

		room.save();
		// Existing relations are deleted before the response's members are added, so members
		// missing from the response drop out.
		new Delete().from(RoomContactRelation.class)
				.where("room=?", room).execute();
		members = new ArrayList<Contact>(iq.query.items.size());
		for (Item item : iq.query.items) {
			Contact contact = Contact.getContact(item.uid, item.name,
					item.portrait);
			members.add(contact);
			RoomContactRelation relation = new RoomContactRelation();
			relation.room = room;
			relation.contact = contact;
			relation.save();
		}

		Room.updateSession(room);

		long endTime = System.currentTimeMillis();
		T.logFormatted("Query Room:%s use time:%d", this.room.roomName,
				endTime - startTime);
	}

	@Override
	public void onResponse(XMPPNode node) {
		applyRoomInfo((Iq) node);
	}

	@Override
	public final boolean isOneShot() {
		return true;
	}

}
