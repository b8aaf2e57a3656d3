/*
 * Maps each event kind to its handler; the ordinal doubles as Message.what, and EventHandler
 * indexes values() with it.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ConnectionEvent;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DirectEvent;

public enum EventType {
	/**
	 * Reordering or inserting constants changes the what values carried by messages.
	 */
	DIRECT(//直接执行
		new DirectEvent()
	),
	
	ACTION(
		new ActionEvent()
	),
	DB(//处理DB相关的请求
		new DBEvent()
	),
	CONNECTION(//处理连接相关的事件
		new ConnectionEvent()
	);
	
	/**
	 * A single handler instance per constant, shared by every message of that type.
	 */
	final AbstractEvent mEvent;

	private EventType(final AbstractEvent event) {
		mEvent = event;
	}

}
