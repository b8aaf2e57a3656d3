/*
 * Builds and sends a SECRET_GIFT_RESET message in reply to a gift message. dbOperation creates it
 * in the same single or group session and copies the gift's record id, level and state. It keeps
 * the request id from data1 and puts the sender name in data0, then saves it and returns a model.
 * onDbResultInUi sends that model with send2 without adding it to a chat list.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

 final class ChatMessageModel$4 extends DBInUiRequest {
     protected ChatMessageModel$4() {
         super(null);
     }

     @Override
     public Object dbOperation(Object param) {
         MessageHistory history = (MessageHistory) param;
         MessageSource source = history.source;
         Long sessionId = Long.valueOf(Long.valueOf(history.sessionId).longValue());
         // data1 is read before the reply is made, so that it can be copied into the reply's
         // data1.
         String requestUuid = history.data1;
         MessageHistory historyAck = null;
         switch (source) {
             case SINGLE:
                 historyAck = ChatUtil.createSingleMessage(sessionId.longValue(), history.data0, "", MessageType.SECRET_GIFT_RESET);
                 break;
             case GROUP:
                 historyAck = ChatUtil.createGroupMessage(Model.load(Room.class, "room_id=?", sessionId), history.data0, "",
                         MessageType.SECRET_GIFT_RESET);
                 break;
         }
         if (historyAck == null) {
             return null;
         }
         historyAck.recordId = history.recordId;
         historyAck.secretGiftLevel = history.secretGiftLevel;
         historyAck.secretGiftState = history.secretGiftState;
         historyAck.data1 = requestUuid;
         // The sender's name replaces the content passed to the factory. The model is built after
         // save, so its data0 and extra1 hold these final values.
         historyAck.data0 = history.fname;
         historyAck.save();
         return new ChatMessageModel(historyAck);
     }

     @Override
     public void onDbResultInUi(Object param, Object result) {
         ChatMessageModel chatModel = (ChatMessageModel) result;
         if (chatModel != null) {
             chatModel.send2(false);
         }
     }
 }
