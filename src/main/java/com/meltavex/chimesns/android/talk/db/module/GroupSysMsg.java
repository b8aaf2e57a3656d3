/*
 * Stores group system messages, one row per unique msg_id. The two factories build or refresh a
 * model from a Presence node or from raw news-center fields and reset it to unread, but they do
 * not save it, so the caller must. Each save calls Session.updateSession to refresh the session
 * list. The bulk deletes remove GROUPSYSMSG session rows and broadcast "update_chat_session_list".
 */
package com.meltavex.chimesns.android.talk.db.module;

import android.content.Intent;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

@Table("group_sys_msg")
public class GroupSysMsg extends Model {

	@Column(value = "msg_id", unique = true, notNull = true)
	public String msgId;

	@Column("from_id")
	public String fromId;

	@Column("to_id")
	public String toId;

	@Column("chat_type")
	public String chatType;

	@Column("fname")
	public String fname;

	@Column("text")
	public String text;

	@Column("time")
	public Long time;

	@Column("unread")
	public boolean unread = true;

	public static GroupSysMsg getModelFromPresence(Presence presence) {

		// Reusing an existing row with the same msg_id makes a later save update it rather than
		// clash with the unique column.
		GroupSysMsg model = load(GroupSysMsg.class, "msg_id=?", presence.msgId);

		if (model == null) {
			model = new GroupSysMsg();
		}

		model.fromId = presence.from;
		model.toId = presence.to;
		model.chatType = presence.chatType;
		model.msgId = presence.msgId;
		model.fname = presence.fname;
		model.text = presence.text;
		// A null or non-numeric time throws NumberFormatException, and no model is returned.
		model.time = Long.parseLong(presence.time);
		// Receiving a message again marks it unread, even if it was read before.
		model.unread = true;

		return model;
	}

	public static GroupSysMsg getModelFromNewsCenter(String fromId, String toId,
			String chatType, String msgId, String fname, String text,
			String time) {
		GroupSysMsg model = load(GroupSysMsg.class, "msg_id=?", msgId);

		if (model == null) {
			model = new GroupSysMsg();
		}

		model.fromId = fromId;
		model.toId = toId;
		model.chatType = chatType;
		model.msgId = msgId;
		model.fname = fname;
		model.text = text;
		model.time = Long.parseLong(time);
		model.unread = true;

		return model;
	}

	/**
	 * One bulk update marks every row read, and then Session recomputes the unread group-system
	 * count.
	 */
	public static void setAllGroupSysMsgHasRead() {
		new Update(GroupSysMsg.class).set("unread = ?", false).execute();
		Session.updateUnreadLBSGroupSysMsgCount();
	}

	@Override
	public void onAfterSave(boolean isInsert) {
		super.onAfterSave(isInsert);
		Session.updateSession(this);
	}

	/**
	 * Removes the session entries whose last message is a group system message, then every
	 * GroupSysMsg row, and then tells the session list to refresh.
	 */
	public static void cleanAll() {
		new Delete().from(Session.class).where("last_msg_type = ?", MessageType.GROUPSYSMSG).execute();
		new Delete().from(GroupSysMsg.class).execute();
		TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
	}
	
	/**
	 * Deletes only read rows (unread stored as 0). The GROUPSYSMSG session row is deleted whether
	 * or not unread messages remain.
	 */
	public static void clearAllReadMsg(){
		new Delete().from(Session.class).where("last_msg_type = ?", MessageType.GROUPSYSMSG).execute();
		new Delete().from(GroupSysMsg.class).where("unread = 0").execute();
		TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
	}

}
