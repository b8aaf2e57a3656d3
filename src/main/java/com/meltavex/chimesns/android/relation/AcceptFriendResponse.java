/*
 * Handles the server reply to accepting a friend application. On success it broadcasts
 * DOUBLE_WATCH and posts a UI refresh of the shared RelationUpdateManager to the application
 * handler. It then reports success through the manager's relation callback and, when syncing is
 * on, tells RelationSynchManager the relation moved from APPLY_WATCHED. A failure only reaches the
 * relation callback, together with the raw JSON object.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

class AcceptFriendResponse extends INetResponse {

	final RelationUpdateManager manager;
	
	AcceptFriendResponse(RelationUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onValue(INetRequest request, JsonValue response) {
		// Replies that are not JSON objects are dropped without any callback.
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (Methods.isResponseSuccessWithFlag(object, true)) {
			    	RelationUtils.broadcastRelationChange(manager.userId, RelationStatus.DOUBLE_WATCH);
			    	
			    	if (manager.callback != null) {
			    		RenrenApplication.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
						    // The manager's status only changes inside this runnable, so with no
						    // UI callback it keeps its old value.
						    manager.status = RelationStatus.DOUBLE_WATCH;
						    manager.updateFriendRelation(RelationStatus.DOUBLE_WATCH);
						    manager.updateView();
						}
					});
				}
			    	if (manager.relationCallback != null) {
			    		manager.relationCallback.onRelationResult(true, RelationStatus.DOUBLE_WATCH, null);
			    	}
			    	
			    	if (manager.syncRelation) {
			    	    RelationSynchManager.getInstance().notifyRelationChanged(manager.userId, RelationStatus.APPLY_WATCHED, RelationStatus.DOUBLE_WATCH);
			    	}
			    
			} else {
				if (manager.relationCallback != null) {
					manager.relationCallback.onRelationResult(false, null, object);
				}
			}
		}
	}
	
}
