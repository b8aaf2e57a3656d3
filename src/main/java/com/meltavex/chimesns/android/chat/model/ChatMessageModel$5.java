/*
 * Builds and sends a CAPTURE_SREEN_SECRET message for a received message. dbOperation creates it
 * for the message's session and puts the request id from data1 and the message key into data1 and
 * data0. It saves the message and returns a model, which onDbResultInUi sends with send2.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

 final class ChatMessageModel$5 extends DBInUiRequest {
     protected ChatMessageModel$5() {
         super(null);
     }

     @Override
     public void onDbResultInUi(Object param, Object result) {
         ChatMessageModel chatModel = (ChatMessageModel) result;
         if (chatModel != null) {
             chatModel.send2(false);
         }
     }

     @Override
     public Object dbOperation(Object param) {
         MessageHistory history = (MessageHistory) param;
         Long sessionId = Long.valueOf(Long.valueOf(history.sessionId).longValue());
         Long messageKey = Long.valueOf(history.msgKey);
         String requestUuid = history.data1;
         // With no switch on source, the reply is always created as a single-chat message,
         // whatever the source of the incoming one, so dbOperation never returns null.
         MessageHistory historyAck = ChatUtil.createSingleMessage(sessionId.longValue(), "", "",
                 MessageType.CAPTURE_SREEN_SECRET);
         // The model is built before data0 and data1 are set, so only the saved history, which
         // send2 sends, carries the key and request id.
         ChatMessageModel result = new ChatMessageModel(historyAck);
         historyAck.data1 = requestUuid;
         historyAck.data0 = String.valueOf(messageKey);
         historyAck.save();
         return result;
     }
 }
