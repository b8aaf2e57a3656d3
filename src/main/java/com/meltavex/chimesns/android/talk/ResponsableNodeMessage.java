package com.meltavex.chimesns.android.talk;

import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

/**
 * This message represents an responsable message, the origin node
 * and the action will be paired and send to the event handler.
 *
 * 这个Message代表的是一个响应的message，初始的node和action对是要被发到事件handler里去处理的
 *
 */
public class ResponsableNodeMessage<Req extends XMPPNode, Resp extends XMPPNode> extends IMessage<Req> {
    //应该是一个Action
    final ResponseActionHandler<Req, Resp> kRespAction;
    final long kAddQueueTime;

    /**
     * withMsgTag defaults to false.
     */
    public ResponsableNodeMessage(Req node, ResponseActionHandler<Req, Resp> action) {
        this(node, action, false);
    }

    public ResponsableNodeMessage(Req node, ResponseActionHandler<Req, Resp> action, boolean withMsgTag) {
        super(node, EventType.ACTION, withMsgTag);
        kRespAction = action;
        // A handler is meant to belong to one message; the assert checks only when assertions are
        // enabled, otherwise the handler is repointed here.
        assert (kRespAction.message == null);
        kRespAction.message = this;
        // Gives the handler the request node it is answering.
        kRespAction.currentNode = kRespAction.message.getNode();
        // Wall-clock time in milliseconds at construction.
        kAddQueueTime = System.currentTimeMillis();
    }


    final public ResponseActionHandler<Req, Resp> getAction() {
        return kRespAction;
    }
    final public long getAddQueueTime() { return kAddQueueTime; }
    @Override
    public void onStatusChanged(int status) {
        // we do not need to handle this event
    }

    @Override
    public void onRetry(int retryCount) {
        // we do not need to handle this event
    }
}
