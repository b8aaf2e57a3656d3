package com.meltavex.chimesns.android.talk.actions.action.message;

public interface IGetLocalMsgInfo {

    /**
     * 设置会话 id 的 pending msg id.
     *
     * @param sessionId 会话id
     * @param pendingMsgId msgid
     */
    void setPendingMsgId(long sessionId, long pendingMsgId);

    /**
     * 获取某个会话的 pending msg id.
     *
     * @param sessionId 会话id
     * @return pendingMsgId msgid
     */
    long getPendingMsgId(long sessionId);


    /**
     * 设置会话的最大消息id.
     *
     * @param sessionId 会话id
     * @param maxMsgId msgid
     */
    void setMaxMsgId(long sessionId, long maxMsgId);

    /**
     * 获取会话的最大消息id.
     *
     * @param sessionId 会话id
     * @return msgId msgid
     */
    long getMaxMsgId(long sessionId);

    /**
     * 把会话置为未读.
     *
     * @param sessionId id
     */
    void markUnread(long sessionId);

}
