/*
 * Forwards an existing status with new text through FeedHttpService.forwardStatus and handles the
 * reply inline. On success it reports to the queue callback and posts an InternalShareEvent. When
 * the first third-party account has viewItemType 0, it also builds an outside share link on the
 * bundle, shares it through SocialManagerUtils and submits a tracking record labelled with the
 * account types. A success Toast follows, while on failure the callback is told and the error is
 * shown.
 */
package com.meltavex.chimesns.android.publish.task;

import android.widget.Toast;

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
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import org.greenrobot.eventbus.EventBus;

public class PublishShareStatusTask extends PublishTask {

    private static final String TAG = "PublishShareStatusTask";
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
    public  long mSourceOwnerUid;
    @Expose
    public  long mFeedId;

    /**
     * Sets nothing; execute refers to the instance as PublishShareStatusTask.this rather than
     * through the inherited task field.
     */
    public PublishShareStatusTask() {
    }

    public PublishShareStatusTask(PublishParamsBundle bundle, long sourceId, long sourceUid,boolean fromForwarding,long shareId,long sourceOwnerUid,long feedId) {
        super(bundle);

        this.mSourceId = sourceId;
        this.mSourceUid = sourceUid;
        this.mFromForwarding = fromForwarding;
        this.mShareId = shareId;
        this.mSourceOwnerUid = sourceOwnerUid;
        this.mFeedId = feedId;
    }


    @Override
    public void execute(final TaskCallback callback) {
        FeedHttpService.forwardStatus(mSourceId, mSourceUid, mPublishParamsBundle.mContent, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jso) {
                new StringBuilder("onSuccess: ").append(jso.toJsonString());
                callback.onSuccess(PublishShareStatusTask.this);
                EventBus.getDefault().post(new InternalShareEvent(mSourceId));
                // Only the first account's viewItemType is checked; a null or empty account list
                // skips the link, share and tracking steps.
                if (mPublishParamsBundle.thirdPartUserList != null && !mPublishParamsBundle.thirdPartUserList.isEmpty() && mPublishParamsBundle.thirdPartUserList.get(0).viewItemType == 0) {
                    // A forwarded share is linked by the owner uid and share id, and a direct one
                    // by the source uid and source id. For example, a direct share with uid 5,
                    // source 9 and feed 3 gives a status path ending /5/9?feedId=3.
                    if (mFromForwarding) {
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/status/v7/" + mSourceOwnerUid + "/" + mShareId;
                    } else {
                        mPublishParamsBundle.mShareLink ="https://share.social-app.example/status/v7/" + mSourceUid + "/" + mSourceId;
                    }
                    mPublishParamsBundle.mShareLink =mPublishParamsBundle.mShareLink +"?feedId="+mFeedId;
                    // The link is written onto the bundle before this call, because the bundle is
                    // the only thing passed to it.
                    SocialManagerUtils.shareLink(mPublishParamsBundle);
                    if (mPublishParamsBundle.thirdPartUserList != null && mPublishParamsBundle.thirdPartUserList.size() > 0) {
                        // Each account adds its type name followed by ":1; ", so two accounts of
                        // types A and B give "A:1; B:1; ".
                        StringBuilder label = new StringBuilder();
                        for (SocialAccount acc : mPublishParamsBundle.thirdPartUserList) {
                            label.append(SocialAccountType.getTypeName(acc.accountType)).append(":1; ");
                        }

                        // Every status share is tracked with operate object "102".
                        new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty).setRelatedPage(CommentConstants.publisher).setOperateObject("102").setLabel(label.toString()).submit();
                    }
                }

                // Posted through the application handler so the Toast runs on that handler's
                // thread rather than inside the network callback.
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(RenrenApplication.getContext(), RenrenApplication.getContext().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    }

                });
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue jsv, boolean isPostRunOnUiThread) {
                super.handleResult(req, jsv, isPostRunOnUiThread);
                new StringBuilder("onFailed: ").append(jsv.toJsonString());
                callback.onFailure(PublishShareStatusTask.this, false);
                showPublishFaild(jsv, true);
            }
        });
    }
}
