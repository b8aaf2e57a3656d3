/*
 * Routes social-account work by numeric account type. Type 1 or 4 means a Facebook user or page, 2
 * maps to TwitterAccountManager and 3 to LinkedinAccountManager; publish, invite and share
 * requests become one task per target account on the shared ThirdTaskManager. Publishing with a
 * link first moves type-1 and type-4 accounts out of the caller's list and sends them through
 * shareLink, leaving the rest for ThirdPublishTask. sync pulls the remote account list, upserts
 * supported entries into the local social-account table by accountId and deletes local rows the
 * server did not return. It then posts the callback whether or not the request succeeded. Feed
 * reads go to a feed manager chosen from the account.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestData;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.account.FacebookAccountManager;
import com.meltavex.chimesns.android.socialaccount.account.InstagramAccountManager;
import com.meltavex.chimesns.android.socialaccount.account.LinkedinAccountManager;
import com.meltavex.chimesns.android.socialaccount.account.SocialAccountManager;
import com.meltavex.chimesns.android.socialaccount.account.TwitterAccountManager;
import com.meltavex.chimesns.android.socialaccount.feed.BaseSocialFeedManager;
import com.meltavex.chimesns.android.socialaccount.feed.FacebookFeedManager;
import com.meltavex.chimesns.android.socialaccount.feed.ThirdInviteTask;
import com.meltavex.chimesns.android.socialaccount.feed.ThirdPublishTask;
import com.meltavex.chimesns.android.socialaccount.feed.ThirdShareLinkTask;
import com.meltavex.chimesns.android.socialaccount.feed.ThirdTaskManager;
import com.meltavex.chimesns.android.socialaccount.feed.TwitterFeedManager;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocialManagerUtils {

    // 1: Facebook user, 4: Facebook page, 2: Twitter, 3: LinkedIn, 5: Instagram
    public static SocialAccountManager getAccountManager(int accountType) {
        switch (accountType) {
            case 1:
            case 4:
                return FacebookAccountManager.getInstance();
            case 2:
                return TwitterAccountManager.getInstance();
            case 3:
                return LinkedinAccountManager.getInstance();
            case 5:
                return InstagramAccountManager.getInstance();
            default:
                return new SocialAccountManager() {
                };
        }
    }

    /**
     * Created on first use by getFeedManager and reused after that; types 1 and 4 share
     * facebookFeedManager.
     */
    private static FacebookFeedManager facebookFeedManager;
    private static TwitterFeedManager twitterFeedManager;

    /**
     * Returns null when accountId is empty or the type is anything but 1, 2 or 4, so only those
     * accounts can be read through the fetch methods below.
     */
    private static BaseSocialFeedManager getFeedManager(SocialAccount account) {
        if (TextUtils.isEmpty(account.accountId)) {
            return null;
        }
        switch (account.accountType) {
            case 1:
            case 4:
                if (facebookFeedManager == null) {
                    facebookFeedManager = new FacebookFeedManager();
                }
                return facebookFeedManager;
            case 2:
                if (twitterFeedManager == null) {
                    twitterFeedManager = new TwitterFeedManager();
                }
                return twitterFeedManager;
            default:
                return null;
        }
    }

    /**
     * Submits one ThirdInviteTask per account, passing its index and the total. Most accounts get
     * a bundle whose text adds both store download URLs and whose photo is the invite cover. A
     * type-3 account with a non-empty accountId instead gets the copy whose text is the share
     * message plus link_down_load_url. A null or empty list submits nothing.
     */
    public static void inviteFriends(FriendRequestData invite, ArrayList<SocialAccount> accounts, String content) {
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        PublishParamsBundle bundle = new PublishParamsBundle();
        bundle.thirdPartUserList = new ArrayList<>();
        bundle.thirdPartUserList.addAll(accounts);
        bundle.mContent = invite.shareMessage + " Google Play store:" + invite.googleDownLoadUrl + " App Store:" + invite.iosDownLoadUrl;
        bundle.mPhotoPaths = new ArrayList<>();
        bundle.mPhotoPaths.add(invite.cover_url);

        // Made from bundle after its fields are set; only mContent is replaced afterwards.
        PublishParamsBundle linkInviteBundle = bundle.copy();
        linkInviteBundle.mContent = invite.shareMessage + " " + invite.link_down_load_url;
        for (int i = 0; i < accounts.size(); i++) {
            ThirdInviteTask.inviteSuccessCount = 0;
            if (accounts.get(i).accountType == 3 && !TextUtils.isEmpty(accounts.get(i).accountId))
                ThirdTaskManager.getInstance().submit(new ThirdInviteTask(linkInviteBundle, i, accounts.size(), content));
            else
                ThirdTaskManager.getInstance().submit(new ThirdInviteTask(bundle, i, accounts.size(), content));
        }
    }

    /**
     * Example: thirdPartUserList [type 1, type 2, type 4] with mLink set sends the type 1 and 4
     * accounts to shareLink. The caller's list then holds only the type-2 account, which gets one
     * ThirdPublishTask with index 0 and total 1. Without mLink all three go to ThirdPublishTask.
     */
    public static void publish(PublishParamsBundle bundle) {
        if (bundle.thirdPartUserList == null || bundle.thirdPartUserList.size() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(bundle.mLink)) {
            ArrayList<SocialAccount> facebookUserList = new ArrayList<>();
            // Iterator.remove takes Facebook accounts out of the caller's own list while walking
            // it, and that removal is visible to anyone holding the bundle afterwards.
            for (Iterator<SocialAccount> it = bundle.thirdPartUserList.iterator(); it.hasNext(); ) {
                SocialAccount account = it.next();
                if (account.accountType == 1
                        || account.accountType == 4) {
                    facebookUserList.add(account);
                    it.remove();
                }
            }
            if (facebookUserList.size() > 0) {
                // Carries only the accounts, link and text. It is built before the discovery URL
                // is appended below, so its text never includes that URL.
                PublishParamsBundle fbBundle = new PublishParamsBundle();
                fbBundle.thirdPartUserList = facebookUserList;
                fbBundle.mShareLink = bundle.mLink;
                fbBundle.mContent = bundle.mContent;
                shareLink(fbBundle);
            }
        }

        if (bundle.mDiscoveryShareBundle != null && !TextUtils.isEmpty(bundle.mDiscoveryShareBundle.discoverUrl)) {
            // Appends to mContent on the passed bundle itself, so publishing the same bundle again
            // appends the URL again.
            bundle.mContent += " " + bundle.mDiscoveryShareBundle.discoverUrl;
        }
        // If every account was moved to the Facebook list, this loop submits nothing.
        for (int i = 0; i < bundle.thirdPartUserList.size(); i++) {
            ThirdTaskManager.getInstance().submit(new ThirdPublishTask(bundle, i, bundle.thirdPartUserList.size()));
        }
    }

    /**
     * Callers must pass an account with a non-empty accountId and type 1, 2 or 4; those are the
     * only cases where getFeedManager returns a manager.
     */
    public static void fetchFeed(SocialAccount account, String feedId, ISocialFeedCallback callback) {
        BaseSocialFeedManager feedManager = getFeedManager(account);
        feedManager.getFeed(account, feedId, callback);
    }

    public static void fetchComments(SocialAccount account, String feedId, String commentId, ISocialCommentCallback callback) {
        BaseSocialFeedManager feedManager = getFeedManager(account);
        feedManager.getComments(account, feedId, commentId, callback);
    }

    public static void fetchFeedList(SocialAccount account, List<String> feedIds,
                                     ISocialFeedListCallback callback) {
        BaseSocialFeedManager feedManager = getFeedManager(account);
        feedManager.getFeeds(account, feedIds, callback);
    }

    public static void sync(ISyncCallback callback) {
        sync(callback, false);
    }

    public static void sync(ISyncCallback callback, boolean forceFetch) {

        // forceFetch is passed through to getAccount together with the response handler; its
        // effect is decided there.
        SocialAccountHttpService.getAccount(new INetResponse() {
            @Override
            public void onValue(INetRequest usingRequest, JsonValue result) {
                JsonObject object = (JsonObject) result;
                // On success the local table is made to match the server: each supported remote
                // account is upserted, and each local row whose accountId is no longer returned is
                // deleted.
                if (Methods.isResponseSuccessWithFlag(object, false)) {
                    JsonArray accountList = object.getJsonArray("account");
                    //更新数据库
                    List<String> socialAccountIds = new ArrayList<>();
                    // Read once before any insert, so rows inserted below are not in this list and
                    // cannot be removed by the cleanup loop.
                    List<SocialAccountEntity> localAccounts = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
                    if (accountList != null && accountList.values.size() > 0) {
                        for (int i = 0; i < accountList.values.size(); i++) {
                            JsonObject account = (JsonObject) accountList.get(i);
                            // Unsupported types are skipped before their id is recorded, so a
                            // local row with such an id is deleted by the cleanup loop.
                            if (!SocialAccountType.isSupportedType((int) account.getNum("account_type"))) {
                                continue;
                            }
                            String socialAccountId = account.getString("account_id");
                            socialAccountIds.add(account.getString("account_id"));
                            //查询是否已存在
                            SocialAccountEntity entity = null;
                            // Linear match on accountId. A found entity is updated in place and
                            // passed to the same insert call; otherwise a new one is filled.
                            for (SocialAccountEntity socialAccountEntity : localAccounts) {
                                if (socialAccountId.equals(socialAccountEntity.accountId)) {
                                    entity = socialAccountEntity;
                                    break;
                                }
                            }
                            if (entity == null) {
                                entity = new SocialAccountEntity();
                            }
                            entity.id = account.getNum("t_id");
                            entity.accountId = account.getString("account_id");
                            entity.accountType = (int) account.getNum("account_type");
                            entity.accountName = account.getString("account_name");
                            entity.accountImgUrl = account.getString("account_url");
                            entity.token = account.getString("token");
                            entity.tokenSecret = account.getString("token_secret");
                            // A true token_status means a usable token, so the value is stored
                            // inverted.
                            entity.isExpired = !account.getBool("token_status");
                            entity.autoPost = account.getBool("auto_post");
                            entity.autoPostFreq = (int) account.getNum("auto_post_freq");
                            entity.timeZone = account.getString("time_zone");
                            DbUtils.getUserDataBase().getSocialAccountDao().insert(new SocialAccountEntity[]{entity});
                        }
                    }
                    //删除本地多余的数据
                    for (SocialAccountEntity entity : localAccounts) {
                        if (!socialAccountIds.contains(entity.accountId)) {
                            DbUtils.getUserDataBase().getSocialAccountDao().delete(entity);
                        }
                    }
                    // Posted through the application handler rather than run inside onValue.
                    // onComplete fires on both success and failure, so callers cannot tell the two
                    // apart from it.
                    if (callback != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }

                } else {
                    if (callback != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                }
            }
        }, forceFetch);
    }

    /**
     * One ThirdShareLinkTask per account, each given its index and the total; a null or empty list
     * submits nothing.
     */
    public static void shareLink(PublishParamsBundle bundle) {
        if (bundle.thirdPartUserList == null || bundle.thirdPartUserList.size() == 0) {
            return;
        }

        for (int i = 0; i < bundle.thirdPartUserList.size(); i++) {
            ThirdTaskManager.getInstance().submit(new ThirdShareLinkTask(bundle, i, bundle.thirdPartUserList.size()));
        }
    }

    /**
     * Sole completion signal for sync, with no success flag or error.
     */
    public interface ISyncCallback {
        void onComplete();
    }
}
