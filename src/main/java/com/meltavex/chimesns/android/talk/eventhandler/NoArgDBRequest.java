/*
 * Database request with a null argument that runs a void operation, returns a null model, and has
 * a sealed no-op finish callback.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import com.meltavex.chimesns.android.talk.db.orm.Model;

public abstract class NoArgDBRequest extends DBRequest<Model, Object> {

	public NoArgDBRequest() {
		super(null);
	}

	@Override
	public final Model dbOperation(Object arg) {
		dbOperation();
		return null;
	}

	public abstract void dbOperation();
	
	@Override
	public final void onDbOperationFinish(Object arg, Model model) {
	}

}
