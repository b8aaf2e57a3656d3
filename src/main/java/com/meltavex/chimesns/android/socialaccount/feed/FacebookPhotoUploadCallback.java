package com.meltavex.chimesns.android.socialaccount.feed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;

import java.util.List;

import org.json.JSONException;

/**
 * Completion of one unpublished photo upload: the new photo's id is added to the shared list,
 * which FacebookPhotoBatchCallback reads once the whole batch is done.
 */
class FacebookPhotoUploadCallback implements GraphRequest.Callback {
    private final FacebookFeedManager manager;
    private final SocialAccount account;
    private final ISocialSendFeedCallback callback;
    private final List<String> uploadedPhotos;

    FacebookPhotoUploadCallback(FacebookFeedManager manager, SocialAccount account,
                                ISocialSendFeedCallback callback, List<String> uploadedPhotos) {
        this.manager = manager;
        this.account = account;
        this.callback = callback;
        this.uploadedPhotos = uploadedPhotos;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (manager.handleAuthError(account, graphResponse)) {
            callback.onSendFeedError(account, SocialRequestError.createAuthError("Facebook token error"));
            return;
        }
        try {
            if (graphResponse.getJSONObject() != null) {
                uploadedPhotos.add(graphResponse.getJSONObject().getString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
