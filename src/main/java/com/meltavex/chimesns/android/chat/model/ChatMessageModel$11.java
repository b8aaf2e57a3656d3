/*
 * Sends an app message into a single chat: runDbOperation creates an APPMSG message for sessionId,
 * attaches appMsg, saves it and passes a model of it to sendAndShow.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;

final class ChatMessageModel$11 extends SampleDBUIRequest {
    long sessionId;
    AppMsg appMsg;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        MessageHistory newmsg = ChatUtil.createSingleMessage(sessionId, "", "",
                MessageType.APPMSG);
        // appMsg is set before the model is built, so the constructor picks up its news items
        // whenever appMsg.newsItems is not null.
        newmsg.appMsg = appMsg;
        newmsg.save();
        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newmsg);
        ChatMessageModel.sendAndShow(chatMessageModelImpl, sessionId);
    }

}
