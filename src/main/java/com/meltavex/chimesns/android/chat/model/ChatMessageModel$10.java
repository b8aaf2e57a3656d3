/*
 * Records and sends a group notice that an LBS activity is cancelled. runDbOperation creates a
 * LBS_GROUP_CANCEL_ACTIVITY message in room, fills it from the activity, saves it and passes it to
 * sendAndShow; onResultReady does nothing.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.LbsActivity;

final class ChatMessageModel$10 extends SampleDBUIRequest {
    Room room;
    LbsActivity val$lbsActivity;

    @Override
    public void onResultReady() {
    }

    @Override
    public void runDbOperation() {
        MessageHistory newMessage = ChatUtil.createGroupMessage(room, "", "",
                MessageType.LBS_GROUP_CANCEL_ACTIVITY);

        ChatMessageModel chatMessageModelImpl = new ChatMessageModel(newMessage);
        // The activity id, subject, time and address go into data0, data1, data2 and data5. The
        // model above was built first, so its own fields miss these values, but the saved history
        // that send2 sends carries them.
        newMessage.data0 = this.val$lbsActivity.id.getValue();
        newMessage.data1 = this.val$lbsActivity.subject.getValue();
        newMessage.data2 = this.val$lbsActivity.time.getValue();
        newMessage.data5 = this.val$lbsActivity.location.address.getValue();
        newMessage.save();

        // room.roomId must parse as a long; sendAndShow uses it to find the open chat list for
        // this room.
        ChatMessageModel.sendAndShow(chatMessageModelImpl, Long.parseLong(room.roomId));
    }

}
