/*
 * Sends an edited or scheduled text status. After the inherited photo tidying, it posts the
 * content, privacy value, serialized third-party accounts and schedule time through
 * FeedHttpService.postStatusScheduled. Any exception thrown inside execute is printed and reported
 * as a failure.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishEditStatusTask extends PublishEditTask{


    /**
     * super(bundle) runs PublishEditTask's constructor, which sets task to this; the catch block
     * passes that field.
     */
    public PublishEditStatusTask(PublishParamsBundle bundle) {
        super(bundle);
    }

    @Override
    public void execute(TaskCallback taskCallback) {
        try {
            super.execute(taskCallback);
            long scheduledTime = 0;
            if (mPublishParamsBundle.mTimingPost != null) {
                scheduledTime = mPublishParamsBundle.mTimingPost.getTime();
            }
            String thirdPartUserList = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);
            PublishResponse publishResponse;
            // Passes this rather than task; after construction both refer to the same object.
            publishResponse = new PublishResponse(this, taskCallback, mPublishParamsBundle.mPublishType,
                    scheduledTime > 0, mPublishParamsBundle.mPublishIsEdit);
            FeedHttpService.postStatusScheduled(
                    mPublishParamsBundle.mPublishScheduleId,
                    mPublishParamsBundle.mContent,
                    mPublishParamsBundle.mPrivacyValue,
                    thirdPartUserList,
                    scheduledTime,
                    publishResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback is called even when an exception occurs, so the task queue can go on to
            // the next task.
            taskCallback.onFailure(task, false);
        }
    }

}
