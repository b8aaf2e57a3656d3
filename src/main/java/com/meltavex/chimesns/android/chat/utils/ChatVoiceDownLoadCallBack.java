package com.meltavex.chimesns.android.chat.utils;

/**
 * Outcome of a voice file download. Called on the main thread.
 */
public interface ChatVoiceDownLoadCallBack {

    void onDownloadSuccess();

    /**
     * The download ended but left no usable file.
     */
    void onDownloadFailed();

    /**
     * The server or the file write reported an error.
     */
    void onDownloadError();
}
