/*
 * Handles the cold-start reply. buildColdStartRequest makes a get IQ asking for 10 items, and
 * handleResponse treats the reply as an Iq and stores it. For each returned item, the message node
 * becomes history rows that are saved. The item's highest message key is then written back as the
 * maxMsgId of its room or contact.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.talk.actions.action.responsable.BaseIqResponseActionHandler;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

import java.util.List;

/**
 * 冷启动消息的响应
 *
 */
public class LatestUserMsg extends BaseIqResponseActionHandler {
	public static Iq buildColdStartRequest()
    {
		Iq request = new Iq();
		request.type = "get";
    	request.query = new Query();
    	request.query.xmlns = "http://chat.talk.meltavex.com/coldstart";
    	Item item = new Item();
    	item.count = "10";
    	request.query.items.add(item);
    	return request;
    }
	
	public void saveLatestMessages(Iq iq){
		for(Item item:iq.query.items){
			List<MessageHistory> mhs = MessageHistory.getModulesFromNode(item.message);
			for(MessageHistory mh : mhs){
				mh.save();
			}
			// The first history sets the source and session id for the whole item, so get(0) needs
			// at least one history per item.
			MessageSource source = mhs.get(0).source;
			String sessionId = mhs.get(0).sessionId;
			long maxMsk = mhs.get(0).msgKey;
			// e.g. keys 12, 15 and 9 give 15.
			for(MessageHistory mh: mhs){
				if(mh.msgKey > maxMsk) maxMsk = mh.msgKey;
			}
			if(source == MessageSource.GROUP){
				Room room = Model.load(Room.class, "room_id = ?", sessionId);
				// maxMsgId only moves forward: a stored 14 with a new 15 becomes 15, while a
				// stored 20 stays. A missing row is skipped.
				if(room != null && (room.maxMsgId == null || room.maxMsgId < maxMsk)){
					room.maxMsgId = maxMsk;
					room.save();
				}
			}else{
				Contact contact = Model.load(Contact.class, "userid = ?", sessionId);
				if(contact != null && ( contact.maxMsgId == null || contact.maxMsgId < maxMsk)){
					contact.maxMsgId = maxMsk;
					contact.save();
				}
			}
		}
		int localCount = BaseTalkDao.getTotalSessionCount();
		new StringBuilder("total count____").append(iq.query.items.size()).append("  localcount--").append(localCount);
	}
	
	@Override
	public void handleResponse(XMPPNode node) {
		Iq iq = (Iq)node;
		saveLatestMessages(iq);
	}
}
