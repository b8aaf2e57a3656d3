/*
 * Sends a scheduled text status. execute serializes the bundle's third-party accounts to JSON and
 * passes them, with the schedule id, content, privacy and scheduled time, to
 * FeedHttpService.postStatusScheduled. PublishResponse handles the reply.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishScheduleStatusTask extends PublishTask {
    private static final String TAG = "PublishScheduleStatusTask";

    private TaskNotification mNotification;


    public PublishScheduleStatusTask() {
        task = this;
    }

    public PublishScheduleStatusTask(PublishParamsBundle bundle) {
        super(bundle);

        task = this;
    }

    @Override
    public void execute(final TaskCallback callback) {
        String thirdPartUsers = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);

        // Requires mTimingPost to be set, because getTime() is read here; the schedule flag given
        // to PublishResponse is therefore true whenever this runs.
        FeedHttpService.postStatusScheduled(mPublishParamsBundle.mPublishScheduleId, mPublishParamsBundle.mContent,
                mPublishParamsBundle.mPrivacyValue,
                thirdPartUsers,
                mPublishParamsBundle.mTimingPost.getTime(),
                new PublishResponse(task, callback,
                        mPublishParamsBundle.mPublishType,
                        mPublishParamsBundle.mTimingPost != null ));
    }


    @Override
    public void onAdd() {
        super.onAdd();
    }
}
