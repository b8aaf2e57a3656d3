package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * Handles the response to removeFriend sent to unfollow; on success there is no relation
 * left (NO_WATCH).
 */
class RemoveRelationResponse extends INetResponse {

	final RelationUpdateManager manager;

	RemoveRelationResponse(RelationUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onValue(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (Methods.isResponseSuccessWithFlag(object, true)) {
				manager.status = RelationStatus.NO_WATCH;
				RelationUtils.broadcastRelationChange(manager.userId, manager.status);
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
					RelationSynchManager.getInstance().notifyRelationChanged(manager.userId, RelationStatus.SINGLE_WATCH, manager.status);
				}
			} else {
				if (manager.relationCallback != null) {
					manager.relationCallback.onRelationResult(false, null, object);
				}
			}
		}
	}
}
