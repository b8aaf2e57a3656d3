/*
 * Chooses the concrete PublishTask for a bundle and may trigger a one-time experiment invitation
 * keyed by a share type code. A bundle with mShareable delegates creation to the shareable;
 * otherwise edits are checked first, then listing bundles, then text posts (link, scheduled or
 * plain), and last photo posts. Link detection writes the first URL into bundle.mLink as a side
 * effect, and photo posts skip the invitation when a matching social account is linked. The
 * invitation check waits on a network query, so createTask returns before any dialog appears.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.share.internal.ListingInterShareable;
import com.meltavex.chimesns.android.feed.share.internal.MultiPhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.internal.SinglePhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.internal.StatusInterShareable;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.network.ExperimentInvitationFragment;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;

public class PublishTaskFactory {
	/**
	 * Returns null only for a non-edit, non-listing bundle with no photos, empty content and no
	 * discovery URL. An edit whose mEditType is not 3, 4 or 6, and is not 5 with a listing bundle,
	 * falls through to the ordinary checks below.
	 */
	public static PublishTask createTask(PublishParamsBundle bundle) {
		if (bundle.mShareable != null) {

			String originType;
			int shareType;
			// Shareable kinds not named here get no invitation but are still asked to create the
			// task.
			if (bundle.mShareable instanceof StatusInterShareable) {
				originType = Constants.FEED_CODE_14;
				shareType = 4001;
				showInvitationOnce(originType, "", shareType);
			} else if (bundle.mShareable instanceof MultiPhotoInterShareable) {
				originType = Constants.FEED_CODE_14;
				shareType = 4003;
				showInvitationOnce(originType, "", shareType);
			} else if (bundle.mShareable instanceof ListingInterShareable) {
				originType = Constants.FEED_CODE_14;
				shareType = 4004;
				showInvitationOnce(originType, "listing", shareType);
			} else if (bundle.mShareable instanceof SinglePhotoInterShareable) {
				originType = Constants.FEED_CODE_14;
				shareType = 4002;
				showInvitationOnce(originType, "", shareType);
			}
			return bundle.mShareable.createPublishTask(bundle);
		} else {
			// Edit types 3, 4 and 6 share one path: no photos means a link or status edit, and any
			// photos means a photo edit.
			if (bundle.mPublishIsEdit) {
				if (bundle.mEditType == 6 || bundle.mEditType == 3 || bundle.mEditType == 4) {
					if (bundle.mPhotoPaths == null || bundle.mPhotoPaths.isEmpty()) {
						// Only mContent is searched for a link here; the discovery URL is not
						// included.
						if (extractLink(bundle, bundle.mContent)) {
							return new PublishEditLinkTask(bundle);
						} else {
							showInvitationOnce(Constants.FEED_CODE_131, "", 5001);
							return new PublishEditStatusTask(bundle);
						}
					} else {
						String originType;
						int shareType;
						// The photo count picks the code: for example, three photos give
						// FEED_CODE_1331 with 5004, and one photo gives FEED_CODE_1330 with 5003.
						if (bundle.mPhotoPaths.size() > 1) {
							originType = Constants.FEED_CODE_1331;
							shareType = 5004;
						} else {
							originType = Constants.FEED_CODE_1330;
							shareType = 5003;
						}
						if (!hasSocialShareAccount(bundle)) {
							showInvitationOnce(originType, "", shareType);
						}
						return new PublishEditPhotoTask(bundle);
					}
				} else if (bundle.mEditType == 5 && (bundle instanceof PublishListingParmBundle)) {
					showInvitationOnce(Constants.FEED_CODE_1340, "listing", 5005);
					return new PublishEditListingTask((PublishListingParmBundle) bundle);
				}
			}
			// Listing bundles are matched before the photo and text checks, so their photos or
			// content never route them to another task.
			if (bundle instanceof PublishListingParmBundle) {
				if (bundle.mTimingPost != null) {
					showInvitationOnce(Constants.FEED_CODE_1340, "listing", 5005);
					return new PublishScheduleListingTask((PublishListingParmBundle) bundle);
				} else {
					showInvitationOnce(Constants.FEED_CODE_1240, "listing", 601);
					return new PublishListingTask((PublishListingParmBundle) bundle);
				}
			}
			if (bundle.mPhotoPaths == null || bundle.mPhotoPaths.isEmpty()) {
				// Text counts as present if the content is non-empty or a discovery URL exists.
				// The two are joined before the link search, so content without a URL plus a
				// discovery URL still yields a link task, which gets no invitation.
				if (!TextUtils.isEmpty(bundle.mContent) || (bundle.mDiscoveryShareBundle != null && !TextUtils.isEmpty(bundle.mDiscoveryShareBundle.discoverUrl))) {
					String discoverUrl = bundle.mDiscoveryShareBundle != null ? bundle.mDiscoveryShareBundle.discoverUrl : "";
					if (extractLink(bundle, bundle.mContent + discoverUrl)) {
						if (bundle.mTimingPost != null) {
							return new PublishScheduleLinkTask(bundle);
						} else {
							return new PublishLinkTask(bundle);
						}
					} else if (bundle.mTimingPost != null) {
						showInvitationOnce(Constants.FEED_CODE_131, "", 5001);
						return new PublishScheduleStatusTask(bundle);
					} else {
						showInvitationOnce(Constants.FEED_CODE_121, "", 502);
						return new PublishStatusTask(bundle);
					}
				} else {
					return null;
				}

			} else if (bundle.mTimingPost != null) {
				String originType;
				int shareType;
				if (bundle.mPhotoPaths.size() > 1) {
					originType = Constants.FEED_CODE_1331;
					shareType = 5004;
				} else {
					originType = Constants.FEED_CODE_1330;
					shareType = 5003;
				}
				if (!hasSocialShareAccount(bundle)) {
					showInvitationOnce(originType, "", shareType);
				}
				return new PublishSchedulePhotoTask(bundle);
			} else if (bundle.mPhotoPaths.size() > 1) {
				String originType = Constants.FEED_CODE_1231;
				int shareType = 709;
				if (!hasSocialShareAccount(bundle)) {
					showInvitationOnce(originType, "", shareType);
				}
				return new PublishPhotoTask(bundle);
			} else {
				String originType = Constants.FEED_CODE_1230;
				int shareType = 701;
				if (!hasSocialShareAccount(bundle)) {
					showInvitationOnce(originType, "", shareType);
				}
				return new PublishPhotoTask(bundle);
			}
		}
	}

	/**
	 * 每种发布类型只弹出一次实验邀请，查询有结果后才显示
	 */
	private static void showInvitationOnce(final String originType, final String showChan, final int shareType) {
		// The flag key joins the user id, a string resource and the share type, so each user is
		// shown each type at most once. The flag is set only when the query returns a non-zero
		// total, so an empty result leaves the check to run again on the next publish.
		if (!SharedPrefHelper.getBoolean2(Variables.userId
				+ RenrenApplication.getContext().getString(R.string.last_publish_feed_type) + shareType, false)) {
			final int experimentType;
			if ("listing".equals(showChan)) {
				experimentType = Constants.FLAG_TWO;
			} else {
				experimentType = Constants.FLAG_ONE;
			}
			NetworkHttpService.getInvites(new DefaultResponse() {
				@Override
				public final void handleObject(INetRequest req, JsonObject result) {
					if (Methods.isResponseSuccessWithFlag(result, false) && (int) result.getNum("total") != 0) {
						final String hidePoint = "listing".equals(showChan) ? CommentConstants.postListing : CommentConstants.postOther;
						// The dialog is posted 100 ms later on the app handler, while the flag
						// below is written immediately.
						RenrenApplication.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								ExperimentInvitationFragment.show(VarComponent.getActivity(), shareType, hidePoint, originType, experimentType);
							}
						}, 100L);
						SharedPrefHelper.putBoolean2(Variables.userId
								+ RenrenApplication.getContext().getString(R.string.last_publish_feed_type) + shareType, true);
					}
				}
			}, experimentType, 1, 1);
		}
	}

	/**
	 * 提取分享链接并写入 bundle.mLink
	 */
	private static boolean extractLink(PublishParamsBundle bundle, String content) {
		// bundle.mLink is replaced even when no URL is found, so any earlier link is overwritten
		// by the empty result.
		String link = RichTextParser.extractFirstUrl(content);
		bundle.mLink = link;
		if (!TextUtils.isEmpty(link)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断同步账号中是否有 accountType 为 5 且 viewItemType 为 0 的账号
	 */
	private static boolean hasSocialShareAccount(PublishParamsBundle bundle) {
		// Called only from the photo branches, to skip the invitation; a null or empty list gives
		// false.
		if (bundle.thirdPartUserList != null && bundle.thirdPartUserList.size() != 0) {
			for (SocialAccount account : bundle.thirdPartUserList) {
				if (account.accountType == 5 && account.viewItemType == 0) {
					return true;
				}
			}
		}
		return false;
	}
}
