/*
 * Requests a page of chat or group history and, on the response, saves the returned messages,
 * re-keys failed sends and raises the stored maximum message key. buildHistoryRequest reads the
 * source, session id and msg key from an IObtainHistory observer. onResponse is final, and each
 * path through it ends in one call to the abstract onHistoryReady, which is where subclasses
 * react.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.actions.IObtainHistory;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.ArrayList;

public abstract class ObtainHistory extends BaseIqResponseActionHandler {

	/**
	 * This is sent as the msg id when the observer's key is "0"; it is the decimal string of
	 * Long.MAX_VALUE, 9223372036854775807.
	 */
	public static final String maxMsgKey = String
			.valueOf(Long.MAX_VALUE);
	static final ArrayList<MessageHistory> pendingHistory = new ArrayList<MessageHistory>();

	public static Iq buildHistoryRequest(IObtainHistory observer) {
		Iq iq = new Iq();
		iq.type = "get";
		iq.query = new Query();

		switch (observer.getSource()) {
		case GROUP:
			iq.query.xmlns = "http://muc.talk.example/msgs";
			break;
		default:
			iq.query.xmlns = "http://chat.talk.example/msgs";
			break;
		}

		Item item = new Item();
		item.id = observer.getSessionId();
		item.msgId = observer.getMsgkey().equals("0") ? maxMsgKey
				: observer.getMsgkey();
		item.count = "15";
		iq.query.items.add(item);

		return iq;
	}

	@Override
	public final void onResponse(XMPPNode node) {
		Iq iq = (Iq) node;
		if (!iq.query.items.isEmpty()) {
			ArrayList<MessageHistory> modules = new ArrayList<MessageHistory>(
					iq.query.items.size());
			for (Item item : iq.query.items) {
				// An item adds nothing if it has no message, no rich body, an empty rich body or
				// type "voip"; any other item adds every row that getModulesFromNode returns.
				if (item.message != null && item.message.richBody != null) {
					if (!item.message.richBody.mChilds.isEmpty()) {
						// 不显示语音聊天历史
						if (!"voip".equals(item.message.richBody.type))
							modules.addAll(MessageHistory
									.getModulesFromNode(item.message));
					}
				}
			}

			MessageHistory.setAudioPlayed(modules, true);

			if (modules.isEmpty()) {
				onHistoryReady();
				return;
			}

			// Source and session id are taken from the first row only, so the whole page is
			// treated as a single session.
			MessageSource msgSource = modules.get(0).source;
			String sessionId = modules.get(0).sessionId;
			long latestMsgKey = modules.get(0).msgKey;

			// Example: keys 5, 12 and 9 give latestMsgKey 12.
			for (MessageHistory module : modules) {
				if (module.msgKey > latestMsgKey) {
					latestMsgKey = module.msgKey;
				}
			}

			Model.transactionSave(modules);

			// 将该会话中 msg_key 为 0 的发送失败消息的 msg_key 设为最新值
			new Update(MessageHistory.class)
					.set("msg_key = ?", latestMsgKey)
					.where("to_id = ? and msg_source = ? and msg_key = ? and status = ?",
							sessionId, msgSource, 0, MessageStatus.SEND_FAILED)
					.execute();
			if (msgSource == MessageSource.GROUP) {
				Room room = Model.load(Room.class, "room_id = ?", sessionId);

				if (room != null) {
					// The stored maximum only rises. If maxMsgId is 20 and latestMsgKey is 12,
					// nothing is saved; a null maxMsgId is always replaced.
					if (room.maxMsgId == null || room.maxMsgId < latestMsgKey) {
						room.maxMsgId = latestMsgKey;
						room.save();
					}
				}
			} else {
				// Any source other than GROUP looks up a Contact by user id and follows the same
				// rise-only rule. A missing room or contact is left alone.
				Contact contact = Model.load(Contact.class, "userid = ?",
						sessionId);

				if (contact != null) {
					if (contact.maxMsgId == null || contact.maxMsgId < latestMsgKey) {
						contact.maxMsgId = latestMsgKey;
						contact.save();
					}
				}
			}
		}

		// This is reached when the response has items and at least one row was saved, or when the
		// response has no items at all. An empty modules list returns earlier after its own call.
		onHistoryReady();
	}

	public abstract void onHistoryReady();
}
