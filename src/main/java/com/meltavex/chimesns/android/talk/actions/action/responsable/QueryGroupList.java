/*
 * Fetches the group list and reconciles the stored rooms with it. When the inherited currentNode's
 * query type is "1", the response is applied as an addition: listed rooms are saved as valid and
 * nothing is removed. Otherwise every room is first marked invalid and listed rooms are made valid
 * again. Discussion groups still invalid are then deleted, along with their member relations,
 * group messages and sessions.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.CommonGroupFlag;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public abstract class QueryGroupList extends BaseIqResponseActionHandler {

	public static Iq buildGroupListRequest() {
		Iq iq = new Iq();
		iq.type = "get";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/grouplist";
		return iq;
	}

	public void applyGroupList(Iq iq) {
		boolean isIncreassAction = "1".equals(((Iq) currentNode).query.type);

		if (!isIncreassAction)
			new Update(Room.class).set("valid = ?", false)
					.execute();

		for (Item item : iq.query.items) {
			Room room = Room.getRoom(item.id, item.name);
			room.timeStamp = System.currentTimeMillis();
			room.isValid = true;
			// relationType "1" means COMMON; any other value, including null, gives UNCOMMON.
			room.commonGroup = "1".equals(item.relationType) ? CommonGroupFlag.COMMON
					: CommonGroupFlag.UNCOMMON;
			// Every room type except DISCUESSION_GROUP gets lbsgroupHasJoined set to true;
			// discussion groups keep their stored value.
			if (room.roomType != RoomType.DISCUESSION_GROUP)
				room.lbsgroupHasJoined = true;
			room.save();
		}

		if (isIncreassAction)
			return;

		// These subqueries select rows by the room's valid flag, so they must run before the final
		// Room delete removes those rows. Invalid rooms of other types are kept.
		new Delete()
				.from(RoomContactRelation.class)
				.where("room in (select Id from room where valid = ? and room_type = ?)",
						false, RoomType.DISCUESSION_GROUP).execute();
		new Delete()
				.from(MessageHistory.class)
				.where("to_id in (select room_id from room where valid = ? and room_type = ?) and msg_source = ?",
						false, RoomType.DISCUESSION_GROUP, MessageSource.GROUP)
				.execute();

		// 删除已失效讨论组的会话
		new Delete()
				.from(Session.class)
				.where("sid in (select room_id from room where valid = ?and room_type = ?) and source = ?",
						false, RoomType.DISCUESSION_GROUP, MessageSource.GROUP)
				.execute();
		// 删除失效的讨论组
		new Delete()
				.from(Room.class)
				.where("valid = ? and room_type = ?", false,
						RoomType.DISCUESSION_GROUP).execute();
	}

	@Override
	public void onResponse(XMPPNode node) {
		applyGroupList((Iq) node);
	}

	@Override
	public final boolean isOneShot() {
		return true;
	}

}
