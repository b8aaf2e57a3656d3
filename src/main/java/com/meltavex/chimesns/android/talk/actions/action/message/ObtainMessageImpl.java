/*
 * Saves one conversation's newly fetched messages into local history and keeps that history in
 * step with the server. The constructor picks the bookkeeping for this source: room ids for GROUP,
 * contact ids for every other source. onMessagesReceived sorts the batch and checks whether it
 * joins onto the local copy; if it does not, it wipes the stored rows first. It then saves the
 * batch, adjusts unread counts, advances the stored max id and re-keys failed sends. If the server
 * still holds newer messages, it sends another request answered by a fresh instance, so paging
 * goes one reply at a time.
 */
package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObtainMessageImpl extends ObtainMessage {

	/**
	 * Set on each non-empty batch: true when the oldest fetched message does not join onto the
	 * newest stored one.
	 */
	boolean localGap = false;
	final long toId;
	final MessageSource source;
	final boolean notifyUnread;
	/**
	 * Chosen once in the constructor; every read and write of the max and pending ids goes through
	 * it.
	 */
	final IGetLocalMsgInfo localMsgInfo;

	public ObtainMessageImpl(long toId, MessageSource source,
			boolean notifyUnread) {
		super();
		this.toId = toId;
		this.source = source;
		this.notifyUnread = notifyUnread;
		switch (this.source) {
		case GROUP:
			localMsgInfo = BaseSendAction.roomMsgInfo;
			break;
		default:
			localMsgInfo = BaseSendAction.contactMsgInfo;
			break;
		}
	}

	/**
	 * One server node may yield several rows; each is marked as unplayed audio and saved on its
	 * own, and the rows are returned so unread counts can be taken from them.
	 */
	private static List<MessageHistory> saveHistories(Message message) {
		List<MessageHistory> histories = MessageHistory
				.getModulesFromNode(message);
		MessageHistory.setAudioPlayed(histories, false);
		for (MessageHistory history : histories) {
			history.save();
		}
		return histories;
	}

	/**
	 * 保存获取到的最新消息；若与本地消息无法衔接，先清除本地该会话的有效消息，
	 * 若服务器仍有未取回的消息则继续请求。
	 */
	@Override
	public void onMessagesReceived(List<Message> messages) {
		// An empty batch leaves everything untouched: nothing is saved, the max id stays, and no
		// follow-up request or read report is sent.
		if (messages.isEmpty())
			return;

		String sessionId = String.valueOf(toId);

		final long localLastMsgid = localMsgInfo.getMaxMsgId(toId);
		
		// The sort changes the caller's list in place. Index 0 then holds the smallest predecessor
		// key, and the last element is later read as the newest message.
		Collections.sort(messages, lastMsgKeyComparator);
		long remoteBegin = Long.parseLong(messages.get(0).lastMsgkey);
		TalkDebugLog.log("获取最新消息中的最旧的lastMsgid(%d)", remoteBegin);

		List<MessageHistory> newHistories = new ArrayList<MessageHistory>();

		// Example: the local max is 120 and the oldest fetched message's lastMsgkey is 150, so 120
		// < 150 and messages in between are missing, which counts as a gap. A lastMsgkey of 120
		// joins exactly, so there is no gap.
		localGap = localLastMsgid < remoteBegin;
		boolean clearCurrentSession = false;

		if (localGap) {
			TalkDebugLog.log("本地拼接失败，清除session(%d)下的有效消息", toId);
			clearCurrentSession = true;
			// Removes received rows and finished sent rows for this conversation and source. Rows
			// still marked as sending are kept.
			new Delete().from(MessageHistory.class)
					.where("to_id = ? and (direction = ? or (direction = ? and status <> ?)) and msg_source = ?",
							toId, MessageDirection.RECV_FROM_SERVER,
							MessageDirection.SEND_TO_SERVER,
							MessageStatus.SEND_ING, source).execute();
		}

		for (Message message : messages) {
			List<MessageHistory> histories = saveHistories(message);
			newHistories.addAll(histories);
		}

		if (notifyUnread) {
			// After a gap the old rows are gone, so the count is replaced rather than added.
			// Example: 3 stored unread and 2 new gives 2 after a gap, otherwise 5.
			int unreadCount = MessageHistory.getUnreadCount(newHistories);
			switch (source) {
			case GROUP: {
				// Assumes the saved batch produced at least one row, and that its first row
				// carries the room.
				Room room = newHistories.get(0).room;
				room.unreadCount = clearCurrentSession ? unreadCount
						: room.unreadCount + unreadCount;
				TalkDebugLog.log(
						"[obtain message] set room(%s).unreadCount = %d",
						room.roomId, room.unreadCount);
				room.save();
			}
				break;
			case SINGLE: {
				// The contact is found by the first row's sessionId; if no contact row exists, the
				// unread count is not stored anywhere.
				Contact contact = Model.load(Contact.class, "userid = ?" ,
						newHistories.get(0).sessionId);
				if (contact != null) {
					contact.unreadCount = clearCurrentSession ? unreadCount
							: contact.unreadCount + unreadCount;
					TalkDebugLog.log(
							"[obtain message] set contact(%s).unreadCount = %d",
							contact.userId, contact.unreadCount);
					contact.save();
				}
			}
				break;
			}
			if (localGap) {
				// Only recorded when unread notification is on and this batch left a gap.
				BaseTalkDao.setSnFlag(source, sessionId, true);
			}
		}

		// After the ascending sort the last message is the newest, so its msgkey becomes the new
		// local max.
		long lastEnd = Long.parseLong(messages.get(messages.size() - 1).msgkey);
		localMsgInfo.setMaxMsgId(toId, lastEnd);
		// Failed sends still keyed 0 in this conversation take the new max key, placing them at
		// the current end instead of at 0.
		new Update(MessageHistory.class)
				.set("msg_key = ?", lastEnd)
				.where("to_id = ? and msg_source = ? and msg_key = ? and status = ?",
						toId, source, 0,
						MessageStatus.SEND_FAILED).execute();

		long pendingEnd = localMsgInfo.getPendingMsgId(toId);
		TalkDebugLog.log("保存完成：local.last=%d, pending=%d", lastEnd, pendingEnd);
		// Example: pending 300 and lastEnd 250 sends another request starting after 250. Pending
		// 250 or less ends the chain.
		if (pendingEnd > lastEnd) {
			new IqNodeMessage(buildLatestRequest(source, toId, lastEnd),
					new ObtainMessageImpl(toId, source, notifyUnread)).send();
		}

		// A read report goes out only when this conversation is the one currently open.
		boolean foreground = SessionRecevier.isCurrentSession(sessionId, source);
		if (foreground) {
			Ack ack = MessageUtils.getReadReportNode(source, sessionId,
					foreground);
			new NodeMessage<Ack>(ack, EventType.DIRECT).send();
		}
	}

	// 最新消息实现Comparator
	// subject:按照lastMsgid升序排序
	// object:最新消息队列
	static final Comparator<Message> lastMsgKeyComparator = new Comparator<Message>() {
		// Both keys are parsed as longs and their difference decides the order; an unparsable key
		// throws NumberFormatException.
		public int compare(final Message message1, final Message message2) {
			long lastmsgId1 = Long.parseLong(message1.lastMsgkey);
			long lastmsgId2 = Long.parseLong(message2.lastMsgkey);
			return (int) (lastmsgId1 - lastmsgId2);
		}
	};

}
