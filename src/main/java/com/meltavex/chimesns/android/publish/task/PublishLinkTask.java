/*
 * Publishes a link immediately. execute appends the discovery-share URL to the content when a
 * share bundle exists and takes that bundle's title, cover image and cover id, or empty and 0
 * defaults otherwise. It sends these through FeedHttpService.publishShareLink with a
 * PromptlyPublishResponse that holds the callback.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishLinkTask extends PublishTask {

    private TaskNotification mNotification;

    public PublishLinkTask(PublishParamsBundle params) {
        super(params);
        task = this;
    }

    public PublishLinkTask() {
        task = this;
    }

    /**
     * 执行具体的任务<br>
     * 执行的结果由{@link TaskCallback#onSuccess}或{@link TaskCallback#onFailure}表示
     *
     * @param callback 任务回调，执行任务完成后，请务必调用该回调，以使任务队列继续向下执行
     */
    @Override
    public void execute(TaskCallback callback) {
        // For example, content "Look" with discoverUrl "u" is sent as "Look u"; without a share
        // bundle the content is sent unchanged.
        String publishContent = mPublishParamsBundle.mContent;
        if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
            publishContent += " " + mPublishParamsBundle.mDiscoveryShareBundle.discoverUrl;
        }

        String title = "";
        String coverImg = "";
        long discoverShareCoverId = 0;
        if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
            title = mPublishParamsBundle.mDiscoveryShareBundle.discoverTitle;
            coverImg = mPublishParamsBundle.mDiscoveryShareBundle.decoverImg;
            discoverShareCoverId = mPublishParamsBundle.mDiscoveryShareBundle.decoverId;
        }
        // The timed flag comes from mTimingPost != null; unlike the edit tasks, no edit flag is
        // passed.
        PromptlyPublishResponse publishedResponse = new PromptlyPublishResponse(task, callback,
                mPublishParamsBundle.mPublishType, mPublishParamsBundle.mTimingPost != null);
        FeedHttpService.publishShareLink(
                mPublishParamsBundle.mLink,
                publishContent,
                title,
                coverImg,
                mPublishParamsBundle.mPrivacyValue,
                discoverShareCoverId,
                publishedResponse);
    }


    @Override
    public void onAdd() {
        super.onAdd();
    }
}
