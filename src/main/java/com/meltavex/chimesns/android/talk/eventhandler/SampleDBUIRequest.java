/*
 * UI-bound request with a null argument: runDbOperation does the work, then onResultReady is
 * called on the main thread, doing nothing by default.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

public abstract class SampleDBUIRequest extends DBInUiRequest<Object, Object> {

	public SampleDBUIRequest() {
		super(null);
	}

	@Override
	public Object dbOperation(Object arg) {
		runDbOperation();
		return null;
	}

	@Override
	public final void onDbResultInUi(Object arg, Object model) {
		onResultReady();
	}

	public abstract void runDbOperation();

	public void onResultReady() {
	}

}
