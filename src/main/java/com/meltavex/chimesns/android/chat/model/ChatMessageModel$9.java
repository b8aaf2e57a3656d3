/*
 * Records and sends a group notice that an LBS activity was created. runDbOperation creates a
 * LBS_GROUP_CREATE_ACTIVITY message in room and copies the activity's id, subject, time and
 * address into data0, data1, data2 and data5. It then saves the message and passes it to
 * sendAndShow.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.LbsActivity;

final class ChatMessageModel$9 extends SampleDBUIRequest {
    Room room;
    LbsActivity val$lbsActivity;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        MessageHistory newMessage = ChatUtil.createGroupMessage(room, "", "",
                MessageType.LBS_GROUP_CREATE_ACTIVITY);
        newMessage.data0 = this.val$lbsActivity.id.getValue();
        newMessage.data1 = this.val$lbsActivity.subject.getValue();
        newMessage.data2 = this.val$lbsActivity.time.getValue();
        newMessage.data5 = this.val$lbsActivity.location.address.getValue();

        // The model is built after the four fields are set but before save, so its data0 and
        // extras already hold the activity values.
        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newMessage);
        newMessage.save();
        // room.roomId must parse as a long to find the chat list.
        ChatMessageModel.sendAndShow(chatMessageModelImpl, Long.parseLong(room.roomId));
    }

}
