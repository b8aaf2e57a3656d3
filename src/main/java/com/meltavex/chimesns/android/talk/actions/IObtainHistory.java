package com.meltavex.chimesns.android.talk.actions;

import com.meltavex.chimesns.android.talk.db.MessageSource;

/**
 * When isValid returns false, getHistoryMessage asks the server even if local rows fill the limit.
 */
public interface IObtainHistory {

    /**
     * @return 对应代表取历史的消息KEY
     */
    String getMsgkey();

    /**
     * @return type + to_id两个字段决定一个会话
     */
    String getSessionId();

    /**
     * 获得消息的来源 可为单聊来源，组聊来源
     */
    MessageSource getSource();

    /**
     * @return 该次取历史是否有效
     */
    boolean isValid();
}
