package com.meltavex.chimesns.android.relation;

/**
 * Runs when following answered 30018 (the user takes friend requests only): the manager switches
 * to apply mode and sends the request without a message.
 */
class RelationErrorRunnable implements Runnable {

	final RelationUpdateManager manager;

	RelationErrorRunnable(RelationUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.isApplyMode = true;
		RelationHttpService.requestFriend(manager.userId, "", new ApplyFriendResponse(manager), manager.pageToken);
	}
}
