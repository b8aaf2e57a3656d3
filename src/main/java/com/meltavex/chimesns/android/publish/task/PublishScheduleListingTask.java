/*
 * Publishes a property listing, possibly scheduled. execute points the inherited bundle at the
 * listing bundle and runs the inherited photo upload. Only when every needed photo is uploaded, or
 * there are no photo paths, does it send the listing fields, photo JSON, third-party accounts and
 * open-house ranges through FeedHttpService.postListing. Otherwise the queue callback gets a
 * failure and no request is made.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishScheduleListingTask extends PublishTask {

    private static final String TAG = "PublishStatusTask";

    private TaskNotification mNotification;
    @Expose
    public boolean isSendFeed = false;
    @Expose
    public String photoJsonResult = "";

    @Expose
    public PublishListingParmBundle mPublishListingParmBundle ;


    public PublishScheduleListingTask(){
        task = this;
    }
    /**
     * Stores the bundle only in mPublishListingParmBundle; the inherited mPublishParamsBundle is
     * left as the superclass no-arg constructor sets it until execute copies the listing bundle
     * over.
     */
    public PublishScheduleListingTask(PublishListingParmBundle bundle) {

        this.mPublishListingParmBundle=bundle;
        task = this;
    }

    @Override
    public void execute(TaskCallback callback) {
        // Runs before tidyUploadPhotos so that any inherited step reading mPublishParamsBundle
        // sees this listing's bundle.
        this.mPublishParamsBundle= mPublishListingParmBundle;
        //上传图片文件
        tidyUploadPhotos(callback);
        // && binds tighter than ||, so a null mPhotoPaths always proceeds. Otherwise the uploaded
        // count must equal the needed count; for example, 3 needed and 2 uploaded goes to the
        // failure branch.
        if (mPublishListingParmBundle.mPhotoPaths != null && uploadedPhotoPaths.size() == needPhotoPaths.size() || mPublishListingParmBundle.mPhotoPaths == null) {
            //将thirdPartUserList 转换成String

            String thirdPartUsers = PublishUtil.accountsToJson(mPublishListingParmBundle.thirdPartUserList);

            // Stays 0 when no schedule time is set; otherwise it holds that time in milliseconds.
            long timingPost=0;
            if (mPublishListingParmBundle.mTimingPost != null) {
                // 如果是定时发的，需要把定时时间传过去
                timingPost = mPublishListingParmBundle.mTimingPost.getTime();
            }

            // With no collected photo entries, photoJsonResult keeps its previous value, which is
            // the empty string on a new task.
            if (jsonArray.values.size() > 0) {
                photoJsonResult = jsonArray.toJsonString();
            }
            String content = mPublishListingParmBundle.mContent;
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the default listing
            // caption resource.
            if (TextUtils.isEmpty(content))
            {
                content =RenrenApplication.getContext().getString(R.string.listing_caption_default);
            }

            FeedHttpService.postListing(mPublishListingParmBundle.mPublishScheduleId,
                    thirdPartUsers,
                    timingPost,
                    content,
                    mPublishListingParmBundle.streetAddress,
                    mPublishListingParmBundle.city,
                    mPublishListingParmBundle.price,
                    mPublishListingParmBundle.size,
                    photoJsonResult,
                    mPublishListingParmBundle.tag,
                    mPublishListingParmBundle.mVideoPath,
                    mPublishListingParmBundle.zipCode,
                    mPublishListingParmBundle.bathrooms,
                    mPublishListingParmBundle.bedrooms,
                    mPublishListingParmBundle.MLS,
                    mPublishListingParmBundle.propertyType,
                    mPublishListingParmBundle.yearBuilt,
                    mPublishListingParmBundle.schoolDistrict,
                    mPublishListingParmBundle.HOAFee,
                    mPublishListingParmBundle.purchaseType,
                    mPublishListingParmBundle.water,
                    mPublishListingParmBundle.heating,
                    mPublishListingParmBundle.cooling,
                    mPublishListingParmBundle.flooring,
                    mPublishListingParmBundle.equipment,
                    PublishUtil.dateRangesToJson(mPublishListingParmBundle.openHouse),
                    mPublishListingParmBundle.mPrivacyValue,

                            new PublishResponse(task, callback,
                                    mPublishListingParmBundle.mPublishType,
                            mPublishListingParmBundle.mTimingPost != null
                    ));
        } else {
            // No request is sent on this path; the queue is only told that the task failed.
            callback.onFailure(this, false);
        }
    }


    @Override
    public void onAdd() {
        super.onAdd();
    }
}
