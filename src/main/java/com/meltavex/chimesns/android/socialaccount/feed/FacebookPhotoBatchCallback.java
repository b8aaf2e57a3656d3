package com.meltavex.chimesns.android.socialaccount.feed;

import com.facebook.GraphRequestBatch;
import com.meltavex.chimesns.android.socialaccount.ISocialSendFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;

import java.util.List;

/**
 * Runs once every photo upload of the batch has completed: the post is made with the uploaded
 * photos only if all of them were uploaded.
 */
class FacebookPhotoBatchCallback implements GraphRequestBatch.Callback {
    private final FacebookFeedManager manager;
    private final List<String> uploadedPhotos;
    private final List<String> photoPaths;
    private final SocialAccount account;
    private final String content;
    private final ISocialSendFeedCallback callback;

    FacebookPhotoBatchCallback(FacebookFeedManager manager, List<String> uploadedPhotos, List<String> photoPaths,
                               SocialAccount account, String content, ISocialSendFeedCallback callback) {
        this.manager = manager;
        this.uploadedPhotos = uploadedPhotos;
        this.photoPaths = photoPaths;
        this.account = account;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
        if (uploadedPhotos.size() == photoPaths.size()) {
            manager.postFeedWithMedia(account, content, uploadedPhotos, callback);
            return;
        }
        callback.onSendFeedError(account, SocialRequestError.createGeneralError("upload photos failed"));
    }
}
