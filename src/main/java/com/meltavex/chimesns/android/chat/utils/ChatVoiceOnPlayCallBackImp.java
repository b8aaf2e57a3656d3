package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;

/**
 * Shows a voice message as playing (animation and remaining seconds) while VoiceManager plays it,
 * and moves on to the next unplayed voice when it has played to the end.
 */
public class ChatVoiceOnPlayCallBackImp implements VoiceManager.OnPlayCallBack {

    private final ChatListAdapter adapter;
    private final ChatMessageModel message;

    public ChatVoiceOnPlayCallBackImp(ChatListAdapter adapter, ChatMessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onPlayStart() {
        adapter.currentVoiceModel = message;
        message.hasPlayed = true;
        message.playStartTime = System.currentTimeMillis();
        message.setState(2);
        message.notifyRedraw(3, 0);
        adapter.startToUpdateTime(message);
        adapter.initAutoPlayList(message);
    }

    @Override
    public void onPlayStop(boolean completed) {
        adapter.stopToUpdateTime(message);
        message.setState(3);
        if (adapter.currentVoiceModel == message) {
            adapter.currentVoiceModel = null;
        }
        if (completed) {
            adapter.playNext();
        }
    }
}
