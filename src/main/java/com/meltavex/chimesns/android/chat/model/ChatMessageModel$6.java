/*
 * Shares a news feed item into a group chat. runDbOperation builds a GROUP_FEED message by hand in
 * the group's room, marked as sending from the current user. It attaches a GroupFeed made from
 * groupId, sourceId and description, saves the message and passes it to sendAndShow. The three
 * fields must be set before the request runs; onResultReady does nothing.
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
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.utils.Variables;

final class ChatMessageModel$6 extends SampleDBUIRequest {
    String groupId;
    String sourceId;
    String description;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        // The room is looked up by groupId, the same id that serves as the session id and, parsed
        // to a long, as the chat list key.
        Room room = Room.getRoom(groupId, "");
        MessageHistory newmsg = new MessageHistory();
        newmsg.direction = MessageDirection.SEND_TO_SERVER;
        newmsg.source = MessageSource.GROUP;
        newmsg.sessionId = groupId;
        newmsg.status = MessageStatus.SEND_ING;
        newmsg.fname = Variables.userName;
        newmsg.type = MessageType.GROUP_FEED;
        newmsg.room = room;

        // The speaker is the current user's Contact, built from the user id, name and head URL
        // held in Variables.
        newmsg.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);

        GroupFeed groupFeed = new GroupFeed();

        groupFeed.groupId = groupId;
        groupFeed.newsFeedType = "1620"; // 使用1620作为聊天的新鲜事
        groupFeed.newsFeedSourceId = sourceId;
        // The feed is credited to the current user, matching the message's speaker and fname.
        groupFeed.newsFeedUserId = String.valueOf(Variables.userId);
        groupFeed.newsFeedUserName = Variables.userName;
        groupFeed.description = description;
        groupFeed.isShare = "0";
        newmsg.groupFeed = groupFeed;
        newmsg.save();

        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newmsg);
        // groupId must parse as a long, or NumberFormatException is thrown after the message has
        // already been saved.
        ChatMessageModel.sendAndShow(chatMessageModelImpl, Long.parseLong(groupId));
    }

}
