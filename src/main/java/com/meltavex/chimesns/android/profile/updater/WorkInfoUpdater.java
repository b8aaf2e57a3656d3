/*
 * Sends the work-experience part of a profile to the server and reports the result. update keeps
 * the callback in a weak reference, puts the ExperienceInfo's work update string into a one-entry
 * map and passes it with responseListener to ProfileHttpService.updateUserInfo. The listener
 * checks the JSON reply for an error code. Through the application handler it then either calls
 * onUpdateFailed, or posts an ExperienceInfoUpdateEvent on the default EventBus and calls
 * onUpdateSuccess. Both paths read callbackRef when the posted runnable runs, not when the reply
 * arrives.
 */
package com.meltavex.chimesns.android.profile.updater;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.ExperienceInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.service.HttpResponseUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WorkInfoUpdater
implements ProfileInfoUpdater {
    /**
     * Held weakly so a pending request does not keep the callback reachable. Each use checks both
     * the reference and its referent for null, and a cleared referent simply skips the
     * notification.
     */
    private WeakReference<ProfileInfoUpdateCallback> callbackRef;
    private ExperienceInfo experienceInfo;
    private INetResponse responseListener = new INetResponse(){

        @Override
        public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
            new StringBuilder("WorkInfoUpdater Response: ").append(jsonValue.toJsonString());
            // The cast expects every reply to be a JsonObject; any other JsonValue subtype throws
            // ClassCastException here.
            JsonObject jsonObject = (JsonObject)jsonValue;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                RenrenApplication.getHandler().post(new Runnable(){

                    @Override
                    public void run() {
                        if (WorkInfoUpdater.this.callbackRef != null && WorkInfoUpdater.this.callbackRef.get() != null) {
                            WorkInfoUpdater.this.callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                        }
                    }
                });
                // Returning here keeps a failed reply from also posting the success event.
                return;
            }
            RenrenApplication.getHandler().post(new Runnable(){

                @Override
                public void run() {
                    // The event carries the ExperienceInfo given to the constructor, not data from
                    // the reply, and is posted even when no callback is set.
                    EventBus.getDefault().post(new ExperienceInfoUpdateEvent(WorkInfoUpdater.this.experienceInfo));
                    if (WorkInfoUpdater.this.callbackRef != null && WorkInfoUpdater.this.callbackRef.get() != null) {
                        WorkInfoUpdater.this.callbackRef.get().onUpdateSuccess();
                    }
                }
            });
        }
    };

    public WorkInfoUpdater(ExperienceInfo experienceInfo) {
        this.experienceInfo = experienceInfo;
    }

    @Override
    public final void update(ProfileInfoUpdateCallback profileInfoUpdateCallback) {
        // A null callback leaves any earlier reference in place, so a previous caller can still be
        // notified.
        if (profileInfoUpdateCallback != null) {
            this.callbackRef = new WeakReference<ProfileInfoUpdateCallback>(profileInfoUpdateCallback);
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("save_workplace_info", this.experienceInfo.getWorkUpdateString());
        ProfileHttpService.updateUserInfo(2, hashMap, this.responseListener, false);
    }

}
