/*
 * Forwards each send outcome for a video chat message to the message as redraw notifications with
 * fixed codes. The adapter is stored but the callbacks never use it.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

public class VideoSendImpl implements MessageSendCallBack {
    public ChatMessageModel message = null;
    public ChatListAdapter adapter = null;

    public VideoSendImpl(ChatMessageModel message, ChatListAdapter adapter){
        this.message = message;
        this.adapter = adapter;
    }
    /**
     * The same two notifications are sent whatever value isSuccess has.
     */
    @Override
    public final void onSendFinish(boolean isSuccess) {
        // 更新列表状态
        message.notifyRedraw(17, 0);
        message.notifyRedraw(6, 0);

    }

    @Override
    public final void onSendFailed() {
        // 更新列表状态
        message.notifyRedraw(17, 0);
        message.notifyRedraw(7, 0);

    }

    @Override
    public final void onSendCancel() {
        // The extra notification with code 15 is sent only when the history record's data0 is
        // empty. Notification 8 follows in every case.
        if (TextUtils.isEmpty(message.history.data0)){
            message.notifyRedraw(15, 0);
        }
        message.notifyRedraw(8, 0);
    }
}
