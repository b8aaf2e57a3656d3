/*
 * Fetches a group's configuration and creates or updates the local Room from the result.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.CommonGroupFlag;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public class GetGroupConfig extends BaseIqResponseActionHandler {

	/**
	 * 构造获取群组配置的请求
	 */
	public static Iq buildRequest(String to) {
		// A get request to the room on the group host, with an empty query.
		Iq request = new Iq();
		request.to = String.format("%s@muc.talk.social.example", to);
		request.type = "get";
		request.query = new Query();
		request.query.xmlns = "http://muc.talk.social.example/config";
		return request;
	}

	/**
	 * 根据返回的群组配置创建或更新本地的 Room
	 */
	@Override
	public final void handleResponse(XMPPNode node) {
		Iq iq = (Iq) node;
		// The room id is read from the reply's query, not from the request.
		Room room = Model.load(Room.class, "room_id = ?", iq.query.id.getValue());
		if (room == null) {
			room = new Room();
			room.roomId = iq.query.id.getValue();
			// needUpdate is set to false only for newly created rows; existing rows keep their
			// value.
			room.needUpdate = false;
		}
		room.roomName = iq.query.name.getValue();
		// Only "1" means common and only "100" means the fresh-man type; any other value,
		// including an absent one, selects the other flag.
		room.commonGroup = "1".equals(iq.query.relationTypeNode.getValue()) ? CommonGroupFlag.COMMON
				: CommonGroupFlag.UNCOMMON;
		room.roomType = "100".equals(iq.query.typeNode.getValue()) ? RoomType.FRESH_MAN_GROUP
				: RoomType.DISCUESSION_GROUP;
		// The head URL is stored only for fresh-man groups; other rooms keep whatever value they
		// had.
		if (room.roomType == RoomType.FRESH_MAN_GROUP) {
			room.groupHeadUrl = iq.query.headUrl.getValue();
		}
		room.save();

	}

}
