/*
 * Builds the request that removes users from a group room, and on the response deletes each user's
 * room membership rows locally. buildKickRequest is static and uses no instance state. The
 * constructor's room and userIds are used only when the response arrives, through onResponse and
 * then kick.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.List;

public class KickSomeone extends BaseIqResponseActionHandler {

	private Room room;
	private List<String> userIds;

	public KickSomeone(Room room, List<String> userIds) {
		this.room = room;
		this.userIds = userIds;
	}

	public static Iq buildKickRequest(String roomId, List<String> userIds) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/kick";

		for (String userId : userIds) {
			Item item = new Item();
			item.uid = userId;
			iq.query.items.add(item);
		}

		return iq;
	}

	public void kick(Iq iq) {
		for (String userId : userIds) {
			// A user id with no local Contact row is skipped, because no relation row can refer to
			// it.
			Contact contact = Model.load(Contact.class, "userid=?", userId);

			if (contact != null) {
				new Delete().from(RoomContactRelation.class)
						.where("room=? and contact=?", room, contact).execute();
			}
		}
	}

	@Override
	public void onResponse(XMPPNode node) {
		Iq iq = (Iq) node;
		kick(iq);
	}

}
