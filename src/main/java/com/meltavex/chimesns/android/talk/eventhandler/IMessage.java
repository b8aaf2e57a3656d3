/*
 * Wraps an XML node to be sent as an event message. setNode finalizes the node and caches its XML
 * string; the send methods post this object as msg.obj to the event thread, with a status in arg1
 * and the message routed by its EventType. Retries and status changes are handed to subclass
 * hooks.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import android.os.Message;

import com.meltavex.chimesns.android.talk.utils.TLog;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

/**
 * 使用该类进行消息发送，消息为<代表该消息的xml对象>
 * 
 * @param <NODE>
 */
public abstract class IMessage<NODE extends XMPPNode> {
	private String mContent;
	private final EventType kType;
	private final boolean mNeedRetry;
	private int mRetryCount = 0;// 重试次数
	private NODE mNode;

	public IMessage(final NODE node, EventType type) {
		this(node, type, false);
	}

	public IMessage(final NODE node, EventType type, boolean needRetry) {
		mNeedRetry = needRetry;
		kType = type;
		setNode(node);
	}

	public final String getContent() {
		return mContent;
	}

	public final NODE getNode() {
		return mNode;
	}

	public final boolean needRetry() {
		return mNeedRetry;
	}

	public abstract void onRetry(int index);

	public abstract void onStatusChanged(int status);

	public final void retry() {
		// Incremented before onRetry, so the first retry passes index 1.
		int index = ++mRetryCount;
		onRetry(index);
	}

	public final void send() {
		TLog.writeLine("send:|" + mNode.toXMLString());
		// send and sendDelayed both post status 2; only send logs the XML.
		sendWithStatus(2, 0);
	}

	public final void sendDelayed(int delay) {
		sendWithStatus(2, delay);
	}

	public final void sendWithStatus(int status) {
		sendWithStatus(status, 0);
	}

	public final void sendWithStatus(int status, int delay) {
		// getMessage may restart the event thread and sets what to the type's ordinal; delay is in
		// milliseconds.
		Message msg = EventHandlerThread.getMessage(kType);
		msg.obj = this;
		msg.arg1 = status;
		EventHandlerThread.INSTANCE.mHandler.sendMessageDelayed(msg, delay);
	}

	public final void setNode(final NODE node) {
		mNode = node;
		// The cached content is taken after finishSetValues, so it reflects any changes that call
		// makes; node must be non-null.
		mNode.finishSetValues();
		mContent = node.toXMLString();
	}

	/**
	 * Only forwards to onStatusChanged; no status is stored here.
	 */
	public final void setStatus(int status) {
		onStatusChanged(status);
	}
}
