/*
 * Sends an edited or scheduled link post. execute reads the inherited params bundle, takes an
 * optional schedule time and the discovery-share title, cover image and cover id, and serializes
 * the third-party accounts to JSON. It passes all of this to FeedHttpService.postLinkScheduled
 * along with a PublishResponse that holds the task callback, so completion is reported through
 * that response rather than by execute.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishEditLinkTask extends PublishTask{
    private static final String TAG = "PublishScheduleStatusTask";

    private TaskNotification mNotification;

    public PublishEditLinkTask(PublishParamsBundle params) {
        super(params);
        // Both constructors set task to this; execute hands that field to the response.
        task = this;
    }

    public PublishEditLinkTask() {
        task = this;
    }

    @Override
    public void execute(TaskCallback callback) {
        // 0 stands for no schedule time, but the response's timed flag is taken from mTimingPost
        // != null, not from this value.
        long scheduledTime = 0;
        if (mPublishParamsBundle.mTimingPost != null) {
            scheduledTime = mPublishParamsBundle.mTimingPost.getTime();
        }
        // These defaults (empty title and cover, cover id 0) are sent when no discovery-share
        // bundle is attached.
        String title = "";
        String coverImg = "";
        long discoverShareCoverId = 0;
        if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
            title = mPublishParamsBundle.mDiscoveryShareBundle.discoverTitle;
            coverImg = mPublishParamsBundle.mDiscoveryShareBundle.decoverImg;
            discoverShareCoverId = mPublishParamsBundle.mDiscoveryShareBundle.decoverId;

        }
        String thirdPartUserList = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);
        // The last two arguments are whether the post is timed and whether it is an edit.
        PublishResponse publishResponse = new PublishResponse(task, callback, mPublishParamsBundle.mPublishType,
                mPublishParamsBundle.mTimingPost != null, mPublishParamsBundle.mPublishIsEdit);
        FeedHttpService.postLinkScheduled(
                mPublishParamsBundle.mPublishScheduleId,
                scheduledTime,
                mPublishParamsBundle.mLink,
                mPublishParamsBundle.mContent,
                title,
                coverImg,
                thirdPartUserList,
                mPublishParamsBundle.mPrivacyValue,
                discoverShareCoverId,
                publishResponse);

    }

    @Override
    public void onAdd() {
        super.onAdd();
    }

}
