/*
 * Runs database requests as queued DB events: sendDbRequest wraps a request in a message, and
 * handleEvent runs its operation, inside a transaction when the request asks for one, then passes
 * argument and result to its finish callback.
 */
package com.meltavex.chimesns.android.talk.eventhandler.actions;

import android.os.Message;

import com.meltavex.chimesns.android.talk.db.orm.ActiveAndroid;
import com.meltavex.chimesns.android.talk.eventhandler.AbstractEvent;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.EventHandlerThread;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;

public class DBEvent extends AbstractEvent {

	public static void sendDbRequest(DBRequest req) {
		final Message msg = EventHandlerThread.getMessage(EventType.DB);
		msg.obj = req;
		msg.sendToTarget();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleEvent(Message msg) {
		final DBRequest<Object, Object> dbRequest = (DBRequest<Object, Object>) msg.obj;
		final Object arg = dbRequest.getArg();
		Object result = null;
		if (dbRequest.needTransaction()) {
			ActiveAndroid.beginTransaction();
			try {
				result = dbRequest.dbOperation(arg);
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}
		} else {
			result = dbRequest.dbOperation(arg);
		}
		// Reached only after any transaction has ended; if dbOperation throws, the transaction
		// ends unmarked and this callback is skipped.
		dbRequest.onDbOperationFinish(arg, result);
	}

}
