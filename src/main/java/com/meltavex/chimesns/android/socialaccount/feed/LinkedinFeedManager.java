/*
 * Publishes text shares to LinkedIn for a stored SocialAccount through the LinkedIn Android SDK.
 * postFeed trims the text, builds a token from the account, installs it in the SDK session,
 * assembles a ugcPosts JSON body and posts it with APIHelper. Results come back through the
 * ApiListener: success passes the created id, failure shows a toast and reports an error. A
 * missing token or an HTTP 401 expires the account via expireAccount, which updates memory,
 * listeners, the database and the server.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import android.app.Application;
import android.text.TextUtils;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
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
import com.meltavex.chimesns.android.utils.Methods;

import java.net.HttpURLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedinFeedManager implements BaseSocialFeedManager
{
    /**
     * Only account type 3 with a non-empty id and token gets a token, carrying the stored
     * expireTime; anything else returns null.
     */
    private static AccessToken createLinkedinToken(final SocialAccount socialAccount) {
        if (socialAccount.accountType == 3 && !TextUtils.isEmpty(socialAccount.accountId) && !TextUtils.isEmpty(socialAccount.token)) {
            return new AccessToken(socialAccount.token, socialAccount.expireTime);
        }
        return null;
    }
    
    /**
     * Marks the account expired in memory first, so subscribers of the posted
     * SocialAccountUpdateEvent see the new state, then in the database, then sends the token state
     * to the server and ignores the reply.
     */
    private void expireAccount(final SocialAccount account) {
        account.isExpired = true;
        EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
        DbUtils.getUserDataBase().getSocialAccountDao().markExpired(account.accountId);
        SocialAccountHttpService.setAccountToken(account, new INetResponse() {
            @Override
            public final void onValue(final INetRequest netRequest, final JsonValue jsonValue) {
                // the server's answer is not used
            }
        });
    }
    
    @Override
    public final void getComments(final SocialAccount socialAccount, final String s, final String s2, final ISocialCommentCallback socialCommentCallback) {
    }
    
    @Override
    public final void getFeed(final SocialAccount socialAccount, final String s, final ISocialFeedCallback socialFeedCallback) {
    }
    
    @Override
    public final void getFeeds(final SocialAccount socialAccount, final List<String> list, final ISocialFeedListCallback socialFeedListCallback) {
    }
    
    /**
     * Posts text, then a space and link, as a public share. link must be non-null, since its
     * length is read before any check.
     */
    public final void postFeed(final SocialAccount account, final String text, final String link, final ISocialSendFeedCallback callback) {
        String shareText = text;
        // Keeps the combined text to at most 1200 characters. With a 100-character link, text is cut
        // to 1099, giving 1099 + 1 space + 100 = 1200. With an empty link, text is cut to 1199 and no
        // space is added.
        if (shareText.length() + link.length() >= 1200) {
            shareText = shareText.substring(0, 1200 - link.length() - 1);
        }
        // The session is fetched before the token check but only used after it.
        final LISession session = LISessionManager.getInstance(RenrenApplication.getContext()).getSession();
        final AccessToken accessToken = createLinkedinToken(account);
        final String shareFailed = RenrenApplication.getContext().getString(R.string.share_failed);
        // A missing or empty token is handled as an expired account: the account is expired, a
        // share_failed toast is shown and the callback gets an auth error with that text.
        if (accessToken == null || TextUtils.isEmpty(accessToken.getValue())) {
            this.expireAccount(account);
            Methods.showToast(shareFailed);
            callback.onSendFeedError(account, SocialRequestError.createAuthError(shareFailed));
            return;
        }
        // A fresh token is built from the account again for the session; the local accessToken
        // serves only the check above.
        session.setAccessToken(createLinkedinToken(account));
        final APIHelper helper = APIHelper.getInstance(RenrenApplication.getContext());
        final JSONObject post = new JSONObject();
        try {
            // The author is the member URN built from the account id, e.g. id abc gives
            // urn:li:person:abc; the share is published at once as a text-only share visible to
            // the public.
            post.put("author", "urn:li:person:" + account.accountId);
            post.put("lifecycleState", "PUBLISHED");
            final JSONObject commentary = new JSONObject();
            // Example: text Hello with link L gives "Hello L"; an empty link leaves the text
            // alone.
            commentary.put("text", new StringBuilder().append(shareText).append(TextUtils.isEmpty(link) ? "" : " ".concat(String.valueOf(link))).toString());
            final JSONObject shareContent = new JSONObject();
            shareContent.put("shareCommentary", commentary);
            shareContent.put("shareMediaCategory", "NONE");
            final JSONObject specificContent = new JSONObject();
            specificContent.put("com.linkedin.ugc.ShareContent", shareContent);
            post.put("specificContent", specificContent);
            final JSONObject visibility = new JSONObject();
            visibility.put("com.linkedin.ugc.MemberNetworkVisibility", "PUBLIC");
            post.put("visibility", visibility);
        }
        catch (JSONException ex) {
            // A JSONException while building is only logged, so the request still goes out with
            // whatever fields were already set.
            ex.printStackTrace();
        }
        final Application context = RenrenApplication.getContext();
        final String body = post.toString();
        final ApiListener apiListener = new ApiListener() {
            @Override
            public final void onApiSuccess(final ApiResponse apiResponse) {
                final JSONObject json = apiResponse.getResponseDataAsJson();
                new StringBuilder("share jb = ").append(json.toString());
                String id;
                // A response without an id, or one whose id cannot be read, still counts as
                // success with an empty id.
                if (json.has("id")) {
                    try {
                        id = json.getString("id");
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                        id = "";
                    }
                }
                else {
                    id = "";
                }
                callback.onSendFeedSuccess(account, id);
            }
            
            @Override
            public final void onApiError(final LIApiError liApiError) {
                // The default message is the localized share_failed text; when the API returned an
                // error body its message field replaces it, and optString yields an empty string
                // if that field is absent.
                String message = RenrenApplication.getContext().getString(R.string.share_failed);
                if (liApiError.getApiErrorResponse() != null) {
                    message = liApiError.getApiErrorResponse().json.optString("message");
                }
                // HTTP 401 means the token was rejected: the account is expired and an auth error
                // is reported.
                if (liApiError.getHttpStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    LinkedinFeedManager.this.expireAccount(account);
                    Methods.showToast(message);
                    callback.onSendFeedError(account, SocialRequestError.createAuthError(message));
                }
                else {
                    // A 403 whose message is exactly the throttle text is replaced with the
                    // localized linkedin_share_limit_25 string; any other failure keeps its
                    // message and is reported as a general error.
                    if (liApiError.getHttpStatusCode() == HttpURLConnection.HTTP_FORBIDDEN && message.equals("Throttle limit for calls to this resource is reached.")) {
                        message = RenrenApplication.getContext().getString(R.string.linkedin_share_limit_25);
                    }
                    Methods.showToast(message);
                    callback.onSendFeedError(account, SocialRequestError.createGeneralError(message));
                }
                new StringBuilder("share System.currentTimeMillis() = ").append(System.currentTimeMillis());
                new StringBuilder("share faile = ").append(liApiError.toString());
            }
        };
        // The body is serialized above and parsed back into a JSONObject for postRequest; a parse
        // failure is routed into the same onApiError handler as a request failure.
        try {
            helper.postRequest(context, "https://api.linkedin.com/v2/ugcPosts", body != null ? new JSONObject(body) : null, apiListener);
        }
        catch (JSONException ex2) {
            apiListener.onApiError(new LIApiError("Unable to convert body to json object " + ex2.toString(), ex2));
        }
    }
}
