/*
 * Creates and queues a secret-gift message for one-to-one chats. dbOperation builds a SECRET_GIFT
 * history, with recordId as its text, for the current peer only when mChatType is SINGLE. For
 * GROUP it shows a toast saying group chats do not yet support private images, and any other type
 * yields null. onDbResultInUi stops on null, copies the gift fields and both user ids onto the
 * history, and hands the model to ChatContentFragment$37$1 to save and send.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

class ChatContentFragment$37 extends DBInUiRequest {
    final ChatContentFragment chatFragment;
    /**
     * These gift details are carried from construction; onDbResultInUi copies each of them onto
     * the new history row.
     */
    final String recordId;
    final String secretGiftActurl;
    final String secretGiftActurlForIos;
    final String secretGiftImg;
    final String secretGiftLevel;
    final String secretGiftName;
    final String secretGiftPostscript;
    final String secretGiftState;

    ChatContentFragment$37(ChatContentFragment chatFragment, String recordId, String secretGiftState, String secretGiftPostscript, String secretGiftImg, String secretGiftActurl, String secretGiftActurlForIos, String secretGiftName, String secretGiftLevel) {
        super(null);
        this.chatFragment = chatFragment;

        this.recordId = recordId;
        this.secretGiftState = secretGiftState;
        this.secretGiftPostscript = secretGiftPostscript;
        this.secretGiftImg = secretGiftImg;
        this.secretGiftActurl = secretGiftActurl;
        this.secretGiftActurlForIos = secretGiftActurlForIos;
        this.secretGiftName = secretGiftName;
        this.secretGiftLevel = secretGiftLevel;

    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbOpResult) {
        MessageHistory dbop = (MessageHistory) dbOpResult;
        if (dbop == null) {
            return;
        }
        dbop.recordId = this.recordId;
        dbop.secretGiftState = this.secretGiftState;
        dbop.secretGiftPostscript = this.secretGiftPostscript;
        dbop.secretGiftImg = this.secretGiftImg;
        dbop.secretGiftActurl = this.secretGiftActurl;
        // The sender id comes from the global Variables.userId and the receiver from the
        // fragment's mUserId, and both are stored as strings.
        dbop.secretFromId = String.valueOf(Variables.userId);
        dbop.secretToId = "" + this.chatFragment.mUserId;
        dbop.secretGiftActurlForIos = this.secretGiftActurlForIos;
        dbop.secretGiftName = this.secretGiftName;
        dbop.secretGiftLevel = this.secretGiftLevel;
        // data0 also carries recordId, besides the recordId field and the text given in
        // dbOperation.
        dbop.data0 = this.recordId;
        // secretServiceState is set to 2 for every gift sent from here.
        dbop.secretServiceState = 2;
        ChatMessageModel model = new ChatMessageModel(dbop);
        // The same model is passed twice, as the request object and as val$model.
        DBEvent.sendDbRequest(new ChatContentFragment$37$1(this, model, model));
    }

    @Override
    public Object dbOperation(Object obj) {
        MessageHistory dbop = null;
        switch (this.chatFragment.mChatType) {
            case SINGLE:
                dbop =  this.chatFragment.buildMessageHistory(this.chatFragment.mUserId, this.recordId, MessageType.SECRET_GIFT, 0, this.chatFragment.mChatType);
                break;
            case GROUP:
                Methods.showToastWithFlag("群聊暂时不支持发私密图片", false);
                break;
            default:
                break;
        }
        return dbop;
    }
}
