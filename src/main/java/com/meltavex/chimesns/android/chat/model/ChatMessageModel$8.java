/*
 * Shares a photo album into a group chat as a GROUP_FEED message. runDbOperation creates a group
 * message in room and builds a GroupFeed from sourceId, description, album and the current user.
 * It then saves the message and passes it to sendAndShow. All four fields are set before the
 * request runs.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.Album;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.utils.Variables;

final class ChatMessageModel$8 extends SampleDBUIRequest {
    Room room;
    Album album;
    String sourceId;
    String description;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        MessageHistory newmsg;
        newmsg = ChatUtil.createGroupMessage(room, "", "",
                MessageType.GROUP_FEED);

        GroupFeed groupFeed = new GroupFeed();
        groupFeed.newsFeedSourceId = sourceId;
        groupFeed.groupId = room.roomId;
        // The feed type depends on the photo count: with 3 photos size() > 1 picks "1622", and
        // with 1 or 0 photos it falls to "1621". album.photos and its list must not be null.
        if (album.photos.photoList.size() > 1) {
            groupFeed.newsFeedType = "1622";
        } else {
            groupFeed.newsFeedType = "1621";
        }
        groupFeed.newsFeedUserId = String.valueOf(Variables.userId);
        groupFeed.newsFeedUserName = Variables.userName;
        groupFeed.description = description;
        groupFeed.album = new Album();
        groupFeed.album = album;
        groupFeed.isShare = "0";
        // The feed is attached before save, so the saved row and the model both carry it.
        newmsg.groupFeed = groupFeed;
        newmsg.save();
        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newmsg);
        // room.roomId serves both as the feed's group id and, parsed to a long, as the chat list
        // key.
        ChatMessageModel.sendAndShow(chatMessageModelImpl, Long.parseLong(room.roomId));
    }

}
