/*
 * Publishes photos immediately, with an optional follow-up request when haveInstragam is set.
 * execute tidies the uploads; an empty photo list or a partial upload saves an "original_publish"
 * draft, fails and posts a state-2 event. Otherwise it scans the third-party accounts for one with
 * accountType 5 and viewItemType 0, then sends the photo feed by qid with that flag. When the flag
 * is set, the response's onPublished schedules a photo post for those accounts, shows
 * InstagramPreviewFragment and reports the outcome.
 */
package com.meltavex.chimesns.android.publish.task;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.instagram.InstagramPreviewFragment;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.EventBus;

public class PublishPhotoTask extends PublishTask {

    private TaskNotification mNotification;
    /**
     * Only ever set to true, during execute; once true it stays true for this object, and
     * onPublished reads it.
     */
    boolean haveInstragam = false;
    private static final String TAG = "PublishPhotoTask";

    @Expose
    public boolean isSendFeed = false;

    public PublishPhotoTask(PublishParamsBundle publishParamsBundle) {
        super(publishParamsBundle);
        task = this;
    }

    public PublishPhotoTask() {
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
        tidyUploadPhotos(callback);

        // mPhotoPaths must be non-null here. A list of size 0 counts as a failure, just like 2 of
        // 3 photos uploaded.
        if (mPublishParamsBundle.mPhotoPaths.size() <= 0 || uploadedPhotoPaths.size() != needPhotoPaths.size()) {
            PublishUtil.saveDraft("original_publish", mPublishParamsBundle);
            callback.onFailure(this, false);
            EventBus.getDefault().post(new PublishEvent(2, this));
        } else {
            // thirdPartUserList must be non-null. The flag latches on the first match, and later
            // accounts cannot clear it.
            for (SocialAccount account : mPublishParamsBundle.thirdPartUserList) {
                if (!haveInstragam) {
                    haveInstragam = (account.accountType == 5
                            && account.viewItemType == 0);
                }
            }
            // The extra haveInstragam argument is passed to PromptlyPublishResponse along with the
            // timed flag.
            PromptlyPublishResponse publishResponse = new PromptlyPublishResponse(task, callback, mPublishParamsBundle.mPublishType,
                    mPublishParamsBundle.mTimingPost != null, haveInstragam) {
                @Override
                public final void onPublished(JsonObject object) {
                    // The base handling runs first; the follow-up only happens when accounts exist
                    // and haveInstragam is true.
                    super.onPublished(object);
                    if (mPublishParamsBundle.thirdPartUserList != null &&
                            mPublishParamsBundle.thirdPartUserList.size() > 0 &&
                            haveInstragam) {
                        if (jsonArray.values.size() > 0) {
                            String photoJsonResult = jsonArray.toJsonString();
                            String thirdPartUserList = PublishUtil.accountsOfTypeToJson(mPublishParamsBundle.thirdPartUserList);
                            // The schedule time is 0L, and the accounts are serialized by
                            // accountsOfTypeToJson rather than accountsToJson.
                            FeedHttpService.schedulePhotoPost(qid, mPublishParamsBundle.mPublishScheduleId, thirdPartUserList, 0L,
                                    mPublishParamsBundle.mContent, photoJsonResult, mPublishParamsBundle.mPrivacyValue, new INetResponse() {
                                        @Override
                                        public final void onValue(INetRequest req, JsonValue value) {
                                            JsonObject jsonObject = (JsonObject) value;
                                            // On success, onSuccess runs first and then the
                                            // preview opens with the returned "id". On failure,
                                            // the preview opens with id 0 before onFailure.
                                            if (Methods.isResponseSuccessWithFlag(jsonObject, true)) {
                                                callback.onSuccess(task);
                                                long id = jsonObject.getLong("id");
                                                InstagramPreviewFragment.show(RenrenApplication.getContext(), id, mPublishParamsBundle);
                                            } else {
                                                InstagramPreviewFragment.show(RenrenApplication.getContext(), 0L, mPublishParamsBundle);
                                                callback.onFailure(task, false);
                                            }
                                        }
                                    });
                        } else {
                            // If no photo entries were collected, the follow-up is not sent and
                            // the task fails.
                            callback.onFailure(task, false);
                        }
                    }

                }
            };
            // The second argument is 1 when haveInstragam is set and 0 otherwise.
            FeedHttpService.sendPhotosFeed(qid,
                    haveInstragam ? 1 : 0
                    , mPublishParamsBundle.mPrivacyValue, publishResponse);
        }
    }

    @Override
    public void onAdd() {
        super.onAdd();
    }
}
