/*
 * Publishes a new listing. execute points mPublishParamsBundle at the listing bundle and tidies
 * the photo uploads; on a partial upload it saves a draft and fails. Otherwise it sends every
 * listing field through FeedHttpService.addListing. Its PublishResponse subclass, in onPublished,
 * builds a share link from the current user id and the returned id when the first third-party
 * account has viewItemType 0, shares it via SocialManagerUtils and submits a record of the account
 * types used. Any exception thrown in execute saves the same draft and reports failure.
 */
package com.meltavex.chimesns.android.publish.task;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

public class PublishListingTask extends PublishTask {

    private TaskNotification mNotification;

    @Expose
    public boolean isSendFeed = false;

    @Expose
    public PublishListingParmBundle mPublishListingParmBundle;

    public String photoJsonResult = "";

    public PublishListingTask(PublishListingParmBundle bundle) {
        // The bundle is not passed to super; execute copies it into mPublishParamsBundle.
        this.mPublishListingParmBundle = bundle;
        task = this;
    }

    public PublishListingTask() {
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
        try {
            // The aliasing means later reads of mPublishParamsBundle, including in onPublished,
            // see this listing bundle.
            mPublishParamsBundle = mPublishListingParmBundle;
            tidyUploadPhotos(callback);
            // The check is skipped when mPhotoPaths is null. With 4 photos needed and 3 uploaded,
            // the draft is saved under "draft_publish_listing" and failure is reported, without
            // the event or toast that the edit tasks send.
            if (mPublishListingParmBundle.mPhotoPaths != null) {
                if (uploadedPhotoPaths.size() != needPhotoPaths.size()) {
                    PublishUtil.saveDraft("draft_publish_listing", mPublishListingParmBundle);
                    callback.onFailure(this, false);
                    return;
                }
            }
            // No edit flag is passed, and onPublished is replaced with the sharing logic below.
            PublishResponse publishResponse = new PublishResponse(task, callback,
                    mPublishListingParmBundle.mPublishType, mPublishListingParmBundle.mTimingPost != null) {
                @Override
                protected final void onPublished(JsonObject object) {
                    if (mPublishListingParmBundle.thirdPartUserList != null && !mPublishListingParmBundle.thirdPartUserList.isEmpty()) {
                        // Only the first account's viewItemType decides whether the link is
                        // shared; the others are not checked for this.
                        if (mPublishListingParmBundle.thirdPartUserList.get(0).viewItemType == 0) {
                            // 分享外链
                            long blogId = object.getLong("id");
                            // The link ends with the current user id and the "id" field of the
                            // response.
                            mPublishListingParmBundle.mShareLink = "https://share.example/outshare/blog/"
                                    + AccountUtil.getCurrentUserId() + "/" + blogId;
                            SocialManagerUtils.shareLink(mPublishListingParmBundle);

                            // 统计发布新鲜事时使用的第三方类型
                            if (mPublishParamsBundle.thirdPartUserList != null &&
                                    mPublishParamsBundle.thirdPartUserList.size() > 0) {
                                // With two accounts the label reads "<typeA>:1; <typeB>:1; ", with
                                // one entry per account and a trailing separator.
                                StringBuilder builder = new StringBuilder();
                                for (SocialAccount account : mPublishParamsBundle.thirdPartUserList) {
                                    builder.append(SocialAccountType.getTypeName(account.accountType)).append(":1; ");
                                }
                                // Submitted with fixed business, page and operate-object values,
                                // and with null passed to the service constructor.
                                new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty)
                                        .setRelatedPage(CommentConstants.publisher)
                                        .setOperateObject("601")
                                        .setLabel(builder.toString()).submit();
                            }

                        }
                    }

                }
            };

            String thirdPartUserList = PublishUtil.accountsToJson(mPublishListingParmBundle.thirdPartUserList);

            // photoJsonResult keeps "" when jsonArray is empty.
            if (jsonArray.values.size() > 0) {
                photoJsonResult = jsonArray.toJsonString();
            }
            String content = mPublishListingParmBundle.mContent;
            if (TextUtils.isEmpty(mPublishListingParmBundle.mContent)) {
                // An empty or null caption is replaced by the listing_caption_default string.
                content = RenrenApplication.getContext().getString(R.string.listing_caption_default);
            }
            FeedHttpService.addListing(
                    thirdPartUserList,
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
                    publishResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same draft key as the partial-upload path.
            PublishUtil.saveDraft("draft_publish_listing", mPublishListingParmBundle);
            callback.onFailure(this, false);
        }

    }


    @Override
    public void onAdd() {
        super.onAdd();
    }

}
