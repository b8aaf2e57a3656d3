/*
 * Click handler for the send button. Each click first sends a Chat-Send event and submits a
 * tracking record with the peer id and the current input text. Only when isCanSend is true does it
 * take the text and reset the input. It then broadcasts a birthday_bless intent carrying mUserId
 * and queues ChatContentFragment$ChatEvent$7$1 to save and send the message.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

class ChatContentFragment$ChatEvent$7 implements View.OnClickListener {
    final ChatContentFragment.ChatEvent outer;

    ChatContentFragment$ChatEvent$7(ChatContentFragment.ChatEvent chatEvent) {
        this.outer = chatEvent;
    }

    @Override
    public void onClick(View v) {
        new GTMEventSender.EventBuilder()
        .setCategory("Chat-Send")
        .setAction("Text Area")
        .send();
        // Both events are sent before the isCanSend check, so they also fire on clicks that send
        // nothing.
        new CommonHidePointHttpService(null)
        .setBusiness(CommentConstants.chat)
        .setRelatedPage(CommentConstants.chatDetails)
        .setBehavior(CommentConstants.messageSent)
        .setOperateObject(""+outer.this$0.mUserId)
        .setValue(outer.this$0.mEditText.getText().toString())
        .submit();
        if (this.outer.this$0.isCanSend) {
            // The button is disabled and re-enabled within this same call, before the database
            // request is queued.
            this.outer.this$0.mSendButton.setClickable(false);
            this.outer.this$0.mSendButton.setEnabled(false);
            // The text is read before resetEditText runs, so the request gets the text as it was
            // typed.
            String text = this.outer.this$0.mEditText.getText().toString();
            L.log("build MessageHistory to_id:%d, type:%s", this.outer.this$0.mUserId, this.outer.this$0.mChatType.name());
            this.outer.this$0.resetEditText();
            this.outer.this$0.mSendButton.setClickable(true);
            this.outer.this$0.mSendButton.setEnabled(true);

            Intent intent = new Intent();
            intent.setAction("birthday_bless");
            intent.putExtra("mUserId",this.outer.this$0.mUserId);
            RenrenApplication.getContext().sendBroadcast(intent);
            DBEvent.sendDbRequest(new ChatContentFragment$ChatEvent$7$1(this, text));
        }
    }
}
