package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;

/**
 * Takes a downloaded voice off the download queue, plays it if the user tapped it while it was
 * loading, and starts the next download.
 */
public class ChatVoiceDownLoadImpl implements ChatVoiceDownLoadCallBack {

    private final ChatMessageModel message;
    private final ChatListAdapter adapter;

    public ChatVoiceDownLoadImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    public void onDownloadSuccess() {
        ChatListAdapter.sDownloadMessages.remove(message);
        if (message.isPlaying) {
            message.isPlaying = false;
            adapter.nextVoiceModel = null;
            VoiceManager.stopPrevious();
            VoiceManager.play(message.history.data2, new ChatVoiceOnPlayCallBackImp(adapter, message));
        }
        adapter.notifyDataSetChanged();
        adapter.downloadNext();
    }

    @Override
    public void onDownloadFailed() {
        ChatListAdapter.sDownloadMessages.remove(message);
        message.isPlaying = false;
        adapter.downloadNext();
    }

    @Override
    public void onDownloadError() {
        onDownloadFailed();
    }
}
