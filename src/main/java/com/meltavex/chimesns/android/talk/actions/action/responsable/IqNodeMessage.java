/*
 * Pairs an outgoing Iq with the handler that receives its Iq reply; ObtainMessageImpl uses it to
 * chain its fetch requests. Status changes only pass through to the parent.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.ResponsableNodeMessage;
import com.meltavex.chimesns.android.talk.ResponseActionHandler;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;

public class IqNodeMessage extends ResponsableNodeMessage<Iq, Iq> {

	public IqNodeMessage(Iq nodeToSend, ResponseActionHandler<Iq, Iq> responseHandler) {
		super(nodeToSend, responseHandler);
	}

	@Override
	public void onStatusChanged(int status) {
		super.onStatusChanged(status);
	}
}
