/*
 * Handles a Graph API response holding a list of posts under "data" and turns it into FeedBean
 * objects for an ISocialFeedListCallback. Token errors go first to the manager's handleAuthError,
 * which marks the account expired, and are reported as auth errors. A successful response is
 * parsed item by item, each post tagged with the owning account's type, name and image URL; a
 * failed response is reported as a general error carrying the Graph message. The three fields must
 * be set before the request completes.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedListCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookFeedManager$7 implements GraphRequest.Callback
{
    SocialAccount account;
    ISocialFeedListCallback callback;
    FacebookFeedManager manager;

    @Override
    public final void onCompleted(final GraphResponse graphResponse) {
        if (this.manager.handleAuthError(this.account, graphResponse)) {
            this.callback.onFeedListError(SocialRequestError.createAuthError("Facebook token error"));
            return;
        }
        if (graphResponse != null && graphResponse.getError() == null) {
            final List<FeedBean> list = new ArrayList<FeedBean>();
            try {
                final JSONObject json = graphResponse.getJSONObject();
                // A null body ends the handler without calling the callback at all.
                if (json != null) {
                    // getJSONArray throws JSONException when "data" is missing, which lands in the
                    // catch below and is reported as a general error.
                    final JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                // Null entries are skipped, so a three-item array with one null
                                // entry yields two beans.
                                list.add(FeedBean.fromJson(this.account.accountType, jsonObject, this.account.accountName, this.account.accountImgUrl));
                            }
                        }
                    }
                    if (this.callback != null) {
                        this.callback.onFeedListLoaded(list);
                    }
                }
            }
            catch (JSONException ex) {
                // A parse error is logged and reported to the callback as a general error.
                ex.printStackTrace();
                if (this.callback != null) {
                    this.callback.onFeedListError(SocialRequestError.createGeneralError(ex.getMessage()));
                }
            }
            return;
        }
        if (this.callback != null) {
            // Reached only with a non-null response that carries an error, since handleAuthError
            // above already reads the response.
            this.callback.onFeedListError(SocialRequestError.createGeneralError(graphResponse.getError().getErrorMessage()));
        }
    }
}
