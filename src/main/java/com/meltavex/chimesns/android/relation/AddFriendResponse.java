package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * Handles the response to modifyRelation sent from NO_WATCH; on success the user is followed
 * (SINGLE_WATCH).
 */
class AddFriendResponse extends INetResponse {

	final RelationUpdateManager manager;

	AddFriendResponse(RelationUpdateManager manager) {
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
				manager.status = RelationStatus.SINGLE_WATCH;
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
				// 30018: the user takes friend requests only, so a request without a message is
				// sent instead.
				if (object.getNum("error_code") == 30018) {
					RenrenApplication.getHandler().post(new RelationErrorRunnable(manager));
				} else if (object.getNum("error_code") != 300) {
					Methods.showToastWithFlag(object.getString("error_msg"), false);
					if (manager.relationCallback != null) {
						manager.relationCallback.onRelationResult(false, null, object);
					}
				}
			}
		}
	}
}
