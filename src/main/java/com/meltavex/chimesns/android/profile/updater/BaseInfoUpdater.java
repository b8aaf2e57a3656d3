/*
 * Saves the basic profile section and then, one after the other, the optional head and cover
 * images. update sends the name, region, contact and service-area strings in a single user-info
 * request. When that succeeds, or in the review-pending rename case, the response handler posts a
 * BaseInfoUpdateEvent on the application handler and starts the head upload. nextStepCallback then
 * calls startCoverUpdate, and forwardingCallback passes the final result on. Every step reports to
 * the same weakly held callbackRef, and an image step is skipped when its path is null or empty.
 */
package com.meltavex.chimesns.android.profile.updater;

import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.BaseInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.service.HttpResponseUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BaseInfoUpdater implements ProfileInfoUpdater {

    private ProfileBaseInfo baseInfo;

    private String headImagePath;

    private String coverImagePath;

    /**
     * Held weakly so the updater does not keep the caller alive; it stays null when update gets a
     * null callback, and then every report is silently dropped.
     */
    private WeakReference<ProfileInfoUpdateCallback> callbackRef;

    public BaseInfoUpdater(ProfileBaseInfo profileBaseInfo, String headImagePath, String coverImagePath) {
        this.baseInfo = profileBaseInfo;
        this.headImagePath = headImagePath;
        this.coverImagePath = coverImagePath;
    }

    /**
     * callbackRef is only replaced for a non-null callback, so a later call with null keeps the
     * callback from an earlier call.
     */
    @Override
    public final void update(ProfileInfoUpdateCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference(callback);
        }

        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("new_name", baseInfo.getUserName());
        valuesMap.put("update_region", baseInfo.getLocationUpdateString());
        valuesMap.put("save_contactinfo", baseInfo.getContactInfo().getUpdateString());
        valuesMap.put("service_areas", baseInfo.getAreasUpdateString());
        ProfileHttpService.updateUserInfo(43012, valuesMap, updateResponse, false);
    }

    /**
     * Any error code other than the review-pending rename reports failure and ends the chain.
     * Success and that rename case run the same event-then-images steps.
     */
    private INetResponse updateResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest req, JsonValue response) {
            new StringBuilder("BaseInfoUpdater Response: ").append(response.toJsonString());
            JsonObject jsonObject = (JsonObject) response;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                // a rename that was submitted for review is treated as a successful update
                if (errorCode == 16 && errorMessage.contains("改名申请已提交送审")) {
                    // The event and the follow-up uploads run in a runnable on the application
                    // handler, not directly inside onValue.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new BaseInfoUpdateEvent(baseInfo));
                            if (!TextUtils.isEmpty(headImagePath)) {
                                ProfileInfoUpdater headUpdater = ProfileInfoUpdaterFactory.createHeadImageUpdater(headImagePath);
                                headUpdater.update(nextStepCallback);
                            } else {
                                startCoverUpdate();
                            }
                        }
                    });
                } else {
                    // Failure here ends the sequence: no event is posted and neither image is
                    // uploaded.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callbackRef != null && callbackRef.get() != null) {
                                callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                            }
                        }
                    });
                }
                // Without this return, the success block below would also post the event and start
                // the uploads after an error.
                return;
            }
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BaseInfoUpdateEvent(baseInfo));
                    if (!TextUtils.isEmpty(headImagePath)) {
                        ProfileInfoUpdater headUpdater = ProfileInfoUpdaterFactory.createHeadImageUpdater(headImagePath);
                        headUpdater.update(nextStepCallback);
                    } else {
                        startCoverUpdate();
                    }
                }
            });
        }
    };

    /**
     * Final stage, reached after a successful head upload or directly when there is no head image.
     * With no cover path, the whole update is reported as successful here; otherwise the cover
     * updater's result is passed on to the caller.
     */
    private void startCoverUpdate() {
        if (!TextUtils.isEmpty(coverImagePath)) {
            ProfileInfoUpdater coverUpdater = ProfileInfoUpdaterFactory.createCoverImageUpdater(coverImagePath);
            coverUpdater.update(forwardingCallback);
        } else if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onUpdateSuccess();
        }
    }

    /**
     * Receives the head upload result. Success moves on to the cover step; failure goes to the
     * caller, and no cover is uploaded.
     */
    private ProfileInfoUpdateCallback nextStepCallback = new ProfileInfoUpdateCallback() {
        @Override
        public void onUpdateSuccess() {
            startCoverUpdate();
        }

        @Override
        public void onUpdateFailed(int errorCode, String errorMessage) {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onUpdateFailed(errorCode, errorMessage);
            }
        }
    };
    
    /**
     * Passes the cover upload result unchanged to the caller, which ends the chain.
     */
    private ProfileInfoUpdateCallback forwardingCallback = new ProfileInfoUpdateCallback() {
        @Override
        public void onUpdateSuccess() {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onUpdateSuccess();
            }
        }

        @Override
        public void onUpdateFailed(int errorCode, String errorMessage) {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onUpdateFailed(errorCode, errorMessage);
            }
        }
    };
}
