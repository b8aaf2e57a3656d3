/*
 * Pairs each incoming node with every registered action that accepts it and posts each pair as an
 * ACTION message to the event handler thread. Nodes are walked in list order and actions in the
 * order of ActionEvent.actions, so one node can yield several messages, one per matching action.
 * The handling is done by whatever receives the message, not in this call.
 */
package com.meltavex.chimesns.android.talk;

import android.os.Message;
import android.util.Pair;

import com.meltavex.chimesns.android.talk.eventhandler.EventHandlerThread;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

import java.util.List;

@SuppressWarnings("unchecked")
public final class ActionDispatcher {

    public static <NODE extends XMPPNode> void dispatchNodes(List<NODE> routes) {
        /**
         * 在这里拆解出每一条请求，然后每一条请求与Action集合进行匹配，如果是个成功的匹配，我们就直接抛到对应的handler里面去。
         */
        for (NODE route : routes) {
            for (Action<? extends XMPPNode> action : ActionEvent.actions) {
                if (matches(action, route)) {
                    //这里表示就是action成功的匹配了route。进入这步了，那么就会进行分发了。
                    Message msg = EventHandlerThread.getMessage(
                            EventType.ACTION);
                    // 消息子类型：将 (action, node) 交给 action 处理
                    msg.arg1 = 6;
                    // The receiver reads msg.obj as this Pair, action first, node second.
                    msg.obj = new Pair<Action<? extends XMPPNode>, NODE>(action, route);
                    msg.sendToTarget();
                }
            }
        }
    }

    // 节点类型与action要求的类型一致，且action接受该节点时才算匹配；任何异常都视为不匹配
    private static <U extends XMPPNode> boolean matches(Action<U> action, XMPPNode node) {
        try {
            // The isInstance test runs first so the unchecked cast to U only reaches shouldHandle
            // with a node of the action's class; an exception from shouldHandle counts as no match
            // and does not stop the loop.
            if (action.getNodeClass().isInstance(node) && action.shouldHandle((U) node)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

}
