package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * Handles the response to requestFriend; on success the request is pending (APPLY_WATCH).
 */
class ApplyFriendResponse extends INetResponse {

	final RelationUpdateManager manager;

	ApplyFriendResponse(RelationUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onValue(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (Methods.isResponseSuccessWithFlag(object, true)) {
				if (manager.showSuccessToast) {
					RelationUtils.showToast(R.string.has_send_apply_watch);
				}
				manager.status = RelationStatus.APPLY_WATCH;
				RelationUtils.broadcastRelationChange(manager.userId, manager.status);
				RelationUtils.sendHidePointWithState(manager.extraInfo, manager.isApplyMode);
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
					RelationSynchManager.getInstance().notifyRelationChanged(manager.userId, RelationStatus.NO_WATCH, manager.status);
				}
			} else {
				if (manager.relationCallback != null) {
					manager.relationCallback.onRelationResult(false, null, object);
				}
			}
		}
	}
}
