/*
 * Contract for nodes that expose a message id and a last message id.
 */
package com.meltavex.chimesns.android.talk.xmpp;

public interface IMessageNode {

	public String getMsgId();
	public String getLastMsgId();
}
