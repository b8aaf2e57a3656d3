/*
 * Builds and sends a READ_SECRET reply to a message. dbOperation takes the MessageHistory as its
 * parameter and creates a reply of that type in the same single or group session. It copies the
 * request id from data1 and the message key into the reply, saves it and returns a model of it.
 * onDbResultInUi receives that model and sends it.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

 final class ChatMessageModel$1 extends DBInUiRequest {
     protected ChatMessageModel$1() {
         super(null);
     }

     @Override
     public Object dbOperation(Object param) {
         MessageHistory history = (MessageHistory) param;
         MessageSource source = history.source;
         Long sessionId = Long.valueOf(Long.valueOf(history.sessionId).longValue());
         String requestUuid = history.data1;
         Long messageKey = Long.valueOf(history.msgKey);
         MessageHistory historyAck = null;
         // Only SINGLE and GROUP sources produce a reply; for any other source historyAck stays
         // null, dbOperation returns null and onDbResultInUi sends nothing.
         switch (source) {
             case SINGLE:
                 historyAck = ChatUtil.createSingleMessage(sessionId.longValue(), "", "", MessageType.READ_SECRET);
                 break;
             case GROUP:
                 // For a group, the Room is loaded by a room_id equal to the session id.
                 historyAck = ChatUtil.createGroupMessage(Model.load(Room.class, "room_id=?", sessionId), "", "", MessageType.READ_SECRET);
                 break;
         }
         if (historyAck == null) {
             return null;
         }
         // The model copies data0 and data1 when it is built, so its data0 and extra1 hold the
         // values from before the two assignments below; send2 works from history, which is saved
         // with them.
         ChatMessageModel result = new ChatMessageModel(historyAck);
         historyAck.data1 = requestUuid;
         historyAck.data0 = String.valueOf(messageKey);
         historyAck.save();
         return result;
     }

     @Override
     public void onDbResultInUi(Object param, Object result) {
         ChatMessageModel chatModel = (ChatMessageModel) result;
         if (chatModel != null) {
             // The false argument is the privacy flag that send2 passes to getMessageNode.
             chatModel.send2(false);
         }
     }
 }
