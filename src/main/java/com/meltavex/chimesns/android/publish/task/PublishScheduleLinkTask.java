/*
 * Sends a scheduled link post. execute gathers the bundle's text, link, optional discovery share
 * data and third-party accounts, then hands them to FeedHttpService.postLinkScheduled. A
 * PublishResponse carries the queue callback to handle the reply.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishScheduleLinkTask extends PublishTask {
    private static final String TAG = "PublishScheduleStatusTask";

    private TaskNotification mNotification;


    /**
     * Both constructors point the inherited task field at this instance, which execute then passes
     * to PublishResponse.
     */
    public PublishScheduleLinkTask() {
        task = this;
    }

    public PublishScheduleLinkTask(PublishParamsBundle bundle) {
        super(bundle);

        task = this;
    }

    @Override
    public void execute(final TaskCallback callback) {

        String content = mPublishParamsBundle.mContent;
        // With a discovery share bundle, its URL is appended after one space, so content "Look"
        // and URL u are sent as "Look u". Without one, the content is sent unchanged.
        if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
            content = content + " " + mPublishParamsBundle.mDiscoveryShareBundle.discoverUrl;
        }
        // These defaults are sent when no discovery bundle exists: an empty title, an empty image
        // and id 0.
        String discoverTitle = "";
        String decoverImg = "";
        long decoverId = 0L;
        if (mPublishParamsBundle.mDiscoveryShareBundle != null) {
            discoverTitle = mPublishParamsBundle.mDiscoveryShareBundle.discoverTitle;
            decoverImg = mPublishParamsBundle.mDiscoveryShareBundle.decoverImg;
            decoverId = mPublishParamsBundle.mDiscoveryShareBundle.decoverId;
        }

        String thirdPartUsers = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);


        // Requires mTimingPost to be set, since its time in milliseconds is read here; the
        // schedule flag given to PublishResponse is therefore true whenever this call is reached.
        FeedHttpService.postLinkScheduled(mPublishParamsBundle.mPublishScheduleId,mPublishParamsBundle.mTimingPost.getTime(),
                mPublishParamsBundle.mLink,
                content,
                discoverTitle,
                decoverImg,
                thirdPartUsers,
                mPublishParamsBundle.mPrivacyValue,
                decoverId,
                new PublishResponse(task, callback,
                        mPublishParamsBundle.mPublishType,
                        mPublishParamsBundle.mTimingPost != null ));
    }


    @Override
    public void onAdd() {
        super.onAdd();
    }
}
