/*
 * Base for handlers of incoming XMPP nodes of one class T: a subclass decides in shouldHandle
 * whether a node is its own and does the work in handle. The stored node class lets callers test a
 * node's type before calling shouldHandle, and dispatch casts a node of unknown static type to T
 * before handle. Three shared checks report whether an Iq, Message or Presence is an error reply.
 */
package com.meltavex.chimesns.android.talk;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * 表示对收到的一个节点的处理动作：
 *
 * 1. predicate (shouldHandle): 用于确定这个Action是否真的是一个要求的Action
 *
 * 2. handler (handle): 确定以后就根据实际情况进行操作
 *
 */

public abstract class Action<T extends XMPPNode> {
    public static final ICheckErrorCode<Iq> checkIqError = new ICheckErrorCode<Iq>() {
        @Override
        public final boolean isError(Iq i) {
            // True only when type is "error" and the query carries an error; a node without a
            // query throws NullPointerException here instead of returning false.
            return "error".equals(i.type) && i.query.error != null;
        }
    };
    public static final ICheckErrorCode<Message> checkMessageError = new ICheckErrorCode<Message>() {
        @Override
        public final boolean isError(Message i) {
            // Same rule as for Iq, but the error is read from the x child, which must not be null.
            return "error".equals(i.type) && i.x.error != null;
        }
    };
    public static final ICheckErrorCode<Presence> checkPresenceError = new ICheckErrorCode<Presence>() {
        @Override
        public final boolean isError(Presence i) {
            return "error".equals(i.type) && i.x.error != null;
        }
    };

    /**
     * Must be the runtime class of T, since dispatch and ActionDispatcher's type test both rely on
     * it.
     */
    protected Class<T> nodeClass;
    public abstract boolean shouldHandle(T node) throws Exception;

    public Action(Class<T> cls) {
        nodeClass = cls;
    }

    public abstract void handle(T node);

    /**
     * 这个消息是否一次性
     */
    public boolean isOneShot() {
        return false;
    }
    
    public final Class<T> getNodeClass() {
        return nodeClass;
    }

    /**
     * 将节点转换为本Action的节点类型后交给handle处理
     */
    public final void dispatch(final XMPPNode node) {
        // Throws ClassCastException if node is not a T; ActionDispatcher tests the type before
        // pairing an action with a node.
        handle(nodeClass.cast(node));
    }

    public boolean isResponseAction() {
        return false;
    }

    public interface ICheckErrorCode<T extends XMPPNode> {
        public abstract boolean isError(T stanza);
    }
}
