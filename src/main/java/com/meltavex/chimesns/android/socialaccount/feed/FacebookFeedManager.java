/*
 * Talks to the Facebook Graph API on behalf of a stored SocialAccount: it reads single posts,
 * batches of posts and pages of comments, and publishes text posts, optionally with media ids or
 * uploaded bitmaps. Every request first builds an AccessToken from the account via
 * createFacebookToken and stops before sending anything when that yields null. Each completion
 * handler calls handleAuthError first, which on a token error marks the account expired in memory,
 * in the database and on the server, and broadcasts the change. Results reach callers only through
 * callback interfaces. postFeedWithPhotos uploads photos unpublished, then chains into
 * postFeedWithMedia and sendGraphPost.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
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
import com.meltavex.chimesns.android.socialaccount.account.FacebookAccountManager;
import com.meltavex.chimesns.android.thirdmanager.bean.CommentBean;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFeedManager implements BaseSocialFeedManager
{
    /**
     * Builds a Graph token only for account types 1 and 4 with a non-empty id and token; any other
     * account yields null. The app id comes from the facebook_app_id string resource and the
     * permissions from FacebookAccountManager; the remaining constructor arguments are null.
     */
    static AccessToken createFacebookToken(final SocialAccount account) {
        if ((account.accountType == 1 || account.accountType == 4) && !TextUtils.isEmpty(account.accountId) && !TextUtils.isEmpty(account.token)) {
            return new AccessToken(account.token, RenrenApplication.getContext().getResources().getString(R.string.facebook_app_id), account.accountId, FacebookAccountManager.publishPermissions, null, null, null, null, null);
        }
        return null;
    }
    
    /**
     * Returns true only for an OAuthException outside the two exempt code pairs below, and in that
     * case expires the account as a side effect; any other error, or none, returns false. The
     * response must be non-null, since getError is called on it directly. Example: an
     * OAuthException with code 368 and subcode 1346003 returns false, while code 368 with any
     * other subcode returns true.
     */
    final boolean handleAuthError(final SocialAccount account, final GraphResponse graphResponse) {
        if (graphResponse.getError() == null || !"OAuthException".equals(graphResponse.getError().getErrorType())) {
            return false;
        }
        // These exempt pairs leave the account valid and fall through to each caller's general
        // error branch.
        if (graphResponse.getError().getErrorCode() == 368 && graphResponse.getError().getSubErrorCode() == 1346003) {
            return false;
        }
        if (graphResponse.getError().getErrorCode() == 100 && graphResponse.getError().getSubErrorCode() == -1) {
            return false;
        }
        // The in-memory flag is set before the event is posted, so subscribers receiving the
        // SocialAccountUpdateEvent already see the account as expired; the database row and the
        // server copy are updated afterwards.
        account.isExpired = true;
        EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
        DbUtils.getUserDataBase().getSocialAccountDao().markExpired(account.accountId);
        // The token state is also sent to the server; the reply is ignored, so a failed upload is
        // not retried here.
        SocialAccountHttpService.setAccountToken(account, new INetResponse() {
            @Override
            public final void onValue(final INetRequest netRequest, final JsonValue jsonValue) {
                // the server's answer is not used
            }
        });
        return true;
    }
    
    @Override
    public final void getFeed(final SocialAccount account, final String s, final ISocialFeedCallback feedCallback) {
        final AccessToken accessToken = createFacebookToken(account);
        // A failed request reaches the caller as a null post: the callback has no error method.
        if (accessToken == null) {
            feedCallback.onFeedLoaded(null);
            return;
        }
        // The path is the post id followed by the field list, e.g. id 123_456 gives
        // 123_456?fields=id,message,created_time,attachments,shares.
        new GraphRequest(accessToken, s + "?fields=id,message,created_time,attachments,shares", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public final void onCompleted(final GraphResponse graphResponse) {
                if (FacebookFeedManager.this.handleAuthError(account, graphResponse)) {
                    feedCallback.onFeedLoaded(null);
                    return;
                }
                if (graphResponse != null && graphResponse.getError() == null) {
                    try {
                        final JSONObject json = graphResponse.getJSONObject();
                        // A null body or a null callback means no callback at all, and a parse
                        // error below is only logged, so in those cases the caller hears nothing.
                        if (json != null && feedCallback != null) {
                            feedCallback.onFeedLoaded(FeedBean.fromJson(account.accountType, json, account.accountName, account.accountImgUrl));
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                if (feedCallback != null) {
                    feedCallback.onFeedLoaded(null);
                }
            }
        }).executeAsync();
    }
    
    @Override
    public final void getComments(final SocialAccount account, final String s, final String s2, final ISocialCommentCallback commentCallback) {
        final AccessToken accessToken = createFacebookToken(account);
        // With no token the method returns without invoking commentCallback.
        if (accessToken == null) {
            SocialRequestError.createAuthError("Facebook token error");
            return;
        }
        // Builds a request for a page of 10 comments; with feed id 123 and cursor abc the path is
        // 123/comments?limit=10&fields=attachment,from,created_time,message,like_count&after=abc,
        // while an empty cursor drops the after part so the first page is fetched.
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append("/comments?limit=10&fields=attachment,from,created_time,message,like_count");
        if (!TextUtils.isEmpty(s2)) {
            sb.append("&after=");
            sb.append(s2);
        }
        GraphRequest.newGraphPathRequest(accessToken, sb.toString(), new GraphRequest.Callback() {
            @Override
            public final void onCompleted(final GraphResponse graphResponse) {
                // On a token error, and below on a failed request, the handler returns without
                // calling commentCallback, so callers get no reply in those cases.
                if (FacebookFeedManager.this.handleAuthError(account, graphResponse)) {
                    SocialRequestError.createAuthError("Facebook token error");
                    return;
                }
                final boolean success = graphResponse != null && graphResponse.getError() == null;
                String next = "";
                if (success) {
                    final List<CommentBean> list = new ArrayList<CommentBean>();
                    try {
                        final JSONObject json = graphResponse.getJSONObject();
                        // Comments are parsed one by one into list; a JSONException partway stops
                        // the loop, but the comments parsed before it are still delivered below.
                        if (json.has("data")) {
                            final JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    list.add(CommentBean.fromJson(jsonArray.getJSONObject(i)));
                                }
                            }
                        }
                        if (json.has("next")) {
                            next = json.getString("next");
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if (commentCallback != null) {
                        TextUtils.isEmpty(next);
                        commentCallback.onCommentsLoaded(list);
                    }
                    return;
                }
                if (commentCallback != null) {
                    SocialRequestError.createGeneralError("");
                }
            }
        }).executeAsync();
    }
    
    @Override
    public final void getFeeds(final SocialAccount account, final List<String> feedIds, final ISocialFeedListCallback feedListCallback) {
        // A null or empty id list skips the request entirely and is reported as a server error at
        // the end.
        if (feedIds != null && !feedIds.isEmpty()) {
            final AccessToken accessToken = createFacebookToken(account);
            if (accessToken == null) {
                feedListCallback.onFeedListError(SocialRequestError.createAuthError("Facebook token error"));
                return;
            }
            // Joins the ids with commas and removes the trailing comma: ids 1 and 2 give ?ids=1,2,
            // then the field list is appended. The path starts with ?, so the request targets the
            // root, where Graph answers with one object keyed by each requested id.
            final StringBuilder sb = new StringBuilder();
            sb.append("?ids=");
            for (final String id : feedIds) {
                sb.append(id);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            new GraphRequest(accessToken, sb.toString() + "&fields=id,message,created_time,attachments,shares", null, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public final void onCompleted(final GraphResponse graphResponse) {
                    if (FacebookFeedManager.this.handleAuthError(account, graphResponse)) {
                        feedListCallback.onFeedListError(SocialRequestError.createAuthError("Facebook token error"));
                        return;
                    }
                    if (graphResponse != null && graphResponse.getError() == null) {
                        final List<FeedBean> feeds = new ArrayList<FeedBean>();
                        try {
                            final JSONObject json = graphResponse.getJSONObject();
                            if (json != null) {
                                // Results follow the order of feedIds, not of the response; ids
                                // missing from the response are skipped, and an id listed twice
                                // yields two beans.
                                for (final String id : feedIds) {
                                    if (json.has(id)) {
                                        feeds.add(FeedBean.fromJson(account.accountType, json.getJSONObject(id), account.accountName, account.accountImgUrl));
                                    }
                                }
                                if (feedListCallback != null) {
                                    feedListCallback.onFeedListLoaded(feeds);
                                }
                            }
                        }
                        catch (JSONException ex) {
                            // A parse error aborts the whole batch: posts already parsed are
                            // dropped and only the error is reported.
                            ex.printStackTrace();
                            if (feedListCallback != null) {
                                feedListCallback.onFeedListError(SocialRequestError.createGeneralError(ex.getMessage()));
                            }
                        }
                        return;
                    }
                    if (feedListCallback != null) {
                        feedListCallback.onFeedListError(SocialRequestError.createGeneralError(graphResponse.getError().getErrorMessage()));
                    }
                }
            }).executeAsync();
            return;
        }
        feedListCallback.onFeedListError(SocialRequestError.createServerError("Id list can not be empty"));
    }
    
    /**
     * Text-only post: delegates with no media ids.
     */
    public final void postFeed(final SocialAccount socialAccount, final String s, final ISocialSendFeedCallback socialSendFeedCallback) {
        this.postFeedWithMedia(socialAccount, s, null, socialSendFeedCallback);
    }
    
    /**
     * Each media id becomes a numbered attached_media parameter holding a small JSON object; ids
     * p1 and p2 give attached_media[0] = {"media_fbid":"p1"} and attached_media[1] =
     * {"media_fbid":"p2"}.
     */
    public final void postFeedWithMedia(final SocialAccount socialAccount, final String s, final List<String> list, final ISocialSendFeedCallback socialSendFeedCallback) {
        final Bundle bundle = new Bundle();
        bundle.putString("message", s);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                bundle.putString("attached_media[" + i + "]", "{\"media_fbid\":\"" + list.get(i) + "\"}");
            }
        }
        // Posts to the account's own feed edge, accountId/feed, through sendGraphPost.
        this.sendGraphPost(socialAccount, socialAccount.accountId + "/feed", bundle, HttpMethod.POST, socialSendFeedCallback);
    }
    
    /**
     * Uploads each bitmap as an unpublished photo in one batch, collects the returned photo ids,
     * and only then publishes a single feed post that attaches them. list must be non-null; an
     * empty list falls back to a text-only post.
     */
    public final void postFeedWithPhotos(final SocialAccount account, final String s, final List<Bitmap> list, final ISocialSendFeedCallback socialSendFeedCallback) {
        final AccessToken accessToken = createFacebookToken(account);
        if (accessToken == null) {
            socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createAuthError("Facebook token error"));
            return;
        }
        if (!list.isEmpty()) {
            final ArrayList requests = new ArrayList();
            final ArrayList photoIds = new ArrayList();
            final Bundle bundle = new Bundle();
            // published=false keeps each uploaded photo from appearing as its own post, so it
            // shows up only as an attachment of the feed post.
            bundle.putBoolean("published", false);
            for (int i = 0; i < list.size(); ++i) {
                // The same Bundle is passed to every upload request, and each handler adds its
                // photo id to the shared photoIds list.
                requests.add(GraphRequest.newUploadPhotoRequest(accessToken, account.accountId + "/photos", list.get(i), null, bundle, new GraphRequest.Callback() {
                    @Override
                    public final void onCompleted(final GraphResponse graphResponse) {
                        // A token error on one upload reports an auth error here, and because that
                        // photo adds no id, the batch callback later reports a general error as
                        // well, so the caller can receive several errors for one call.
                        if (FacebookFeedManager.this.handleAuthError(account, graphResponse)) {
                            socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createAuthError("Facebook token error"));
                            return;
                        }
                        try {
                            if (graphResponse.getJSONObject() != null) {
                                photoIds.add(graphResponse.getJSONObject().getString("id"));
                            }
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
            }
            final GraphRequestBatch graphRequestBatch = new GraphRequestBatch(requests);
            graphRequestBatch.addCallback(new GraphRequestBatch.Callback() {
                @Override
                public final void onBatchCompleted(final GraphRequestBatch batch) {
                    // the feed is posted only if every photo was uploaded
                    if (photoIds.size() == list.size()) {
                        // Example: three bitmaps with two ids collected go to the error branch;
                        // three with three continue to postFeedWithMedia, which sends the ids as
                        // attached_media.
                        FacebookFeedManager.this.postFeedWithMedia(account, s, photoIds, socialSendFeedCallback);
                        return;
                    }
                    socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createGeneralError("upload photos failed"));
                }
            });
            GraphRequest.executeBatchAsync(graphRequestBatch);
            return;
        }
        // No bitmaps: same as a plain text post.
        this.postFeed(account, s, socialSendFeedCallback);
    }
    
    /**
     * Generic Graph write used by the post methods: sends bundle to path s with the given method
     * and reports the created object's id.
     */
    public final void sendGraphPost(final SocialAccount account, final String s, final Bundle bundle, final HttpMethod httpMethod, final ISocialSendFeedCallback socialSendFeedCallback) {
        final AccessToken accessToken = createFacebookToken(account);
        if (accessToken == null) {
            socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createAuthError("Facebook token error"));
            return;
        }
        new GraphRequest(accessToken, s, bundle, httpMethod, new GraphRequest.Callback() {
            @Override
            public final void onCompleted(final GraphResponse graphResponse) {
                // socialSendFeedCallback must be non-null here, since this branch calls it without
                // a check.
                if (FacebookFeedManager.this.handleAuthError(account, graphResponse)) {
                    socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createAuthError("Facebook token error"));
                    return;
                }
                if (socialSendFeedCallback != null) {
                    // graphResponse must be non-null here; a response without an id, or a parse
                    // failure, still counts as success with a null post id.
                    if (graphResponse.getError() == null) {
                        String fbPostId = null;
                        try {
                            if (graphResponse.getJSONObject() != null) {
                                fbPostId = graphResponse.getJSONObject().getString("id");
                            }
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        socialSendFeedCallback.onSendFeedSuccess(account, fbPostId);
                        return;
                    }
                    socialSendFeedCallback.onSendFeedError(account, SocialRequestError.createGeneralError(graphResponse.getError().getErrorMessage()));
                }
            }
        }).executeAsync();
    }
}
