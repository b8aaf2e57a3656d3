/*
 * Sends an edited photo post. super.execute tidies the photo uploads. If some photos needed
 * uploading and fewer than that number were uploaded, it reports failure, posts a state-2
 * PublishEvent and shows a toast. Otherwise it builds the schedule time and photo JSON and sends
 * them, with the content, privacy value and third-party accounts, to FeedHttpService.postPhotos,
 * keyed by qid and the schedule id.
 */
package com.meltavex.chimesns.android.publish.task;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.EventBus;

public class PublishEditPhotoTask extends PublishEditTask {

    public PublishEditPhotoTask(PublishParamsBundle bundle) {
        super(bundle);
        task = this;
    }

    public PublishEditPhotoTask() {
        task = this;
    }

    @Override
    public void execute(TaskCallback taskCallback) {
        super.execute(taskCallback);
        // A null or empty needPhotoPaths skips the check, as in an edit that changes only text;
        // with 3 photos needed and 2 uploaded the task fails.
        if (needPhotoPaths != null && !needPhotoPaths.isEmpty()) {
            if ((needPhotoPaths == null || uploadedPhotoPaths.size() != needPhotoPaths.size())) {
                taskCallback.onFailure(this, false);
                EventBus.getDefault().post(new PublishEvent(2, this));
                String text = RenrenApplication.getContext().getString(R.string.publish_failed);
                Methods.showToastWithFlag(text, true);
                return;
            }
        }
        // The timed flag passed to the response is scheduledTime > 0.
        long scheduledTime = 0;
        if (mPublishParamsBundle.mTimingPost != null) {
            scheduledTime = mPublishParamsBundle.mTimingPost.getTime();
        }
        // With no collected entries, photoJsonResult keeps its "" default.
        if (jsonArray.values.size() > 0) {
            photoJsonResult = jsonArray.toJsonString();
        }
        String thirdPartUserList = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);
        PublishResponse publishResponse = new PublishResponse(task, taskCallback, mPublishParamsBundle.mPublishType,
                scheduledTime > 0, mPublishParamsBundle.mPublishIsEdit);
        FeedHttpService.postPhotos(qid, mPublishParamsBundle.mPublishScheduleId, thirdPartUserList, scheduledTime,
                mPublishParamsBundle.mContent, photoJsonResult, mPublishParamsBundle.mPrivacyValue, publishResponse);
    }
}
