/*
 * Database request whose finish callback is re-posted to the main looper, so onDbResultInUi runs
 * on the UI thread with the same argument and model.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import android.os.Handler;
import android.os.Looper;

public abstract class DBInUiRequest<MODEL, ARG> extends DBRequest<MODEL, ARG> {
	final static Handler mUiHandler = new Handler(Looper.getMainLooper());

	public DBInUiRequest(ARG arg) {
		super(arg);
	}

	public abstract void onDbResultInUi(final ARG arg, final MODEL model);

	@Override
	public final void onDbOperationFinish(final ARG arg, final MODEL model) {
		mUiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Anything thrown by the UI callback is caught and printed so it does not escape
				// the main looper's Runnable.
				try {
					onDbResultInUi(arg, model);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

}
