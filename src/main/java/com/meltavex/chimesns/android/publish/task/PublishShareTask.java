/*
 * Shares an existing source item through FeedHttpService.publishShare, keyed by source id, uid and
 * source type. On success, execute reports to the queue callback and posts an InternalShareEvent.
 * shareSuccessSynchronizingThird then builds an outside link on the bundle from the source type
 * and forwarding flag, shares it to the third-party accounts and submits a tracking record whose
 * operate object also depends on the type. A success toast follows, while on failure the callback
 * is told and the error is shown.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.event.InternalShareEvent;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import org.greenrobot.eventbus.EventBus;

public class PublishShareTask extends PublishTask {

    private static final String TAG = "PublishShareTask";
    private TaskNotification mNotification;
    @Expose
    public long mSourceId;
    @Expose
    public long mSourceUid;
    @Expose
    public boolean mFromForwarding = false;
    @Expose
    public long mShareId;
    @Expose
    public long mPhotoId;
    @Expose
    public int mSourceType;
    @Expose
    public long mSourceOwnerUid;
    @Expose
    public long mFeedId;

    /**
     * Both constructors set the inherited task field to this instance; the full one also stores
     * the ids, type and forwarding context that are used after a successful share.
     */
    public PublishShareTask() {
        task = this;
    }

    public PublishShareTask(PublishParamsBundle bundle, long sourceId, long sourceUid, int sourceType, long photoId, long feedId, boolean fromForwarding, long shareId,long sourceOwnerUid) {
        super(bundle);

        task = this;
        this.mSourceId = sourceId;
        this.mSourceUid = sourceUid;
        this.mSourceType = sourceType;
        this.mPhotoId = photoId;
        this.mFeedId = feedId;
        this.mFromForwarding = fromForwarding;
        this.mShareId = shareId;
        this.mSourceOwnerUid = sourceOwnerUid;
    }

    /**
     * 成功后同步到第三方 方法
     */
    private void shareSuccessSynchronizingThird() {
        // Runs only when the account list is non-empty and its first entry has viewItemType 0; the
        // item types of later entries are not checked.
        if (mPublishParamsBundle.thirdPartUserList != null && !mPublishParamsBundle.thirdPartUserList.isEmpty() && mPublishParamsBundle.thirdPartUserList.get(0).viewItemType == 0) {
            // Stays 0 only for a direct share whose type matches no case, because every forwarded
            // branch sets 104.
            int operateObject = 0;
            // Forwarded links use the owner uid and share id. Type 1 takes the blog path, while
            // types 8 and 2 use two different photo paths that both put mPhotoId before the share
            // id. Any other type sets no link.
            if (mFromForwarding) {
                switch (mSourceType) {
                    case 1:
                        operateObject = 104;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/blog/" + mSourceOwnerUid + "/" + mShareId;
                        break;
                    case 8:
                        operateObject = 104;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/mphotos/" + mSourceOwnerUid + "/" + mPhotoId + "/" + mShareId;
                        break;
                    case 2:
                        operateObject = 104;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/photo/" + mSourceOwnerUid + "/" + mPhotoId + "/" + mShareId ;
                        break;
                    default:
                        operateObject = 104;
                        break;

                }
            } else {
                // Direct links use the source uid; for example, type 2 with uid 5, photo 7 and
                // feed 9 gives the photo path ending /5/7/9 and operate object 103. Type 21 uses a
                // separate share path ending in the uid and source id.
                switch (mSourceType) {
                    case 1:
                        operateObject = 102;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/blog/" + mSourceUid + "/" + mSourceId;
                        break;
                    case 2:
                        operateObject = 103;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/photo/" + mSourceUid + "/" + mPhotoId + "/" + mFeedId;
                        break;
                    case 8:
                        operateObject = 104;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/outshare/mphotos/" + mSourceUid + "/" + mPhotoId + "/" + mFeedId;
                        break;
                    case 21:
                        operateObject = 107;
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/share/" + mSourceUid + "/" + mSourceId;
                        break;
                }
            }

            // If no case set a link and the bundle held none, nothing is shared or tracked;
            // TextUtils.isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(mPublishParamsBundle.mShareLink)) {
                new StringBuilder("mPublishParamsBundle.mShareLink: ").append(mPublishParamsBundle.mShareLink);
                SocialManagerUtils.shareLink(mPublishParamsBundle);
                if (mPublishParamsBundle.thirdPartUserList != null && mPublishParamsBundle.thirdPartUserList.size() > 0) {
                    StringBuilder label = new StringBuilder();
                    // Each account adds its type name followed by ":1; " to the tracking label, so
                    // two accounts of types A and B give "A:1; B:1; ".
                    for (SocialAccount acc : mPublishParamsBundle.thirdPartUserList) {
                        label.append(SocialAccountType.getTypeName(acc.accountType)).append(":1; ");
                    }
                    // operateObject is sent as a decimal string, so 104 becomes "104".
                    new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty).setRelatedPage(CommentConstants.publisher).setOperateObject(String.valueOf(operateObject)).setLabel(label.toString()).submit();
                }
            }

        }
    }

    @Override
    public void execute(final TaskCallback callback) {
        // mSourceType is sent with the request and, after success, also chooses the link path.
        FeedHttpService.publishShare(mSourceId, mSourceUid, mSourceType, mPublishParamsBundle.mContent, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jso) {
                new StringBuilder("onSuccess: ").append(jso.toJsonString());
                // The queue callback hears of success before the event, the third-party sync and
                // the toast run.
                callback.onSuccess(PublishShareTask.this);
                EventBus.getDefault().post(new InternalShareEvent(mSourceId));
                shareSuccessSynchronizingThird();
                Methods.showToast(RenrenApplication.getContext().getString(R.string.share_success));
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue jsv, boolean isPostRunOnUiThread) {
                super.handleResult(req, jsv, isPostRunOnUiThread);
                new StringBuilder("onFailed: ").append(jsv.toJsonString());
                callback.onFailure(PublishShareTask.this, false);
                showPublishFaild(jsv, true);
            }
        });
    }


}
