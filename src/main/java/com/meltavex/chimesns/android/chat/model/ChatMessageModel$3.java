/*
 * Creates the OPEN_SECRET_GIFT message that follows opening a secret gift. dbOperation takes the
 * gift's MessageHistory and builds a message of that type in the same single or group session,
 * with the gift's data0 as content. It copies the record id and gift level and state, stores the
 * sender's name and a text built from it, and saves the message. onDbResultInUi then passes the
 * model to sendAndShow with the original session id.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

 final class ChatMessageModel$3 extends DBInUiRequest {
     protected ChatMessageModel$3() {
         super(null);
     }

     @Override
     public Object dbOperation(Object param) {
         MessageHistory history = (MessageHistory) param;
         MessageSource source = history.source;
         // sessionId is parsed from a string field, so a non-numeric value throws
         // NumberFormatException before any message is made.
         Long sessionId = Long.valueOf(Long.valueOf(history.sessionId).longValue());
         MessageHistory historyAck = null;
         switch (source) {
             case SINGLE:
                 historyAck = ChatUtil.createSingleMessage(sessionId.longValue(), history.data0, "", MessageType.OPEN_SECRET_GIFT);
                 break;
             case GROUP:
                 historyAck = ChatUtil.createGroupMessage(Model.load(Room.class, "room_id=?", sessionId), history.data0, "",
                         MessageType.OPEN_SECRET_GIFT);
                 break;
         }
         if (historyAck == null) {
             return null;
         }
         // Record id, gift level and gift state carry the same values as the opened message.
         historyAck.recordId = history.recordId;
         historyAck.secretGiftLevel = history.secretGiftLevel;
         historyAck.secretGiftState = history.secretGiftState;
         // data0 is overwritten with the sender's name after creation, replacing the content given
         // to the factory. The model is built after save, so its data0 and extra1 match the saved
         // row.
         historyAck.data0 = history.fname;
         historyAck.data1 = "\u4f60\u9886\u53d6\u4e86" + history.fname + "\u7684\u793c\u7269!";
         historyAck.save();
         return new ChatMessageModel(historyAck);
     }

     @Override
     public void onDbResultInUi(Object param, Object result) {
         MessageHistory history = (MessageHistory) param;
         ChatMessageModel chatModel = (ChatMessageModel) result;
         if (chatModel != null) {
             // This both adds the message to an open chat list and sends it.
             ChatMessageModel.sendAndShow(chatModel, Long.valueOf(history.sessionId).longValue());
         }
     }
 }
