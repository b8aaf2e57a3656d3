/*
 * Reads and posts tweets for a SocialAccount through the Twitter Android SDK, reporting results
 * through the project's feed callbacks. Each public method first builds an API client from the
 * account's stored session or token pair, then enqueues an asynchronous SDK call, so results
 * arrive later inside Callback implementations. Posting with images uploads each image through
 * MediaService, collects the returned media ids, and only after the last upload succeeds hands the
 * joined ids to postTweet. Every failure path passes through handleAuthError, which flags the
 * account as expired on an auth error code and persists, broadcasts and syncs that state before
 * the caller's error callback runs.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.socialaccount.ISocialCommentCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedListCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.utils.Methods;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 推特信息相关管理：读取信息、发布信息
 */

public class TwitterFeedManager implements BaseSocialFeedManager {
    /**
     * Makes the account's session the SDK's active session, then returns the client for it. The
     * session manager and active session are global SDK state, so calls for different accounts
     * switch the active session each time. accountId must parse as a long or Long.parseLong throws
     * before any callback runs.
     */
    private static TwitterApiClient getApiClient(final SocialAccount account) {
        TwitterSession twSession = TwitterCore.getInstance().getSessionManager().getSession(Long.parseLong(account.accountId));
        if (twSession == null) {
            //本地没有session，则使用账号中存储的accessToken
            twSession = new TwitterSession(new TwitterAuthToken(account.token, account.tokenSecret),
                Long.valueOf(account.accountId), account.accountName);
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(twSession);
        return TwitterCore.getInstance().getApiClient();
    }

    public final void sendFeed(final SocialAccount account,
                               String content,
                               ISocialSendFeedCallback callback) {
        sendTweet(account, content, null, callback);
    }

    public final void sendFeedWithBitmaps(final SocialAccount account,
                                          final String content,
                                          final List<Bitmap> bitmaps,
                                          final ISocialSendFeedCallback callback) {
        // A one-element array lets the anonymous upload callbacks increment a shared counter,
        // because captured locals must be effectively final.
        final int[] i = {0};
        final TwitterApiClient twApiClient = getApiClient(account);
        if (twApiClient == null) {
            callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
            return;
        }

        final MediaService mediaService = twApiClient.getMediaService();
        final StringBuilder mediaIds = new StringBuilder();
        i[0] = 0;
        // An empty list skips uploading and posts plain text through sendFeed, which passes null
        // media ids.
        if (!bitmaps.isEmpty()) {
            // All uploads are enqueued at once, so they may finish in any order; ids are appended
            // in completion order, not in list order.
            for (Bitmap bitmap : bitmaps) {
                RequestBody requestImage = RequestBody.create(MediaType.parse("image/png"), Methods.bitmapToBytes(bitmap));
                mediaService.upload(requestImage, null, null)
                    .enqueue(new Callback<Media>() {
                        @Override
                        public final void success(Result<Media> mediaResult) {
                            // Counts successful uploads. For three bitmaps, the first two
                            // successes append "id," and the third appends its id without a comma
                            // and posts the tweet with "a,b,c".
                            i[0]++;
                            if (i[0] == bitmaps.size()) {
                                mediaIds.append(mediaResult.data.mediaId);
                                sendTweet(account, content, mediaIds.toString(), callback);
                            } else {
                                mediaIds.append(mediaResult.data.mediaId);
                                mediaIds.append(",");
                            }
                        }

                        // A failed upload reports the error but does not raise the counter, so the
                        // count never reaches the list size and no tweet is posted; other uploads
                        // that fail also call the error callback, once each.
                        @Override
                        public final void failure(TwitterException e) {
                            if (handleAuthError(account, e)) {
                                callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
                                return;
                            }
                            callback.onSendFeedError(account, SocialRequestError.createGeneralError(e.getMessage()));
                        }
                    });
            }
        } else {
            this.sendFeed(account, content, callback);
        }
    }

    public final void sendFeedWithImageUrls(final SocialAccount account,
                                            final String content,
                                            final List<String> imagePaths,
                                            final ISocialSendFeedCallback callback) {
        final int[] i = {0};
        final TwitterApiClient twApiClient = getApiClient(account);
        if (twApiClient == null) {
            callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
            return;
        }
        final MediaService mediaService = twApiClient.getMediaService();
        final StringBuilder mediaIds = new StringBuilder();
        i[0] = 0;
        // Unlike the bitmap variant, a null path list is accepted here and falls through to a
        // text-only post.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            for (String positionImage : imagePaths) {
                // Each path is decoded into a full bitmap and re-encoded as PNG bytes on the
                // calling thread before its upload is enqueued.
                Bitmap bitmap = BitmapFactory.decodeFile(positionImage);
                RequestBody requestImage = RequestBody.create(MediaType.parse("image/png"), Methods.bitmapToBytes(bitmap));
                mediaService.upload(requestImage, null, null)
                    .enqueue(new Callback<Media>() {
                        @Override
                        public final void success(Result<Media> mediaResult) {
                            i[0]++;
                            if (i[0] == imagePaths.size()) {
                                mediaIds.append(mediaResult.data.mediaId);
                                sendTweet(account, content, mediaIds.toString(), callback);
                            } else {
                                mediaIds.append(mediaResult.data.mediaId);
                                mediaIds.append(",");
                            }
                        }

                        @Override
                        public final void failure(TwitterException e) {
                            if (handleAuthError(account, e)) {
                                callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
                                return;
                            }
                            callback.onSendFeedError(account, SocialRequestError.createGeneralError(e.getMessage()));
                        }
                    });
            }
        } else {
            this.sendFeed(account, content, callback);
        }
    }

    @Override
    public final void getFeed(final SocialAccount account,
                              String weiboId,
                              final ISocialFeedCallback callback) {
        // weiboId is the tweet id as a decimal string; a non-numeric value makes Long.parseLong
        // throw before the request is sent.
        final TwitterApiClient twApiClient = getApiClient(account);
        if (twApiClient == null) {
            callback.onFeedLoaded(null);
            return;
        }

        StatusesService statusesService = twApiClient.getStatusesService();
        statusesService.show(Long.parseLong(weiboId), null, null, null)
            .enqueue(new Callback<Tweet>() {
                @Override
                public final void success(Result<Tweet> statusesResult) {
                    if (callback == null) {
                        return;
                    }
                    callback.onFeedLoaded(FeedBean.fromTweet(statusesResult.data));
                }

                @Override
                public final void failure(TwitterException e) {
                    if (callback == null) {
                        return;
                    }
                    // Both branches deliver null; the check still matters because handleAuthError
                    // marks an expired account as a side effect.
                    if (handleAuthError(account, e)) {
                        callback.onFeedLoaded(null);
                        return;
                    }
                    callback.onFeedLoaded(null);
                }
            });
    }

    @Override
    public final void getFeeds(final SocialAccount account,
                               final List<String> feedIds,
                               final ISocialFeedListCallback callback) {
        // An empty or null id list is answered with a server-style error without touching the
        // network.
        if (feedIds == null || feedIds.isEmpty()) {
            if (callback != null) {
                callback.onFeedListError(SocialRequestError.createServerError("Id list can not be empty"));
            }
            return;
        }

        final TwitterApiClient twApiClient = getApiClient(account);
        if (twApiClient == null) {
            callback.onFeedListError(SocialRequestError.createAuthError("Twitter token error"));
            return;
        }

        final StatusesService statusesService = twApiClient.getStatusesService();
        final HashMap<String, FeedBean> feedMap = new HashMap<>();

        // Joins the ids with commas and then removes the trailing one, so ["5", "7"] becomes
        // "5,7"; the empty check above ensures there is at least one character to delete.
        StringBuilder idsString = new StringBuilder();
        for (String id : feedIds) {
            idsString.append(id);
            idsString.append(",");
        }
        idsString.deleteCharAt(idsString.length() - 1);
        statusesService.lookup(idsString.toString(), true, null, null)
            .enqueue(new Callback<List<Tweet>>() {
                @Override
                public final void success(Result<List<Tweet>> statusesResult) {
                    // A non-successful HTTP response is reported with its status message even
                    // though the SDK reached success.
                    if (!statusesResult.response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFeedListError(SocialRequestError.createGeneralError(statusesResult.response.message()));
                        }
                        return;
                    }
                    List<FeedBean> feeds = new ArrayList<>();
                    // Tweets are mapped by idStr first so the output follows the caller's id order
                    // rather than the response order. Ids the lookup did not return are dropped,
                    // and an id repeated in feedIds yields repeated entries.
                    if (statusesResult.data != null && !statusesResult.data.isEmpty()) {
                        for (Tweet tweet : statusesResult.data) {
                            FeedBean feedBean = FeedBean.fromTweet(tweet);
                            feedMap.put(tweet.idStr, feedBean);
                        }

                        for (String id : feedIds) {
                            if (feedMap.containsKey(id)) {
                                feeds.add(feedMap.get(id));
                            }
                        }
                    }
                    // The result is built even without a callback, but only delivered when one
                    // exists; an empty or null response yields an empty list.
                    if (callback == null) {
                        return;
                    }
                    callback.onFeedListLoaded(feeds);
                }

                @Override
                public final void failure(TwitterException e) {
                    if (callback == null) {
                        return;
                    }
                    if (handleAuthError(account, e)) {
                        callback.onFeedListError(SocialRequestError.createAuthError("Twitter token error"));
                        return;
                    }
                    callback.onFeedListError(SocialRequestError.createGeneralError(e.getMessage()));
                }
            });
    }

    @Override
    public final void getComments(final SocialAccount account,
                                  final String feedId,
                                  final String fromCommentId,
                                  final ISocialCommentCallback callback) {
        if (callback != null) {
            SocialRequestError.createNetworkError("Not supported yet!");
        }
    }

    /**
     * mediaIds is either null for a text-only post or a comma-separated list of uploaded media
     * ids.
     */
    private void sendTweet(final SocialAccount account,
                           String content,
                           String mediaIds,
                           final ISocialSendFeedCallback callback) {
        postTweet(account, content, mediaIds, callback);
    }

    private void postTweet(final SocialAccount account,
                           String content,
                           String mediaIds,
                           final ISocialSendFeedCallback callback) {
        // Rebuilds the client for the account because this may run from an upload callback, after
        // another account could have become the active session.
        final TwitterApiClient twApiClient = getApiClient(account);
        if (twApiClient != null) {
            // Only the status text and media id list are set; every other update parameter is
            // passed as null.
            twApiClient.getStatusesService()
                .update(content, null, null, null, null, null, null, null, mediaIds)
                .enqueue(new Callback<Tweet>() {
                    @Override
                    public final void success(Result<Tweet> tweetResult) {
                        // On success the caller receives the new tweet's idStr.
                        if (callback != null) {
                            callback.onSendFeedSuccess(account, tweetResult.data.idStr);
                        }
                    }

                    @Override
                    public final void failure(TwitterException e) {
                        if (callback == null) {
                            return;
                        }
                        if (handleAuthError(account, e)) {
                            callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
                            return;
                        }
                        callback.onSendFeedError(account, SocialRequestError.createGeneralError(e.getMessage()));
                    }
                });
        } else {
            // Reached only when no client is available; the callback is used here without a null
            // check.
            callback.onSendFeedError(account, SocialRequestError.createAuthError("Twitter token error"));
        }
    }

    /**
     * 通用的 status = 89 的错误处理
     */
    final boolean handleAuthError(final SocialAccount account, TwitterException e) {
        // Only a TwitterApiException carries an API error code; any other TwitterException, such
        // as a network failure, returns false and leaves the account untouched.
        boolean shouldUpdateAccount = false;
        if (e instanceof TwitterApiException) {
            TwitterApiException apiException = (TwitterApiException) e;
            // Error code 89 is the one case treated as an expired or rejected token.
            if (apiException.getErrorCode() == 89) {
                shouldUpdateAccount = true;
            }
        }
        if (shouldUpdateAccount) {
            // Updates the in-memory account, notifies EventBus subscribers, persists the expired
            // flag by accountId, and sends the account's token to the server in that order; the
            // server response is ignored by the empty callback.
            account.isExpired = true;
            EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
            DbUtils.getUserDataBase().getSocialAccountDao().markExpired(account.accountId);
            SocialAccountHttpService.setAccountToken(account, new INetResponse() {
                @Override
                public final void onValue(INetRequest req, JsonValue rsp) {
                }
            });
        }
        // Callers use a true result to switch their error to an auth error instead of a general
        // one.
        return shouldUpdateAccount;
    }
}
