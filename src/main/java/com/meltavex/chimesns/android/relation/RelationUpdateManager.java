/*
 * Drives a single relation button by mapping the current RelationStatus to a call on the
 * RelationUpdateCallback and a click listener. Each listener sends the matching relation request,
 * and the response class that receives the reply is given this manager. The response classes read
 * and write this object's package-private fields and post updateFriendRelation followed by
 * updateView, which refreshes both the cached FriendItem and the button. Two statuses open an
 * ActionSheetDialog with this manager as listener, and onActionClick turns the picked item into a
 * confirmation dialog and a removal request.
 */
package com.meltavex.chimesns.android.relation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class RelationUpdateManager implements ActionSheetDialog.OnActionClickListener {
	public boolean checked;
	Context context;
	RelationUpdateCallback callback;
	private ActionSheetDialog actionSheet;
    String pageToken;
	long userId;
	/**
	 * Passed to the hide-point helpers by the response classes; it is colon-separated, and
	 * onActionClick only uses it when it splits into exactly four parts.
	 */
	public String extraInfo = "";
	public boolean showSuccessToast = true;
	FriendItem friendItem;
	RelationStatus status;
	private int requestMode = 1;
	/**
	 * Selects the second state table in updateView; set from requestMode 0 or the applyMode
	 * argument, and false in the other constructors.
	 */
	boolean isApplyMode = false;

	IRelationCallback relationCallback;
	/**
	 * Only the FriendItem constructor sets this to true, so only managers built that way notify
	 * RelationSynchManager after a successful change.
	 */
	boolean syncRelation;
	
	public RelationUpdateManager(Context context, FriendItem friendItem, TextView uiView, String extraInfo, IRelationCallback relationCallback, int requestMode) {
		this.context = context;
		this.friendItem = friendItem;
		this.callback = new DefaultRelationUpdateCallback(uiView);
		this.relationCallback = relationCallback;
		this.userId = friendItem.userId;
		this.extraInfo = extraInfo;
		syncRelation = true;
		this.requestMode = requestMode;
		// requestMode 0 turns on apply mode; any other value keeps the follow-mode table.
		isApplyMode = requestMode == 0;
		status = this.friendItem.relationStatus;
		// updateView comes last because it reads status, isApplyMode and callback, which must all
		// be assigned first.
		updateView();
	}

	/**
	 * Leaves friendItem null and syncRelation false, so updateFriendRelation does nothing and no
	 * sync is sent.
	 */
	public RelationUpdateManager(Context context, RelationStatus status, long userId, TextView uiView) {
		this.context = context;
		this.callback = new DefaultRelationUpdateCallback(uiView);
		this.relationCallback = null;
		this.userId = userId;
		this.status = status;
		updateView();
	}

	public RelationUpdateManager(Context context, RelationUpdateCallback callback, RelationStatus status, long userId,
			String info) {
		// The byte argument only selects the private overload below; its value is never read.
		this(context, callback, status, userId, info, (byte) 0);
	}

	public RelationUpdateManager(Context context, RelationUpdateCallback callback, RelationStatus status, long userId,
			String info, boolean showSuccessToast, IRelationCallback relationCallback, boolean applyMode) {
		this.context = context;
		this.callback = callback;
		this.relationCallback = relationCallback;
		this.userId = userId;
		this.extraInfo = info;
		this.showSuccessToast = showSuccessToast;
		isApplyMode = applyMode;
		this.status = status;
		updateView();
	}

			public RelationUpdateManager(Context context, RelationUpdateCallback callback, RelationStatus status, long userId,
			String info, IRelationCallback relationCallback, boolean applyMode) {
		this(context, callback, status, userId, info, true, relationCallback, applyMode);
	}

	/**
	 * Leaves isApplyMode false and relationCallback null, so only the follow-mode table applies
	 * and responses report no relation result.
	 */
	private RelationUpdateManager(Context context, RelationUpdateCallback callback, RelationStatus status, long userId,
			String info, byte ignored) {
		this.context = context;
		this.callback = callback;
		relationCallback = null;
		this.userId = userId;
		this.extraInfo = info;
		showSuccessToast = true;
		this.status = status;
		updateView();
	}

	/**
	 * Re-applies the button state for the current status. Each handled status triggers one
	 * callback method and sets one click listener (null for APPLY_WATCH), replacing the earlier
	 * one. With a null status, or a status absent from the active table, the view is left
	 * untouched. For example, in follow mode SINGLE_WATCH calls onLoadStart and installs
	 * singleWatchClickListener, while in apply mode the same status hits default and returns.
	 */
	final void updateView() {
		if (status == null) {
			return;
		}
		View.OnClickListener listener = null;
		if (!isApplyMode) {
			switch (status) {
			case NO_WATCH:
				callback.setLoading(isApplyMode);
				listener = noWatchClickListener;
				break;
			case SINGLE_WATCH:
				callback.onLoadStart();
				listener = singleWatchClickListener;
				break;
			case SINGLE_WATCHED:
				callback.onLoadFinish();
				listener = singleWatchedClickListener;
				break;
			case DOUBLE_WATCH:
				callback.onDetached();
				callback.getView().setOnClickListener(doubleWatchClickListener);
				// Returns early because the listener is already set; the shared assignment at the
				// end is skipped.
				return;	
			default:
				return;
			}
		} else {
			switch (status) {
			case NO_WATCH:
				callback.setLoading(isApplyMode);
				listener = applyClickListener;
				break;
			case APPLY_WATCH:
				callback.onDataChanged();
				// APPLY_WATCH clears the click listener, so clicks are ignored in this state.
				listener = null;
				break;
			case APPLY_WATCHED:
				callback.onAttached();
				listener = applyWatchedClickListener;
				break;
			case DOUBLE_WATCH:
				callback.onDetached();
				// After setting the listener this case falls into default and returns, matching
				// the follow-mode DOUBLE_WATCH path.
				callback.getView().setOnClickListener(doubleWatchClickListener);
			default:
				return;
			}
		}
		callback.getView().setOnClickListener(listener);
	}

	/**
	 * Writes the new status into the cached friend item and its relation fields.
	 */
	void updateFriendRelation(RelationStatus newStatus) {
		// Requires friendItem.relationInfo to be non-null whenever friendItem is set. privacy 0
		// mostly updates friendRelation, and any other privacy updates followRelation; statuses
		// not listed in a branch only change relationStatus.
		FriendItem item = friendItem;
		if (item != null) {
			item.relationStatus = newStatus;
			if (item.relationInfo.privacy == 0) {
				if (newStatus == RelationStatus.APPLY_WATCH) {
					friendItem.relationInfo.friendRelation = 2;
				} else if (newStatus == RelationStatus.DOUBLE_WATCH) {
					friendItem.relationInfo.friendRelation = 1;
					friendItem.relationInfo.followRelation = 1;
				} else if (newStatus == RelationStatus.NO_WATCH) {
					// The follow code becomes 3 only when leaving friendRelation 1. For example,
					// friendRelation 1 with NO_WATCH ends as followRelation 3 and friendRelation
					// 0, while friendRelation 2 ends with only friendRelation set to 0.
					if (friendItem.relationInfo.friendRelation == 1) {
						friendItem.relationInfo.followRelation = 3;
					}
					friendItem.relationInfo.friendRelation = 0;
				} else if (newStatus == RelationStatus.APPLY_WATCHED) {
					friendItem.relationInfo.friendRelation = 3;
				}
			} else {
				if (newStatus == RelationStatus.SINGLE_WATCH) {
					friendItem.relationInfo.followRelation = 2;
				} else if (newStatus == RelationStatus.DOUBLE_WATCH) {
					friendItem.relationInfo.followRelation = 1;
				} else if (newStatus == RelationStatus.NO_WATCH) {
					// NO_WATCH clears both codes in this branch, unlike the privacy-0 branch.
					friendItem.relationInfo.followRelation = 0;
					friendItem.relationInfo.friendRelation = 0;
				} else if (newStatus == RelationStatus.SINGLE_WATCHED) {
					friendItem.relationInfo.followRelation = 3;
				}
			}
		}
	}

	private View.OnClickListener noWatchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When handleVerifyStatus returns true the click is consumed and no request is sent.
			if (ProfileUtil.handleVerifyStatus(context)) {
				return;
			}
			// pageToken is passed as the field holds it; nothing in this class assigns it.
			RelationHttpService.modifyRelation(userId, new AddFriendResponse(RelationUpdateManager.this), pageToken);
		}
	};

	private View.OnClickListener singleWatchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new GTMEventSender.EventBuilder().
	          setCategory("Profile").
	          setAction("Following").
	          setLabel("Click Following").
	          send();
			
			// The sheet is created on each click with this manager as its action listener, so the
			// choice arrives in onActionClick.
			List<ActionSheetDialog.ActionItem> actionItems = new ArrayList<ActionSheetDialog.ActionItem>();
			actionItems.add(new ActionSheetDialog.ActionItem(R.id.relation_single_watch_unfollow, context.getResources().getString(R.string.unfollow_hint), ActionSheetDialog.TEXT_COLOR_BLUE));
			actionSheet = new ActionSheetDialog(context);
			actionSheet.setItems(actionItems.toArray(new ActionSheetDialog.ActionItem[actionItems.size()]), RelationUpdateManager.this);
			actionSheet.show();
		}
	};

	private View.OnClickListener singleWatchedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ProfileUtil.handleVerifyStatus(context)) {
				return;
			}
			// Uses the modifyRelation overload without a page token; the reply goes to
			// ModifyRelationResponse.
			RelationHttpService.modifyRelation(userId, new ModifyRelationResponse(RelationUpdateManager.this));
		}
	};

	private View.OnClickListener applyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ProfileUtil.handleVerifyStatus(context)) {
				return;
			}
			RelationHttpService.requestFriend(userId, "", new ApplyFriendResponse(RelationUpdateManager.this), pageToken);
		}
	};

	private View.OnClickListener applyWatchedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The reply is handled by AcceptFriendResponse, which moves the status to
			// DOUBLE_WATCH.
			RelationHttpService.acceptFriend(userId, new AcceptFriendResponse(RelationUpdateManager.this));
		}
	};

	private View.OnClickListener doubleWatchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new GTMEventSender.EventBuilder().
	          setCategory("Profile").
	          setAction("Connection").
	          setLabel("Click Connection").
	          send();
			
			List<ActionSheetDialog.ActionItem> actionItems = new ArrayList<ActionSheetDialog.ActionItem>();
			actionItems.add(new ActionSheetDialog.ActionItem(R.id.relation_double_watch_remove_connection, context.getResources().getString(R.string.remove_connection_sheet_item), ActionSheetDialog.TEXT_COLOR_BLUE));
			actionSheet = new ActionSheetDialog(context);
			actionSheet.setItems(actionItems.toArray(new ActionSheetDialog.ActionItem[actionItems.size()]), RelationUpdateManager.this);
			actionSheet.show();
		}
	};

	@Override
	public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int groupIndex) {
		// Switches on itemKey, the id given to each ActionItem; unknown keys do nothing.
		DialogBuilder dialogBuilder = null;
		switch (item.itemKey) {
		case R.id.relation_single_watch_unfollow:
			new GTMEventSender.EventBuilder().
	          setCategory("Profile").
	          setAction("Following").
	          setLabel("Click Unfollow").
	          send();
			
			dialogBuilder = new DialogBuilder(context);
			dialogBuilder.title = AppUtils.getString2(R.string.confirm_unfollow);
			dialogBuilder.setPositiveButton(AppUtils.getString2(R.string.button_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming calls removeFriend, and RemoveRelationResponse handles the reply.
					RelationHttpService.removeFriend(userId, new RemoveRelationResponse(RelationUpdateManager.this));
				}
			}).setNegativeButton(AppUtils.getString2(R.string.cancel), null).build().show();
			break;
		case R.id.relation_double_watch_unfollow:
			dialogBuilder = new DialogBuilder(context);
			dialogBuilder.title = AppUtils.getString2(R.string.confirm_unfollow);
			dialogBuilder.setPositiveButton(AppUtils.getString2(R.string.button_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int[] type = new int[1];
					type[0] = 0;
					// The reply goes to RemoveFriendResponse, which moves the status to
					// SINGLE_WATCHED.
					RelationHttpService.removeFriend(userId, new RemoveFriendResponse(RelationUpdateManager.this));
				}
			}).setNegativeButton(AppUtils.getString2(R.string.cancel), null).build().show();
			break;
		case R.id.relation_double_watch_remove_connection:
			new GTMEventSender.EventBuilder().
	          setCategory("Profile").
	          setAction("Connection").
	          setLabel("Remove Connection_Remove").
	          send();
			
			// The tracking event needs extraInfo to split on ':' into exactly four parts, and it
			// sends the fourth part as its value. For example, "a:b:c:d" sends "d", while "a:b:c:"
			// yields only three parts because split drops trailing empty strings, so no event is
			// sent.
			if (!TextUtils.isEmpty(extraInfo)) {
				String extralinfoArray[] = extraInfo.split(":");
				if (extralinfoArray.length == 4) {
					String trackInfo = extralinfoArray[3];

					// Hide Point
					new CommonHidePointHttpService(null)
					.setBusiness(CommentConstants.userConnect)
					.setRelatedPage(CommentConstants.profile)
					.setBehavior(CommentConstants.removeConnection)
					.setOperateObject("" + userId)
					.setLabel(CommentConstants.connection)
					.setValue(trackInfo)
					.submit();
				}
			}

			// The confirmation dialog is shown whether or not the tracking event was sent.
			dialogBuilder = new DialogBuilder(context);
			dialogBuilder.title = AppUtils.getString2(R.string.list_double_watch_remove_confirm);
			dialogBuilder.setPositiveButton(AppUtils.getString2(R.string.button_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					new GTMEventSender.EventBuilder().
			          setCategory("Profile").
			          setAction("Connection").
			          setLabel("Remove Connection_Yes").
			          send();
					// Removal uses the same removeFriend call as unfollow, but with
					// RemoveConnectionResponse handling the reply.
					RelationHttpService.removeFriend(userId, new RemoveConnectionResponse(RelationUpdateManager.this));
				}
			}).setNegativeButton(AppUtils.getString2(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only records an analytics event; no request is sent.
					new GTMEventSender.EventBuilder().
			          setCategory("Profile").
			          setAction("Connection").
			          setLabel("Remove Connection_Cancel").
			          send();
				}
			}).build().show();

			break;
		default:
			break;
		}
	}
}
