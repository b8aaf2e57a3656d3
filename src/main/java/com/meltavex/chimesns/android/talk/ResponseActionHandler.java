/*
 * Action for a reply node Resp to a request node Req: handle sends error replies to onMatched and
 * all other replies to onResponse, and isResponseAction always returns true.
 * ResponsableNodeMessage, when built with this handler, asserts message is still null, then stores
 * itself in message and its request node in currentNode, so one handler is tied to one request
 * message.
 */
package com.meltavex.chimesns.android.talk;

import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * 定义了一个响应的action，其中有个成员变量代表的是原始的message。
 *
 * @param <Req> 请求节点类型
 * @param <Resp> 响应节点类型
 */
public abstract class ResponseActionHandler<Req extends XMPPNode, Resp extends XMPPNode> extends Action<Resp> {

    protected Req currentNode;
    IMessage<Req> message = null;

    public ResponseActionHandler(Class<Resp> cls) {
        super(cls);
    }


    /**
     * 指定数据过来后的具体执行
     */
    @Override
    final public void handle(Resp node) {
        try {
            // Any exception from the check or the callbacks is printed and swallowed, so a failing
            // handler never reaches the caller of dispatch.
            if (isError(node)) {
                onMatched(node);
                return;
            }
            onResponse(node);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    abstract public void onResponse(Resp node);
    /**
     * Empty by default, so error replies are dropped unless a subclass overrides this.
     */
    public void onMatched(Resp node) {}
    @Override
    final public boolean isResponseAction() {
        return true;
    }
    /**
     * 检测Node是不是Error。
     */
    public boolean isError(Resp node) {
        // Node types other than Iq, Message and Presence count as not errors; an exception in a
        // check, such as a missing query or x child, also yields false.
        try {
            if (node instanceof Iq) {
                return Action.checkIqError.isError((Iq)node);
            } else if (node instanceof Message) {
                return Action.checkMessageError.isError((Message)node);
            } else if (node instanceof Presence) {
                return Action.checkPresenceError.isError((Presence)node);
            }
        } catch(Throwable e) {
            // do nothing, return false
        }
        return false;
    }
}
