/*
 * Shares the bundle's link, with its text, to one linked social account, the one at accountIndex.
 * execute converts the text, uses the default caption for publish type 1 with no text, and builds
 * one request per platform: a Graph feed post with message and link for types 1 and 4, a tweet of
 * text and link kept to 280 characters for type 2, and a LinkedIn post of title and link for type
 * 3. The callback logs an analytics point, posts a ThirdShareResultEvent of kind 1 on success or 2
 * on error, reports to the task queue and records successful posts; the last-index task then
 * checks expired accounts.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.HttpMethod;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.share.external.ThirdShareResultEvent;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.at.ForwardSpanParser;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import org.greenrobot.eventbus.EventBus;

public class ThirdShareLinkTask extends ThirdPublishTask {

	public ThirdShareLinkTask(PublishParamsBundle publishParamsBundle,
			int accountIndex, int accountCount) {
		super(publishParamsBundle, accountIndex, accountCount);
	}

	@Override
	public void execute(final TaskCallback taskCallback) {
		final ISocialSendFeedCallback iSocialSendFeedCallback = new ISocialSendFeedCallback() {
			
			@Override
			public final void onSendFeedSuccess(final SocialAccount accountInfo, String url) {
				// 107 for ordinary shares, 601 for publish type 1; the error path uses the same
				// pair.
				int hideType = 107;
				if(mPublishParamsBundle.mPublishType == 1) hideType = 601;
				final String sourceName = SocialAccountType.getTypeName(accountInfo.accountType);
				new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty)
												 	.setRelatedPage(CommentConstants.publisherMessage)
													.setOperateObject(String.valueOf(hideType))
													.setLabel(sourceName+":"+"Success"+";").submit();
				
				// No finished flag here: every report posts its event and reaches the queue.
				EventBus.getDefault().post(new ThirdShareResultEvent(1, accountInfo.accountId));
				taskCallback.onSuccess(ThirdShareLinkTask.this);
				// Recorded only when a URL came back, with classify type 5 for publish type 1 and
				// 4 otherwise.
				if(!TextUtils.isEmpty(url)){
					if(accountInfo.accountType == 3){
						// Converted again here because execute keeps its converted text in a local
						// and leaves mContent unchanged.
						String shareContent = mPublishParamsBundle.mContent;
						if(!TextUtils.isEmpty(shareContent))
							shareContent = ForwardSpanParser.parse(shareContent).toString();
						if(mPublishParamsBundle.mPublishType == 1 && TextUtils.isEmpty(shareContent)){
							shareContent = RenrenApplication.getContext().getString(R.string.listing_caption_default);
						}
						// With 1190 characters of text and a 20-character link, 1190 + 20 + 1 =
						// 1211 reaches 1200, so the text is cut to 1179; with the space and link
						// the result is 1200.
						if(shareContent.length()+mPublishParamsBundle.mShareLink.length()+1>=1200){
							shareContent = shareContent.substring(0, 1200-mPublishParamsBundle.mShareLink.length()-1);
						}
						shareContent = shareContent+(TextUtils.isEmpty(mPublishParamsBundle.mShareLink)?"":" "+mPublishParamsBundle.mShareLink);
						SocialAccountHttpService.addPosted(accountInfo, url,mPublishParamsBundle.mPublishType == 1?5:4, shareContent,new INetResponse() {
							@Override
							public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {	
							}
						});
					} else {
						SocialAccountHttpService.addPosted(accountInfo, url,mPublishParamsBundle.mPublishType == 1?5:4, "",new INetResponse() {
							@Override
							public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {	
							}
						});
					}
				}
				if(accountIndex == accountCount -1){
					notifyExpiredAccounts();
				}
			}
			
			@Override
			public final void onSendFeedError(SocialAccount accountInfo, SocialRequestError error) {
				int hideType = 107;
				if(mPublishParamsBundle.mPublishType == 1) hideType = 601;
				final String sourceName = SocialAccountType.getTypeName(accountInfo.accountType);
				final String classifyType = error.message;
				new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty)
												 	.setRelatedPage(CommentConstants.publisherMessage)
													.setOperateObject(String.valueOf(hideType))
													.setLabel(sourceName+":"+classifyType+";").submit();
				
				// The event carries the id from thirdPartUserList at this task's index, not from
				// the accountInfo argument.
				EventBus.getDefault().post(new ThirdShareResultEvent(2, mPublishParamsBundle.thirdPartUserList.get(accountIndex).accountId));
				taskCallback.onFailure(ThirdShareLinkTask.this,false);
				if(accountIndex == accountCount -1) {
					notifyExpiredAccounts();
				}
			}
			
		};
		// A missing bundle fails the task directly, with no event or analytics point.
		if(mPublishParamsBundle == null){
			taskCallback.onFailure(ThirdShareLinkTask.this,false);
			return;
		}
		String filterContent = mPublishParamsBundle.mContent;
		if(!TextUtils.isEmpty(filterContent))
			filterContent = ForwardSpanParser.parse(filterContent).toString();
		// Publish type 1 with no text falls back to the default listing caption.
		if(mPublishParamsBundle.mPublishType == 1 && TextUtils.isEmpty(filterContent)){
			filterContent = RenrenApplication.getContext().getString(R.string.listing_caption_default);
		}
		
		final SocialAccount accountInfo = mPublishParamsBundle.thirdPartUserList.get(accountIndex);
		if(((accountInfo.accountType == 1) || (accountInfo.accountType == 4)) 
			&& !TextUtils.isEmpty(accountInfo.accountId)){
							FacebookFeedManager fbFeedManager = new FacebookFeedManager();
							String shareContent = filterContent;
							// A Graph POST to the account's feed edge, with the text as message
							// and the share link as link.
							Bundle fbParams = new Bundle();
					String shareLink = mPublishParamsBundle.mShareLink;
					fbParams.putString("message",shareContent);
					fbParams.putString("link",shareLink);
					
							fbFeedManager.sendGraphPost(accountInfo,accountInfo.accountId+"/feed",fbParams,HttpMethod.POST,iSocialSendFeedCallback);
	} else if(accountInfo.accountType == 2
			&& !TextUtils.isEmpty(accountInfo.accountId)){
								TwitterFeedManager twitterFeedManager = new TwitterFeedManager();
								String tag = mPublishParamsBundle.mShareLink;
								// With 300 characters of text and a 23-character link, 323 exceeds
								// 280, so the text is cut to 256; with the space and link the
								// tweet is 280.
								int shareContentLength = filterContent.length();
								int tagLength = tag.length();
								// keep the tweet within 280 characters including the link
								String preShareContent = filterContent;
								if(shareContentLength+tagLength>280){
									preShareContent = filterContent.substring(0,280-tagLength-1);
							}
								// The space is added even when the link is empty.
								String shareContent = preShareContent+" "+tag;
								twitterFeedManager.sendFeed(accountInfo,shareContent,iSocialSendFeedCallback);
								
		}else if(accountInfo.accountType == 3
				&& !TextUtils.isEmpty(accountInfo.accountId)){
									LinkedinFeedManager linkedinFeedManager = new LinkedinFeedManager();
									String title = filterContent;
									// LinkedIn gets the converted text as title plus the share
									// link.
									linkedinFeedManager.postFeed(accountInfo, title, mPublishParamsBundle.mShareLink,iSocialSendFeedCallback);
									
				}else{
									// Any other type, or a blank account id, fails through the
									// callback.
									SocialRequestError error = SocialRequestError.createGeneralError("internal error");
									iSocialSendFeedCallback.onSendFeedError(accountInfo,error);
								}		
	
	
	}	
	
	
	
	
}
