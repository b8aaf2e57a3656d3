/*
 * Builds config requests that change either a room's name or its common-group flag, and on the
 * response writes the change into the stored Room. Each builder sets only one of name or
 * relationTypeNode on the query. applyConfig checks the name case first, so a name change wins
 * when both parts are present.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.CommonGroupFlag;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public abstract class NotifyGroupConfig extends BaseIqResponseActionHandler {

	Room room;

	protected NotifyGroupConfig(Room room) {
		this.room = room;
	}

	public static Iq buildCommonFlagRequest(String roomId, CommonGroupFlag flag) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/config";
		iq.query.relationTypeNode = new XMPPNode("relationtype");
		// COMMON maps to "1"; every other flag, including null, maps to "0".
		iq.query.relationTypeNode.setValue(flag == CommonGroupFlag.COMMON ? "1"
				: "0");
		return iq;
	}

	public static Iq buildNameRequest(String roomId, String roomName) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/config";
		iq.query.name = new XMPPNode("name");
		iq.query.name.setValue(roomName);
		return iq;
	}

	public void applyConfig(Iq iq) {
		// The name branch needs a name node on both the inherited currentNode and the response,
		// and takes the new value from the response.
		if (((Iq) currentNode).query.name != null && iq.query.name != null) {
			room.roomName = iq.query.name.getValue();
			room.save();
		} else if (((Iq) currentNode).query.relationTypeNode != null) {
			// Only "0" reads back as UNCOMMON; any other value, including a null one, becomes
			// COMMON.
			room.commonGroup = "0".equals(((Iq) currentNode).query.relationTypeNode
					.getValue()) ? CommonGroupFlag.UNCOMMON
					: CommonGroupFlag.COMMON;
			room.save();
		}
	}

	@Override
	public void onResponse(XMPPNode node) {
		Iq iq = (Iq) node;
		applyConfig(iq);
	}
}
