/*
 * Posts a group vote into a group chat. runDbOperation builds a GROUP_VOTE message in the room for
 * groupId, marked as sending from the current user, and attaches groupVote. It saves the message
 * and passes a model to sendAndShow. groupId and groupVote are set before the request runs;
 * onResultReady does nothing.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupVote;
import com.meltavex.chimesns.android.utils.Variables;

final class ChatMessageModel$7 extends SampleDBUIRequest {
    String groupId;
    GroupVote groupVote;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        // The room is found by the same groupId that becomes the session id.
        Room room = Room.getRoom(groupId, "");
        MessageHistory newmsg = new MessageHistory();
        newmsg.direction = MessageDirection.SEND_TO_SERVER;
        newmsg.source = MessageSource.GROUP;
        newmsg.sessionId = groupId;
        newmsg.status = MessageStatus.SEND_ING;
        newmsg.fname = Variables.userName;
        newmsg.type = MessageType.GROUP_VOTE;
        newmsg.room = room;
        newmsg.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
        // groupVote is attached as given before save, so the saved row and the model built next
        // both carry it.
        newmsg.groupVote = groupVote;
        newmsg.save();
        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newmsg);
        // The groupId string is parsed to a long to pick the chat list, so a non-numeric id throws
        // after save.
        ChatMessageModel.sendAndShow(chatMessageModelImpl, Long.parseLong(groupId));
    }

}
