package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;

public interface IMessageProcessor<T extends IMessageNode> {

    /**
     * 获取数据库中消息状态信息.
     *
     * @return 消息状态信息
     */
    IGetLocalMsgInfo getLocalMsgInfo();


    /**
     * 处理消息.
     *
     * 1. 通过{@link IMessageProcessor#getLocalMsgInfo()} 获取最大消息id；
     * 2. 如果有在其它地方处理pending消息， 则更新pending为最新的；
     * 3. 如果server.max_msgid <= local.max_msgid 则不需要处理；
     * 4. 如果上一条消息的id(server.last_msgid) != local.max_id，
     * 则请求实体类中server.last_msgid对应的消息。
     *
     * @param node 服务器返回的实体
     * @param sessionId session的id
     * @param source 消息的来源
     */
    void process(T node, long sessionId, MessageSource source);

    /**
     * 完成所有消息处理完,可以进行后期处理.
     *
     * @param sessionId session id
     * @param isHandingLostMessages 如果为false表示处理的是正常消息
     */
    void onFinished(long sessionId, boolean isHandingLostMessages);

    /**
     * 处理新消息.
     *
     * @param node 服务器推送的消息.
     */
    void onNewMessage(T node);
}
