/*
 * Applies each send outcome for a voice chat message to the message state and to the adapter's
 * update view. Finish and failure send a redraw first. Then, unless the state is 2, each outcome
 * sets a new state and, when an adapter is present, removes the message from mUpdateView.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

public class VoiceSendImpl implements MessageSendCallBack{

    ChatMessageModel message;
    ChatListAdapter adapter;

    public VoiceSendImpl(ChatMessageModel message, ChatListAdapter adapter){
        this.message = message;
        this.adapter = adapter;
    }
    @Override
    public final void onSendFinish(boolean isSuccess) {
        message.notifyRedraw(6, 0);
        // State 2 returns early, so the message keeps its state and stays registered with
        // mUpdateView. The redraw above has already been sent.
        if (message.state == 2){
            return ;
        }
        // Finish and failure both set state 3, cancel sets state 0; each takes the message off the
        // redraw loop.
        message.setState(3);
        if(adapter != null){
            adapter.mUpdateView.removeModel(message);
        }

    }

    @Override
    public final void onSendFailed() {
        // 更新列表状态
        message.notifyRedraw(7, 0);
        if (message.state == 2){
            return ;
        }
        message.setState(3);
        if(adapter != null){
            adapter.mUpdateView.removeModel(message);
        }

    }

    @Override
    public final void onSendCancel() {
        // Unlike finish and failure, cancel sends no redraw before the state check.
        if (message.state == 2){
            return ;
        }
        message.setState(0);
        // With a null adapter only the state changes.
        if(adapter != null){
            adapter.mUpdateView.removeModel(message);
        }

    }

}
