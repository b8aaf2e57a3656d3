/*
 * Uploads album photos and posts them as a scheduled photo feed. execute runs the inherited photo
 * upload, then sends the photo JSON, text, privacy and third-party accounts through
 * FeedHttpService.postPhotos. It does this only if every path in the bundle was uploaded and a
 * schedule time is set. A partial upload instead saves the bundle as a draft and reports failure.
 */
package com.meltavex.chimesns.android.publish.task;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册上传
 */
public class PublishSchedulePhotoTask extends PublishTask {

    public  String photoJsonResult = "";
    @Expose
    public boolean isSendFeed = false;
    private static final String TAG = "PublishPhotoTask";

    private TaskNotification mNotification;


    public PublishSchedulePhotoTask() {
        task = this;
    }

    public PublishSchedulePhotoTask(PublishParamsBundle bundle) {
        super(bundle);

        task = this;
    }


    @Override
    public void execute(TaskCallback callback) {
        tidyUploadPhotos(callback);
        // Requires mPhotoPaths to be non-null, since its size is read. For example, 4 paths with 3
        // uploaded takes the else branch.
        if (uploadedPhotoPaths.size() == mPublishParamsBundle.mPhotoPaths.size()) {

            // Without a schedule time, nothing is posted and the callback is not called here.
            if (mPublishParamsBundle.mTimingPost != null) {
                // 如果是定时发的，需要把定时时间传过去
                if (jsonArray.values.size() > 0) {
                    photoJsonResult = jsonArray.toJsonString();
                }
                String thirdPartUsers = PublishUtil.accountsToJson(mPublishParamsBundle.thirdPartUserList);

                FeedHttpService.postPhotos(qid,
                        mPublishParamsBundle.mPublishScheduleId,
                        thirdPartUsers,
                        mPublishParamsBundle.mTimingPost.getTime(),
                        mPublishParamsBundle.mContent,
                        photoJsonResult,
                        mPublishParamsBundle.mPrivacyValue,
                        new PublishResponse(task, callback,
                                mPublishParamsBundle.mPublishType,
                                mPublishParamsBundle.mTimingPost != null
                        ));
            }
        } else {
            // The draft is saved first, then the failure is reported, then a PublishEvent with
            // value 2 is posted on the default EventBus.
            PublishUtil.saveDraft("original_publish", mPublishParamsBundle);
            callback.onFailure(this, false);
            EventBus.getDefault().post(new PublishEvent(2,this));
        }
    }


    @Override
    public void onAdd() {
        super.onAdd();

    }

}
