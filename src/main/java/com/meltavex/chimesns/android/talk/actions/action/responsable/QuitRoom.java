/*
 * Sends a quit request for a group room. On the response it removes the room locally: its Room
 * row, its messages through GroupDao, its member relations and its group session. It then sends
 * two broadcast intents.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import android.content.Context;
import android.content.Intent;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public abstract class QuitRoom extends BaseIqResponseActionHandler {

	public static Iq buildQuitRequest(String roomId) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.example/quit";
		return iq;
	}

	public void applyQuit(Iq iq) {
		// The room id is the sender address up to the first '@'. The Room is loaded before its row
		// is deleted so the relation delete below can still match on it.
		String roomId = iq.from.split("[@]")[0];
		Room room = Model.load(Room.class, "room_id=?", roomId);
		new Delete().from(Room.class).where("room_id = ?", roomId)
				.execute();
		GroupDao.deleteRoomMessage(roomId);
		// If no room is stored, the relation rows are left alone, but the other deletes still run.
		if (room != null)
			new Delete().from(RoomContactRelation.class)
					.where("room=?", room)
					.execute();
		// 删除聊天界面会话
		new Delete().from(Session.class)
				.where("sid = ? and source = ?", roomId,
						MessageSource.GROUP).execute();

		Context appContext = TalkManager.INSTANCE.getContext();
		// Both broadcasts are sent only after all the deletes have executed.
		appContext.sendBroadcast(new Intent("com.meltavex.chimesns.android.desktop.chat"));
		appContext.sendBroadcast(new Intent("update_chat_session_list"));
	}

	@Override
	public void onResponse(XMPPNode node) {
		applyQuit((Iq) node);
	}

}
