/*
 * Publishes one post from a PublishParamsBundle to one linked social account, the one at
 * accountIndex among accountCount tasks, and is the parent of the invite and share-link tasks,
 * which reuse its index fields and notifyExpiredAccounts. execute picks the account and sends
 * through the Facebook, Twitter or LinkedIn feed manager chosen by type, with Facebook photos
 * uploaded as one Graph batch first. The callback logs an analytics point on every report; the
 * first report alone tells the task queue, records a successful post on the server and, at the
 * last index, runs notifyExpiredAccounts, which matches the bundle's accounts to stored ones,
 * posts events and may show a re-auth dialog.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.share.external.ThirdShareResultEvent;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.task.PublishTask;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThirdPublishTask extends PublishTask {
	/**
	 * Set by the first callback report; later reports still log their analytics point but skip the
	 * queue, the posted record and the expired-account check.
	 */
	private boolean finished;
	@Expose
	public int accountIndex = 0;
	@Expose
	public int accountCount = 0;

	public ThirdPublishTask(PublishParamsBundle publishParamsBundle,
			int accountIndex, int accountCount) {
		super(publishParamsBundle);
		this.accountIndex = accountIndex;
		this.accountCount = accountCount;
	}

	/**
	 * Collects bundle accounts whose stored row, matched by accountId, is flagged expired, posting
	 * a kind-3 ThirdShareResultEvent for each. Both lists are scanned in full, so an id stored in
	 * two rows adds the account twice.
	 */
	protected final void notifyExpiredAccounts() {
		ArrayList<SocialAccount> expiredAccounts = new ArrayList<SocialAccount>();
		List<SocialAccountEntity> accounts = DbUtils.getUserDataBase()
				.getSocialAccountDao().getAll();
		for (SocialAccount accountInfo : mPublishParamsBundle.thirdPartUserList) {
			for (SocialAccountEntity dbAccount : accounts) {
				if (accountInfo.accountId.equals(dbAccount.accountId)
						&& dbAccount.isExpired) {
					expiredAccounts.add(accountInfo);
					EventBus.getDefault().post(new ThirdShareResultEvent(3, accountInfo.accountId));
				}
			}
		}
		// Third-party shares stop here with a kind-4 event and no dialog, after the kind-3 events
		// above.
		if(mPublishParamsBundle.isThirdShare){
			EventBus.getDefault().post(new ThirdShareResultEvent(4, ""));
			return;
		}
		if (expiredAccounts.size() > 0) {
			StringBuilder moreAccounts = PublishUtil
					.buildExpiredAccountsMessage(expiredAccounts);

			// The re-auth dialog appears only while the app is in the foreground; in the
			// background the expired accounts are not shown.
			if (!RenrenApplication.isAppBackground()) {
				DialogBuilder dialogBuilder = new DialogBuilder(VarComponent.getActivity())
						.setTitle(R.string.token_expired_not_sent_dialog_title);
				// The dialog text embeds the account list built by PublishUtil.
				dialogBuilder.message = RenrenApplication.getContext().getString(
						R.string.token_expired_dialog_content,
						moreAccounts.toString());
				dialogBuilder
						.setPositiveButton(
								R.string.token_expired_dialog_reauth,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The reauthorise button opens the social accounts screen
										// from the current activity's base context.
										SocialAccountsFragment
												.show(VarComponent
														.getActivity()
														.getBaseContext());
									}
								})
						.setNegativeButton(R.string.token_expired_dialog_cancel,
								null).build().show();
			}
			
		}
	}

	@Override
	public void execute(final TaskCallback taskCallback) {
		final ISocialSendFeedCallback iSocialSendFeedCallback = new ISocialSendFeedCallback() {

			@Override
			public final void onSendFeedSuccess(final SocialAccount accountInfo,
					String url) {
				// Analytics codes follow the photo count: none gives 502 and classify type 6, one
				// gives 701 and 2, two or more give 709 and 3; four photos, for example, give 709
				// and 3.
				int hideType;
				int classifyType;
				if (mPublishParamsBundle.mPhotoPaths == null || mPublishParamsBundle.mPhotoPaths.size()==0){
					hideType = 502;
					classifyType = 6;
				}else if(mPublishParamsBundle.mPhotoPaths.size()==1){
					hideType = 701;
					classifyType = 2;
				}else{
					hideType = 709;
					classifyType = 3;
				}
				String sourceName = SocialAccountType.getTypeName(accountInfo.accountType);
				// Logged before the finished check, so a repeated report is counted again.
				new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty)
											.setRelatedPage(CommentConstants.publisherMessage)
											.setOperateObject(String.valueOf(hideType))
											.setLabel(sourceName+":"+"Success"+";").submit();

				if (finished)
					return;
				finished = true;
				taskCallback.onSuccess(ThirdPublishTask.this);
				// A post is recorded on the server only when the platform returned a URL; the
				// reply is ignored.
				if (!TextUtils.isEmpty(url)) {
					// LinkedIn posts are recorded with their text, cut to 1200 characters including the link
					if (accountInfo.accountType == 3) {
						String shareContent = mPublishParamsBundle.mContent;
						// With 1250 characters of text and a 30-character link the sum 1280
						// reaches 1200, so the text is cut to 1169 characters; adding the space
						// and link gives exactly 1200.
						if(shareContent.length()+mPublishParamsBundle.mShareLink.length()>=1200){
							shareContent = shareContent.substring(0, 1200-mPublishParamsBundle.mShareLink.length()-1);

						}
						// An empty link adds nothing, not even the space.
						shareContent = shareContent+(TextUtils.isEmpty(mPublishParamsBundle.mShareLink)?"":" "+mPublishParamsBundle.mShareLink);
						SocialAccountHttpService
								.addPosted(accountInfo, url,
										classifyType,
										shareContent,new INetResponse() {
											@Override
											public void onValue(
													INetRequest iNetRequest,
													JsonValue jsonValue) {
										}
								});

					} else {
						SocialAccountHttpService
						.addPosted(accountInfo, url,
								classifyType, "",new INetResponse() {
									@Override
									public void onValue(
											INetRequest iNetRequest,
											JsonValue jsonValue) {
								}
						});
						
					}
				}
				// Only the last task of the run checks expired accounts, whether its own post
				// succeeded or failed.
				if (accountIndex == accountCount - 1) {
					notifyExpiredAccounts();
				}
			}

			@Override
			public final void onSendFeedError(SocialAccount accountInfo,
					SocialRequestError error) {
				// Same photo-count codes as on success, with the platform's error message in the
				// label in place of Success.
				int hideType;
				if (mPublishParamsBundle.mPhotoPaths == null || mPublishParamsBundle.mPhotoPaths.size()==0)hideType = 502;
				else if(mPublishParamsBundle.mPhotoPaths.size()==1)hideType = 701;
				else hideType = 709;
				String sourceName = SocialAccountType.getTypeName(accountInfo.accountType);
				String classifyType = error.message;
				new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty)
														.setRelatedPage(CommentConstants.publisherMessage)
														.setOperateObject(String.valueOf(hideType))
														.setLabel(sourceName+":"+classifyType+";").submit();

				if (finished)
					return;
				finished = true;
				taskCallback.onFailure(ThirdPublishTask.this, false);

				if (accountIndex == accountCount - 1) {
					notifyExpiredAccounts();
				}
			}

		};

		// Picked by this task's index, so accountIndex must lie within thirdPartUserList.
		final SocialAccount accountInfo = mPublishParamsBundle.thirdPartUserList
				.get(accountIndex);
		if (((accountInfo.accountType == 1) || (accountInfo.accountType == 4))
				&& !TextUtils.isEmpty(accountInfo.accountId)) {
			FacebookFeedManager fbFeedManager = new FacebookFeedManager();
			String content = mPublishParamsBundle.mContent;
			List<String> photoPaths = mPublishParamsBundle.mPhotoPaths;
			// Without a token nothing is sent; the auth error goes through the callback.
			AccessToken accessToken = FacebookFeedManager.createFacebookToken(accountInfo);
			if (accessToken == null) {
				iSocialSendFeedCallback.onSendFeedError(accountInfo,
						SocialRequestError.createAuthError("Facebook token error"));
				return;
			}
			if (photoPaths != null && !photoPaths.isEmpty()) {
				// upload every photo unpublished, then post them together once the batch completes
				ArrayList<GraphRequest> uploadRequests = new ArrayList<GraphRequest>();
				// One list is shared by every upload callback and by the batch callback that runs
				// once the whole batch completes.
				ArrayList uploadedPhotos = new ArrayList();
				Bundle params = new Bundle();
				params.putBoolean("published", false);
				for (int i = 0; i < photoPaths.size(); i++) {
					try {
						uploadRequests.add(GraphRequest.newUploadPhotoRequest(accessToken, accountInfo.accountId + "/photos",
								new File(photoPaths.get(i)), null, params,
								new FacebookPhotoUploadCallback(fbFeedManager, accountInfo,
										iSocialSendFeedCallback, uploadedPhotos)));
					} catch (FileNotFoundException e) {
						// A missing file reports an error, which ends the task if it is the first
						// report, but the loop goes on and the other photos are still batched.
						iSocialSendFeedCallback.onSendFeedError(accountInfo,
								SocialRequestError.createGeneralError(e.getMessage()));
						e.printStackTrace();
					}
				}
				GraphRequestBatch batch = new GraphRequestBatch(uploadRequests);
				batch.addCallback(new FacebookPhotoBatchCallback(fbFeedManager, uploadedPhotos, photoPaths,
						accountInfo, content, iSocialSendFeedCallback));
				// Runs asynchronously; the result arrives only through the callbacks, so execute
				// returns here.
				GraphRequest.executeBatchAsync(batch);
				return;
			}
			// No photos: a text-only post.
			fbFeedManager.postFeed(accountInfo, content, iSocialSendFeedCallback);
			
		} else if (accountInfo.accountType == 2
				&& !TextUtils.isEmpty(accountInfo.accountId)) {
			TwitterFeedManager twitterFeedManager = new TwitterFeedManager();
			// Twitter receives the photo paths as they are.
			twitterFeedManager.sendFeedWithImageUrls(accountInfo,
					mPublishParamsBundle.mContent, mPublishParamsBundle.mPhotoPaths,
					iSocialSendFeedCallback);
		} else if (accountInfo.accountType == 3
				&& !TextUtils.isEmpty(accountInfo.accountId)) {
			LinkedinFeedManager linkedinFeedManager = new LinkedinFeedManager();
			// LinkedIn receives the text and the share link but no photos.
			linkedinFeedManager.postFeed(accountInfo,
					mPublishParamsBundle.mContent, mPublishParamsBundle.mShareLink,
					iSocialSendFeedCallback);
		} else {
			// Any other type, or a blank account id, is reported as an internal error.
			SocialRequestError error = SocialRequestError
					.createGeneralError("internal error");
			iSocialSendFeedCallback.onSendFeedError(accountInfo, error);
		}


	}
}
