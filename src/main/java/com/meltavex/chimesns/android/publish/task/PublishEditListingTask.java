/*
 * Sends an edited or scheduled listing. execute first points the inherited mPublishParamsBundle at
 * the listing bundle and then runs PublishEditTask.execute, which tidies the photo uploads. If
 * some photos needed uploading but not all of them finished, it reports failure, posts a state-2
 * PublishEvent and shows a toast. Otherwise it builds the photo JSON, swaps an empty caption for a
 * default one, and sends every listing field to FeedHttpService.postListing with a PublishResponse
 * that carries the callback.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.EventBus;

public class PublishEditListingTask extends PublishEditTask {

    // the serialized key of stored tasks is "a"
    @SerializedName("a")
    @Expose
    public PublishListingParmBundle publishListingParmBundle;

    public PublishEditListingTask(PublishListingParmBundle bundle) {
        // The bundle is not passed to super here; mPublishParamsBundle only points at it once
        // execute runs.
        this.publishListingParmBundle = bundle;
        task = this;
    }

    public PublishEditListingTask() {
        task = this;
    }

    @Override
    public void execute(TaskCallback taskCallback) {
        // This assignment must come before super.execute, so that tidyUploadPhotos sees the
        // listing bundle in mPublishParamsBundle.
        mPublishParamsBundle = publishListingParmBundle;
        super.execute(taskCallback);
        // As in PublishEditPhotoTask: every photo needing upload must have uploaded, else fail.
        if (needPhotoPaths != null && !needPhotoPaths.isEmpty() && uploadedPhotoPaths.size() != needPhotoPaths.size()) {
            // The return stops the post from being sent, so the callback is called exactly once on
            // this path.
            taskCallback.onFailure(this, false);
            EventBus.getDefault().post(new PublishEvent(2, this));
            Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.publish_failed), true);
            return;
        }

        String thirdPartUserList = PublishUtil.accountsToJson(publishListingParmBundle.thirdPartUserList);
        long scheduledTime = 0;
        if (publishListingParmBundle.mTimingPost != null) {
            // Unlike the link task, the timed flag below is scheduledTime > 0, so a mTimingPost
            // whose getTime() is 0 or less counts as not timed.
            scheduledTime = publishListingParmBundle.mTimingPost.getTime();
        }
        // photoJsonResult keeps its "" default when jsonArray has no entries; with two collected
        // photos it becomes the array's JSON string.
        if (jsonArray.values.size() > 0) {
            photoJsonResult = jsonArray.toJsonString();
        }
        String content = publishListingParmBundle.mContent;
        if (TextUtils.isEmpty(publishListingParmBundle.mContent)) {
            // An empty or null caption is replaced by the listing_caption_default string.
            content = RenrenApplication.getContext().getString(R.string.listing_caption_default);
        }
        PublishResponse publishResponse = new PublishResponse(task, taskCallback, publishListingParmBundle.mPublishType,
                scheduledTime > 0, publishListingParmBundle.mPublishIsEdit);

        // The open-house date ranges are serialized to JSON by PublishUtil.dateRangesToJson, and
        // the response reports the outcome to taskCallback.
        FeedHttpService.postListing(publishListingParmBundle.mPublishScheduleId, thirdPartUserList, scheduledTime, content,
                publishListingParmBundle.streetAddress,
                publishListingParmBundle.city,
                publishListingParmBundle.price,
                publishListingParmBundle.size,
                photoJsonResult,
                publishListingParmBundle.tag,
                publishListingParmBundle.mVideoPath,
                publishListingParmBundle.zipCode,
                publishListingParmBundle.bathrooms,
                publishListingParmBundle.bedrooms,
                publishListingParmBundle.MLS,
                publishListingParmBundle.propertyType,
                publishListingParmBundle.yearBuilt,
                publishListingParmBundle.schoolDistrict,
                publishListingParmBundle.HOAFee,
                publishListingParmBundle.purchaseType,
                publishListingParmBundle.water,
                publishListingParmBundle.heating,
                publishListingParmBundle.cooling,
                publishListingParmBundle.flooring,
                publishListingParmBundle.equipment,
                PublishUtil.dateRangesToJson(publishListingParmBundle.openHouse),
                publishListingParmBundle.mPrivacyValue,
                publishResponse);

    }

}
