/*
 * Handles the reply to the modifyRelation request sent by RelationUpdateManager's SINGLE_WATCHED
 * listener. On success it shows an optional toast and passes extraInfo and isApplyMode to
 * sendHidePointWithState. It then broadcasts DOUBLE_WATCH, schedules the manager's UI refresh on
 * the application handler, and notifies the relation callback and RelationSynchManager. Failures
 * are split by error_code.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

class ModifyRelationResponse extends INetResponse {
	
	final RelationUpdateManager manager;
	
	ModifyRelationResponse(RelationUpdateManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void onValue(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (Methods.isResponseSuccessWithFlag(object, false)) {
			    	if (manager.showSuccessToast) {
					RelationUtils.showToast(R.string.watch_success);
			    	}
			    	RelationUtils.sendHidePointWithState(manager.extraInfo, manager.isApplyMode);
			    	RelationUtils.broadcastRelationChange(manager.userId, RelationStatus.DOUBLE_WATCH);
			    	
			    	if (manager.callback != null) {
			    		RenrenApplication.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
						    // The relation callback below is called without waiting for this
						    // runnable, so it may observe the old status.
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
			    		// NO_WATCH is reported as the previous status, whatever manager.status
			    		// held before.
			    		RelationSynchManager.getInstance().notifyRelationChanged(manager.userId, RelationStatus.NO_WATCH, RelationStatus.DOUBLE_WATCH);
			    	}
			    
			} else {
				// Code 30018 is handed to RelationErrorRunnable on the handler, and the relation
				// callback is not told of the failure.
				if (object.getNum("error_code") == 30018) {
					RenrenApplication.getHandler().post(new RelationErrorRunnable(manager));
				} 
				else if(object.getNum("error_code") == 300)
				{
					// error 300 is ignored
				}
				else {
					// Any other code shows the server's error_msg and reports failure with the
					// JSON object; code 300 does neither.
					Methods.showToastWithFlag(object.getString("error_msg"), false);
		    	        	if (manager.relationCallback != null) {
		    	        		manager.relationCallback.onRelationResult(false, null, object);
		    	        	}
				}
			}
		}
	}
}
