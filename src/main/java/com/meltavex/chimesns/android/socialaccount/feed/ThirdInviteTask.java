/*
 * Sends an invite post to one linked social account, the one at accountIndex in a run of tasks
 * that share the static inviteSuccessCount. execute converts the text, downloads the first photo
 * path as a URL into a bitmap, and passes both, with one callback, to the Facebook, Twitter or
 * LinkedIn feed manager chosen by account type. On success the callback may upgrade the user on
 * the server, posts state events, shows the success toast while the shared count is zero, tells
 * the task queue, and reports the invite to CommentUtils and FirebaseProvider. On error it fails
 * the task. The task at the last index shows the failure toast when no invite has succeeded, and
 * checks expired accounts.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.at.ForwardSpanParser;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThirdInviteTask extends ThirdPublishTask {
	/**
	 * Set by whichever callback report comes first; any later success or error report for this
	 * task returns at once.
	 */
	private boolean finished2;
	/**
	 * Static, so every invite task in the process shares it; here it is raised only when it is 0,
	 * and it gates both the success toast and the last-index failure toast.
	 */
	public static @Expose int inviteSuccessCount = 0;
	@Expose
	private String sourceId = "";
	public ThirdInviteTask(PublishParamsBundle publishParamsBundle,
			int accountIndex, int accountCount,String sourceId) {
		super(publishParamsBundle, accountIndex, accountCount);
		this.sourceId = sourceId;
	}

	@Override
	public void execute(final TaskCallback taskCallback) {
		final ISocialSendFeedCallback iSocialSendFeedCallback = new ISocialSendFeedCallback() {
			
			@Override
			public final void onSendFeedSuccess(final SocialAccount accountInfo, String url) {
				if(finished2)
					return;
				finished2 = true;
				// A user not yet upgraded is upgraded on the server first; the local flag, events
				// and success toast then wait for the response, while the task is reported to the
				// queue below without waiting.
				if(!AccountManager.INSTANCE.getAccount().isUpgradeUser()){
					FeedHttpService.setUpgradeUser(new DefaultResponse() {
						
						@Override
						public void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
							// Re-checked on the response; setting upgradeUser locally makes later
							// successes take the else branch and skip the request.
							if(!AccountManager.INSTANCE.getAccount().isUpgradeUser()){
								AccountManager.INSTANCE.getAccount().upgradeUser = 1;
							}
							// Only a success that finds the shared count at zero posts the events
							// and the toast; the increment stops other tasks from repeating them.
							if(inviteSuccessCount ==0){
								inviteSuccessCount++;
								EventBus.getDefault().post(new UpgradeUserEvent());
								EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
								RenrenApplication.getHandler().post(new Runnable() {
									
									@Override
									public void run() {
										Methods.showToastById(R.string.friend_request_socia_success_toast);
									}
								});
							}
							// The last task of the run shows the failure toast only if no invite
							// has succeeded by then.
							if(accountIndex == accountCount -1){
								if(inviteSuccessCount ==0){
									EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
									Methods.showToastByIdWithFlag(R.string.friend_request_socia_failed_toast, false);
								}
							}
						
						
						}
						@Override
						public void handleResult(INetRequest req, JsonValue jsonValue, boolean isNormalResult) {
							// The same last-index check runs again after the base handling of the
							// raw result.
							super.handleResult(req, jsonValue, isNormalResult);
							if(accountIndex == accountCount -1){
								if(inviteSuccessCount ==0){
									EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
									Methods.showToastByIdWithFlag(R.string.friend_request_socia_failed_toast, false);
								}
							}
						}

					});
				}else{
					// Already upgraded: no server call, so the success event and toast run at
					// once, under the same zero-count rule.
					if(inviteSuccessCount==0){
						inviteSuccessCount++;
						EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
						RenrenApplication.getHandler().post(new Runnable() {
							@Override
							public void run() {
								Methods.showToastById(R.string.friend_request_socia_success_toast);
							}
						});
					}
					if(accountIndex == accountCount -1){
						if(inviteSuccessCount ==0){
							EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
							Methods.showToastByIdWithFlag(R.string.friend_request_socia_failed_toast, false);
						}
					}
				}
				// Only the task at the last index checks for expired accounts; with accountCount 3
				// that is index 2.
				if(accountIndex == accountCount -1){
					notifyExpiredAccounts();
				}
				// The queue learns of success here, even while the upgrade request above may still
				// be pending.
				taskCallback.onSuccess(ThirdInviteTask.this);
				StringBuffer invitedSocialAccount = new StringBuffer();
				String typeName = "";
				// A null account leaves both the name and the platform label empty in the report.
				if(accountInfo!=null){
					invitedSocialAccount.append(accountInfo.accountName);
					// account types: 1 and 4 Facebook, 2 Twitter, 3 LinkedIn, 5 Instagram
					if(accountInfo.accountType == 1 || accountInfo.accountType == 4)typeName = CommentConstants.facebook;
					else if(accountInfo.accountType == 2)typeName = CommentConstants.twitter;
					else if(accountInfo.accountType == 3)typeName = CommentConstants.linkedin;
					else if(accountInfo.accountType == 5) typeName = CommentConstants.instagram;
				}
				CommentUtils.reportPrepared(sourceId,invitedSocialAccount.toString(),typeName,"");
				FirebaseProvider.sendEvent("user_invite", sourceId, "invite",null,typeName,null);
			}
			
			@Override
			public final void onSendFeedError(SocialAccount accountInfo, SocialRequestError error) {
				if(finished2)
					return;
				finished2 = true;
				taskCallback.onFailure(ThirdInviteTask.this,false);
				// With no success so far, the last task posts the default state event and the
				// failure toast before the expired-account check.
				if(accountIndex == accountCount -1){
					if(inviteSuccessCount ==0){
						EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
						Methods.showToastByIdWithFlag(R.string.friend_request_socia_failed_toast, false);
					}
					notifyExpiredAccounts();
				}
			}

		};

		// A missing bundle fails the task straight to the queue, so the callback's last-index
		// handling does not run.
		if (mPublishParamsBundle == null) {
			taskCallback.onFailure(ThirdInviteTask.this, false);
			return;
		}

		// The text goes through ForwardSpanParser and is written back to mContent, so every feed
		// manager below sends the converted text; for publish type 1 an empty result becomes the
		// default listing caption.
		String filterContent = mPublishParamsBundle.mContent;
		if (!TextUtils.isEmpty(filterContent)) {
			filterContent = ForwardSpanParser.parse(filterContent).toString();
		}
		if(mPublishParamsBundle.mPublishType == 1 && TextUtils.isEmpty(filterContent)){
			filterContent = RenrenApplication.getContext().getString(R.string.listing_caption_default);
		}
		mPublishParamsBundle.mContent = filterContent;
		try {
			// The first entry of mPhotoPaths is used as a URL and fetched with a 2000 ms connect
			// timeout; only an HTTP 200 reply is decoded.
			URL httpUrl = new URL(mPublishParamsBundle.mPhotoPaths.get(0));
			HttpURLConnection urlConnection = (HttpURLConnection) httpUrl
					.openConnection();
			urlConnection.setConnectTimeout(2000);
			urlConnection.setRequestMethod("GET");

			final ArrayList<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
			if (urlConnection.getResponseCode() == 200) {
				InputStream in = urlConnection.getInputStream();
				// A body that does not decode leaves the list empty, and the post still goes out
				// without an image.
				Bitmap photoBitmap = BitmapFactory.decodeStream(in);
				if (photoBitmap != null)
					photoBitmaps.add(photoBitmap);
			}
			final SocialAccount accountInfo = mPublishParamsBundle.thirdPartUserList
					.get(accountIndex);
			// Types 1 and 4 go to Facebook, 2 to Twitter and 3 to LinkedIn, each only with a
			// non-empty account id; LinkedIn gets no link and no image.
			if (((accountInfo.accountType == 1) || (accountInfo.accountType == 4))
					&& !TextUtils.isEmpty(accountInfo.accountId)) {
				FacebookFeedManager fbFeedManager = new FacebookFeedManager();
				fbFeedManager.postFeedWithPhotos(accountInfo,
						mPublishParamsBundle.mContent, photoBitmaps,
						iSocialSendFeedCallback);
			} else if (accountInfo.accountType == 2
					&& !TextUtils.isEmpty(accountInfo.accountId)) {
				TwitterFeedManager twitterFeedManager = new TwitterFeedManager();
				twitterFeedManager.sendFeedWithBitmaps(accountInfo,
						mPublishParamsBundle.mContent, photoBitmaps,
						iSocialSendFeedCallback);
			} else if(accountInfo.accountType == 3
					&& !TextUtils.isEmpty(accountInfo.accountId)){
				LinkedinFeedManager linkedinFeedManager = new LinkedinFeedManager();
				linkedinFeedManager.postFeed(accountInfo, mPublishParamsBundle.mContent, "", 
						iSocialSendFeedCallback);
			} else {
				// Any other type, or a blank account id, fails through the callback so the
				// last-index handling still runs.
				SocialRequestError error = SocialRequestError
						.createGeneralError("internal error");
				iSocialSendFeedCallback.onSendFeedError(accountInfo, error);
			}
			// Skips the error callback below. Only URL or connection exceptions reach it.
			return;
		} catch (MalformedURLException e1) {
			// Each of these falls through to the general error report after the catch blocks.
			e1.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Fails the task through the send callback, so the last-account failure handling runs.
		iSocialSendFeedCallback.onSendFeedError(null,
				SocialRequestError.createGeneralError("internal error"));

	}
}
