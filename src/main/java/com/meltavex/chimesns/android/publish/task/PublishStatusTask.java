/*
 * Publishes a plain text status right away. execute passes the bundle's content and privacy value
 * to FeedHttpService.setStatus. A PromptlyPublishResponse receives the task, the queue callback,
 * the publish type and whether a schedule time is set.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishStatusTask extends PublishTask {

    private TaskNotification mNotification;


    /**
     * Both constructors point the inherited task field at this instance so it can be handed to the
     * response handler.
     */
    public PublishStatusTask() {
        task = this;
    }

    public PublishStatusTask(PublishParamsBundle bundle) {
        super(bundle);

        task = this;
    }

    @Override
    public void execute(final TaskCallback callback) {
        String content = mPublishParamsBundle.mContent;
        int privacyValue = mPublishParamsBundle.mPrivacyValue;

        FeedHttpService.setStatus(content, privacyValue,
                new PromptlyPublishResponse(task, callback,
                        mPublishParamsBundle.mPublishType,
                        mPublishParamsBundle.mTimingPost != null));
    }


    @Override
    public void onAdd() {
        super.onAdd();
    }
}
