/*
 * Base queue task for publishing a post. It uploads local photos, collects the server's image
 * descriptors in jsonArray, and turns the publish reply into draft cleanup, toasts, task callbacks
 * and EventBus events. tidyUploadPhotos first gathers already-hosted photo entries from mPhotoUrl,
 * then uploads every non-http path; each upload reply appends to uploadedPhotoPaths and posts a
 * progress event. PublishResponse.onValue maps the concrete task subclass to a reply id field and
 * a feed type, then calls the onPublished hook, which PromptlyPublishResponse overrides to build a
 * share link and push the post to linked third-party accounts. Queue add and remove are announced
 * as PublishEvent codes 3 and 4.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.chat.utils.UploadImagesManager;
import com.meltavex.chimesns.android.discovery.event.UpdateFeedID;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.taskqueue.BaseTask;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class PublishTask extends BaseTask {

	@Expose
	public PublishParamsBundle mPublishParamsBundle;
	/**
	 * Original paths of photos whose upload reply reached handleObject, in the order the replies
	 * arrive rather than the order they were sent.
	 */
	@Expose
	public List<String> uploadedPhotoPaths = new ArrayList<String>();

	/**
	 * Local (non-http) photo paths queued by tidyUploadPhotos; uploadPhotos may remove entries
	 * whose file no longer exists.
	 */
	@Expose
	public List<String> needPhotoPaths = new ArrayList<String>();

	/**
	 * Image descriptors for the post: one entry parsed from each mPhotoUrl value, plus one object
	 * per upload reply that carries img_large with its height and width.
	 */
	@Expose
	public JsonArray jsonArray = new JsonArray();

	/**
	 * Batch id shared by every photo sent in one uploadPhotos run, read from the clock when that
	 * run starts.
	 */
	long qid;
	UploadImagesManager uploadManager = new UploadImagesManager();

	PublishTask task;

	//分享时连接
	public final String SHARE_STTUS_LINK_HEAD = "https://links.example/status/v7/";
	public final String SHARE_PHOTO_LINK_HEAD_HAVE_FORWARDING = "https://links.example/share/";
	public final String SHARE_SINGLE_PHOTO_LINK_HEAD = "https://links.example/outshare/photo/";
	public final String SHARE_MULTI_PHOTO_LINK_HEAD = "https://links.example/outshare/mphotos/";
	public final String SHARE_LINK_FEEDID = "?feedId=";
	public final String SHARE_LINK_HEAD = "https://links.example/share/";
	public final String SHARE_LISTING_LINK_HEAD = "https://links.example/outshare/blog/";

	public PublishTask() {
	}

	public PublishTask(PublishParamsBundle bundle) {
		mPublishParamsBundle = bundle;
	}

	/**
	 * When a post opened from a draft fails, it is saved back under the key for its mode:
	 * original_publish for mode 0, draft_publish_listing for mode 1. Other modes and non-draft
	 * posts are left alone.
	 */
	private void sendFailed(int publishMode) {
		if (mPublishParamsBundle.isFromeDraft) {
			if (publishMode == 0) {
				PublishUtil.saveDraft("original_publish", mPublishParamsBundle);
			} else if (publishMode == 1) {
				PublishUtil.saveDraft("draft_publish_listing", mPublishParamsBundle);
			}
		}
	}

	/**
	 * Mirror of sendFailed, deleting the draft for the mode. Toast choice: edit plus scheduled
	 * shows the edit message, scheduled alone shows the scheduled message, and anything else,
	 * including edit without scheduled, shows the plain success message.
	 */
	private void sendSuccess(int publishMode, boolean scheduled, boolean edit) {
		if (mPublishParamsBundle.isFromeDraft) {
			if (publishMode == 0) {
				PublishUtil.deleteDraft("original_publish");
			} else if (publishMode == 1) {
				PublishUtil.deleteDraft("draft_publish_listing");
			}
		}
		if (edit && scheduled) {
			Methods.showToast(RenrenApplication.getContext().getString(R.string.publish_post_edit_success));
		} else if (scheduled) {
			Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.publish_post_scheduled_success), false);
		} else {
			Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.publish_success), false);
		}
	}

	/**
	 * Reply handler for the final publish request. publishMode picks the draft key, scheduled and
	 * edit pick the toast, and skipCallback suppresses only the success callback, never the
	 * failure one.
	 */
	class PublishResponse extends INetResponse {

		protected PublishTask task;
		private TaskCallback callback;
		private boolean scheduled = false;
		private boolean edit = false;
		private boolean skipCallback = false;
		private int publishMode;

		public PublishResponse(PublishTask task, TaskCallback callback, int publishMode, boolean scheduled) {
			this(task, callback, publishMode, scheduled, false, false);

		}

		public PublishResponse(PublishTask task, TaskCallback callback, int publishMode, boolean scheduled, boolean edit) {
			this(task, callback, publishMode, scheduled, edit, false);
		}

		public PublishResponse(PublishTask task, TaskCallback callback, int publishMode, boolean scheduled, boolean edit, boolean skipCallback) {
			this.task = task;
			this.callback = callback;
			this.publishMode = publishMode;
			this.scheduled = scheduled;
			this.edit = edit;
			this.skipCallback = skipCallback;
		}

		/**
		 * Hook run with the raw reply after the success callback and success event; it does
		 * nothing here.
		 */
		protected void onPublished(JsonObject result) {

		}

		/**
		 * Event 1003 is posted for edits before the result is checked, so listeners receive it on
		 * failure as well.
		 */
		@Override
		public final void onValue(INetRequest req, JsonValue result) {
			JsonObject obj = (JsonObject) result;
			if (edit) {
				EventCenter<?> eventCenter = new EventCenter<>(1003);
				EventBus.getDefault().post(eventCenter);
			}
			// Success order: sticky feed-id update, draft cleanup and toast, task callback,
			// PublishEvent 1, the subclass hook, then the discovery share tracking call.
			if (Methods.isResponseSuccessWithFlag(obj, true)) {
				long feedId = 0;
				int feedType = 0;
				EventBus eventBus = EventBus.getDefault();
				// Each subclass maps to the reply field holding the new id and a feed type. Photo
				// kinds split by count: for example, two paths give 709 for PublishPhotoTask and
				// one path gives 701. A task matching no branch posts id 0 with type 0.
				if (task instanceof PublishStatusTask) {
					feedId = obj.getNum("id");
					feedType = 502;
				} else if (task instanceof PublishPhotoTask) {
					feedId = obj.getNum("photo_id");
					if (mPublishParamsBundle.mPhotoPaths.size() > 1) {
						feedType = 709;
					} else {
						feedType = 701;
					}
				} else if (task instanceof PublishListingTask) {
					feedId = obj.getNum("id");
					feedType = 601;
				} else if (task instanceof PublishScheduleStatusTask) {
					feedId = obj.getNum("id");
					feedType = 5001;
				} else if (task instanceof PublishSchedulePhotoTask) {
					feedId = obj.getNum("id");
					if (mPublishParamsBundle.mPhotoPaths.size() > 1) {
						feedType = 5004;

					} else {
						feedType = 5003;
					}
				} else if (task instanceof PublishScheduleListingTask) {
					feedId = obj.getNum("id");
					feedType = 5005;
				} else if (task instanceof PublishEditStatusTask) {
					feedId = obj.getNum("id");
					feedType = 5001;
				} else if (task instanceof PublishEditPhotoTask) {
					feedId = obj.getNum("id");
					if (mPublishParamsBundle.mPhotoPaths.size() > 1) {
						feedType = 5004;
					} else {
						feedType = 5003;
					}
				} else if (task instanceof PublishEditListingTask) {
					feedId = obj.getNum("id");
					feedType = 5005;
				}
				// Posted sticky, so a subscriber that registers later still receives the newest
				// id.
				eventBus.postSticky(new UpdateFeedID(feedId, feedType));
				sendSuccess(publishMode, scheduled, edit);
				if (!skipCallback) {
					callback.onSuccess(task);
				}
				EventBus.getDefault().post(new PublishEvent(1, task));
				onPublished(obj);
				// Only shares started from discovery carry this bundle; the tracking call reports
				// its fromPage and decoverId.
				if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
					new CommonHidePointHttpService(null)
							.setBusiness(CommentConstants.articleShare)
							.setRelatedPage(mPublishParamsBundle.mDiscoveryShareBundle.fromPage)
							.setBehavior(CommentConstants.share)
							.setOperateObject(mPublishParamsBundle.mDiscoveryShareBundle.decoverId + "")
							.submit();
				}
			} else {
				// Failure path: the draft is saved back, the callback is told with false,
				// showPublishFaild may toast with needToast set, then PublishEvent 2 is posted.
				sendFailed(publishMode);
				callback.onFailure(task, false);
				showPublishFaild(result, true);
				EventBus.getDefault().post(new PublishEvent(2, task));
			}
		}
	}

	/**
	 * Adds third-party syncing to a plain publish. Edit is always passed as false, so neither the
	 * edit toast nor event 1003 applies here.
	 */
	class PromptlyPublishResponse extends PublishResponse {

		public PromptlyPublishResponse(PublishTask task, TaskCallback callback, int publishMode, boolean scheduled) {
			super(task, callback, publishMode, scheduled);
		}

		public PromptlyPublishResponse(PublishTask task, TaskCallback callback, int publishMode, boolean scheduled, boolean skipCallback) {
			super(task, callback, publishMode, scheduled, false, skipCallback);
		}


		@Override
		protected void onPublished(JsonObject obj) {
			// Runs only when the first linked account has viewItemType 0. The link joins a head,
			// the current user id and the new id; for example, a single photo with id 42 gives the
			// single-photo head, then the user id, then /42/42.
			if (mPublishParamsBundle.thirdPartUserList != null && !mPublishParamsBundle.thirdPartUserList.isEmpty()) {
				ArrayList<SocialAccount> accounts = mPublishParamsBundle.thirdPartUserList;
				if (accounts.get(0).viewItemType == 0) {
					int hidePoint = 0;
					if (task instanceof PublishStatusTask) {
						long urlId = obj.getNum("id");
						mPublishParamsBundle.mShareLink = SHARE_STTUS_LINK_HEAD + AccountUtil.getCurrentUserId() + "/" + urlId;
						hidePoint = 502;
					} else if (task instanceof PublishLinkTask) {
						long urlId = obj.getNum("id");
						mPublishParamsBundle.mShareLink = SHARE_LINK_HEAD + AccountUtil.getCurrentUserId() + "/" + urlId;
						hidePoint = 107;
					} else if (task instanceof PublishPhotoTask) {
						long urlId = obj.getNum("photo_id");
						if (mPublishParamsBundle.mPhotoPaths.size() > 1) {
							mPublishParamsBundle.mShareLink = SHARE_MULTI_PHOTO_LINK_HEAD + AccountUtil.getCurrentUserId() + "/" + urlId + "/" + urlId;
							hidePoint = 709;
						} else {
							mPublishParamsBundle.mShareLink = SHARE_SINGLE_PHOTO_LINK_HEAD + AccountUtil.getCurrentUserId() + "/" + urlId + "/" + urlId;
							hidePoint = 701;
						}
					}
					// The social publish runs even when no task branch matched, leaving mShareLink
					// as it was and hidePoint at 0.
					SocialManagerUtils.publish(mPublishParamsBundle);
					// The label names every account's type, for example "<type1>:1; <type2>:1; "
					// for two accounts, keeping the trailing separator.
					if (mPublishParamsBundle.thirdPartUserList != null && mPublishParamsBundle.thirdPartUserList.size() > 0) {
						StringBuilder builder = new StringBuilder();
						for (SocialAccount account : mPublishParamsBundle.thirdPartUserList) {
							builder.append(SocialAccountType.getTypeName(account.accountType));
							builder.append(":1; ");
						}
						new CommonHidePointHttpService(null)
								.setBusiness(CommentConstants.thirdParty)
								.setRelatedPage(CommentConstants.publisher)
								.setOperateObject(String.valueOf(hidePoint))
								.setLabel(builder.toString())
								.submit();
					}
				}
			}
		}

	}

	/**
	 * Per-photo upload reply. photoPath is the original path, not the compressed copy, so entries
	 * in uploadedPhotoPaths match those in needPhotoPaths.
	 */
	class UploadPhotoResponse extends DefaultResponse {
		public String photoPath;
		public TaskCallback callback;

		public UploadPhotoResponse(String photoPath, TaskCallback callback) {
			this.photoPath = photoPath;
			this.callback = callback;
		}

		@Override
		public final void handleObject(INetRequest req, JsonObject result) {
			uploadPhotoSuccess(photoPath, result);
		}

		/**
		 * Runs the base handling first, then reports this upload as failed through the task
		 * callback and a failure toast.
		 */
		@Override
		public final void handleResult(INetRequest req, JsonValue result, boolean resultFlag) {
			super.handleResult(req, result, resultFlag);
			uploadPhotoFailed(callback);
		}
	}

	private void uploadPhotoFailed(TaskCallback callback) {
		callback.onFailure(task, false);
		Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.publish_failed), true);
	}

	/**
	 * A null reply, or one without img_large, adds nothing to jsonArray. The path still counts as
	 * uploaded and PublishEvent 5 is still posted, so progress counts replies, not descriptors.
	 */
	private void uploadPhotoSuccess(String photoPath, JsonObject result) {
		if (result != null) {
			if (result.containsKey("img_large")) {
				JsonObject obj = new JsonObject();
				obj.put("img_large", result.getString("img_large"));
				obj.putNum("img_large_height", result.getNum("img_large_height"));
				obj.putNum("img_large_width", result.getNum("img_large_width"));
				jsonArray.add(obj);
			}
		}
		uploadedPhotoPaths.add(photoPath);
		EventBus eventBus = EventBus.getDefault();
		eventBus.post(new PublishEvent(5, task));
	}

	/**
	 * Walks from the end so that removing index i does not shift entries still to be checked; the
	 * caller's list is changed in place.
	 */
	protected void delInvalidPhoto(List<String> photoPaths) {
		if (photoPaths == null || photoPaths.size() < 0) {
			return;
		}
		for (int i = photoPaths.size() - 1; i >= 0; i--) {
			File temp = new File(photoPaths.get(i));
			if (!temp.exists()) {
				photoPaths.remove(i);
			}
		}
	}

	/**
	 * Hosted photos come first: each mPhotoUrl value is a JSON string parsed into jsonArray in the
	 * map's key order. Local paths are then queued in needPhotoPaths and uploaded.
	 */
	protected void tidyUploadPhotos(PublishParamsBundle publishParamsBundle, TaskCallback callback) {
		if (publishParamsBundle.mPhotoUrl != null && !publishParamsBundle.mPhotoUrl.isEmpty()) {
			Map photoInfos = publishParamsBundle.mPhotoUrl;
			Set photoSet = photoInfos.keySet();
			if (photoSet != null) {
				for (Object object : photoSet) {
					JsonValue photoObject = JsonParser.parse((String) photoInfos.get(object));
					jsonArray.add(photoObject);
				}
			}
		}

		if (publishParamsBundle!= null &&publishParamsBundle.mPhotoPaths != null && !publishParamsBundle.mPhotoPaths.isEmpty()) {
			for (String path : publishParamsBundle.mPhotoPaths) {
				// Any path prefixed with http, including https, is treated as already hosted and
				// is not uploaded.
				if (!path.startsWith("http")) {
					needPhotoPaths.add(path);
				}
			}
			uploadPhotos(needPhotoPaths, callback);
		}

	}

	protected void tidyUploadPhotos(TaskCallback callback) {
		tidyUploadPhotos(mPublishParamsBundle, callback);
	}

	/**
	 * Sends each photo in its own request without waiting for replies; results come back through
	 * UploadPhotoResponse.
	 */
	public void uploadPhotos(List<String> photoPaths, TaskCallback callback) {

		if (photoPaths == null || photoPaths.isEmpty()) {
			return;
		}
		delInvalidPhoto(photoPaths);
		// qid and size are fixed after missing files are dropped, so every request in the batch
		// shares them. For example, three paths with one missing file send seqNum 1 and 2 with
		// size 2.
		qid = System.currentTimeMillis();
		int size = photoPaths.size();
		for (int i = 0; i < photoPaths.size(); i++) {
			String path = photoPaths.get(i);
			int seqNum = i + 1;
			String compressPath = UploadImagesManager.compressImage(path);
			// A failed compression reports failure and stops the loop; requests already sent for
			// earlier photos are left running.
			if (TextUtils.isEmpty(compressPath)) {
				uploadPhotoFailed(callback);
				return;
			}
			// Publish type 1 uses the photo-only endpoint, which takes no batch id, sequence
			// number, content or privacy value.
			if (mPublishParamsBundle.mPublishType == 1) {
				FeedHttpService.uploadPhotosOnly(compressPath, new PublishTask.UploadPhotoResponse(path, callback),
						true);
			} else {
				// 正文只随第一张图片提交
				String introduction = i == 0 ? mPublishParamsBundle.mContent : null;
				FeedHttpService.uploadPhotoBin(compressPath, qid, size, introduction, seqNum,
						mPublishParamsBundle.mPrivacyValue, new PublishTask.UploadPhotoResponse(path, callback));
			}


		}
	}

	@Override
	public void onAdd() {
		EventBus.getDefault().post(new PublishEvent(3, this));
	}

	@Override
	public void onRemove() {
		EventBus.getDefault().post(new PublishEvent(4, this));
	}

	/**
	 * Shows at most one toast. A reply with a non-empty error_msg gets the no-network toast only
	 * when Methods.isNoResponse agrees, and otherwise nothing. A reply without one gets the
	 * generic failure toast when needToast is set. A null or non-object reply shows nothing.
	 */
	protected void showPublishFaild(JsonValue object, boolean needToast) {
		boolean hasError = false;
		if (object != null && object instanceof JsonObject) {
			JsonObject obj = (JsonObject) object;
			if (obj != null && obj.containsKey("error_msg") && !TextUtils.isEmpty(obj.getString("error_msg"))) {
				hasError = true;
			}
			if (hasError) {
				if (Methods.isNoResponse(obj)) {
					Methods.showToast(RenrenApplication.getContext().getString(R.string.publish_no_network));
				}
			} else {
				if (needToast) {
					Methods.showToast(RenrenApplication.getContext().getString(R.string.publish_failed));
				}
			}
		}
	}

}
