/*
 * Saves the education section. update sends the education string as one user-info update, and
 * responseListener turns the reply into a callback report on the application handler. An error
 * code reports failure. Otherwise an EducationInfoUpdateEvent is posted and success is reported
 * from the same runnable, so the event comes before the callback. The callback is held weakly and,
 * unlike in the contact updater, is never cleared.
 */
package com.meltavex.chimesns.android.profile.updater;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.EducationInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.service.HttpResponseUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EducationInfoUpdater implements ProfileInfoUpdater {

    private EducationInfo educationInfo;

    private WeakReference<ProfileInfoUpdateCallback> callbackRef;

    public EducationInfoUpdater(EducationInfo educationInfo) {
        this.educationInfo = educationInfo;
    }

    @Override
    public final void update(ProfileInfoUpdateCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference(callback);
        }
        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("save_university_info", educationInfo.getEducationUpdateString());
        ProfileHttpService.updateUserInfo(1, valuesMap, responseListener, false);
    }

    private INetResponse responseListener = new INetResponse() {
        @Override
        public final void onValue(INetRequest netRequest, JsonValue response) {
            new StringBuilder("EducationInfoUpdater Response: ").append(response.toJsonString());
            JsonObject jsonObject = (JsonObject) response;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                        }
                    }
                });
                // Without this return, the success runnable would also post the event after a
                // failure.
                return;
            }

            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Posted even when the caller's callback has been collected, so other
                    // subscribers still learn of the saved data.
                    EventBus.getDefault().post(new EducationInfoUpdateEvent(educationInfo));
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onUpdateSuccess();
                    }
                }
            });
        }
    };

}
