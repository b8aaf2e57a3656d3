/*
 * Handles the reply to the removeFriend request that RelationUpdateManager sends when the
 * double-watch unfollow is confirmed. On success it first sets the manager's status to
 * SINGLE_WATCHED. The broadcast, hide-point event, posted UI refresh, relation callback and
 * RelationSynchManager notice all see that value, and the sync reports DOUBLE_WATCH as the
 * previous status. A failure only reaches the relation callback.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

class RemoveFriendResponse extends INetResponse {

	final RelationUpdateManager manager;
	
	RemoveFriendResponse(RelationUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onValue(INetRequest request, JsonValue response) {
		// Replies that are not JSON objects produce no callback at all.
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (Methods.isResponseSuccessWithFlag(object, true)) {
			    	if (manager.showSuccessToast) {
			    	    RelationUtils.showToast(R.string.cancel_double_watch_success);
			    	}
			    	// Setting status here, rather than in the posted runnable, keeps it updated
			    	// even when there is no UI callback.
			    	manager.status = RelationStatus.SINGLE_WATCHED;
			    	RelationUtils.broadcastRelationChange(manager.userId, manager.status);
			    	RelationUtils.sendHidePoint(manager.extraInfo);
			    	
			    	if (manager.callback != null) {
			    		RenrenApplication.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
						    manager.updateFriendRelation(manager.status);
						    manager.updateView();
						}
					});
				}
			    	if (manager.relationCallback != null) {
			    		manager.relationCallback.onRelationResult(true, manager.status, null);
			    	}
			    	
			    	if (manager.syncRelation) {
			    	    RelationSynchManager.getInstance().notifyRelationChanged(manager.userId, RelationStatus.DOUBLE_WATCH, manager.status);
			    	}
			    
			} else {
				if (manager.relationCallback != null) {
					manager.relationCallback.onRelationResult(false, null, object);
				}
			}
		}
	}
	
}
