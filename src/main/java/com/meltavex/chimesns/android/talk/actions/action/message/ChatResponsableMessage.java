package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.ResponsableNodeMessage;
import com.meltavex.chimesns.android.talk.ResponseActionHandler;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

public class ChatResponsableMessage extends ResponsableNodeMessage<Message, Ack> {

    public ChatResponsableMessage(Message node, ResponseActionHandler<Message, Ack> action) {
        super(node, action, true);
    }

    @Override
    public void onRetry(int currentRetryCount) {
        super.onRetry(currentRetryCount);
        Message n = getNode();
        n.retry = String.valueOf(currentRetryCount);
        setNode(n);
    }

}
