/*
 * Saves the contact section and the self-introduction together. update builds a contact save
 * request and a second request: delete-signature when the introduction is empty, add-signature
 * otherwise. It submits both through HttpService.runBatch. Each response handler posts its own
 * update event straight from onValue on success, then reports to the weakly held callback from a
 * runnable on the application handler. The first report to run sets callbackRef to null, so the
 * caller gets at most one outcome per update even though two responses arrive.
 */
package com.meltavex.chimesns.android.profile.updater;

import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.ContactInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SelfIntroInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.HttpService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ContactAndSelfIntroUpdater implements ProfileInfoUpdater {

    private ContactInfo contactInfo;
    private SelfIntroductionInfo selfIntroInfo;

    /**
     * Not private; it is null either because update got a null callback or because one report has
     * already run.
     */
    WeakReference<ProfileInfoUpdateCallback> callbackRef;

    public ContactAndSelfIntroUpdater(ContactInfo contactInfo, SelfIntroductionInfo selfIntroInfo) {
        this.contactInfo = contactInfo;
        this.selfIntroInfo = selfIntroInfo;
    }

    /**
     * A null callback leaves callbackRef unchanged. If an earlier report already cleared it, no
     * outcome is delivered for this call.
     */
    @Override
    public final void update(ProfileInfoUpdateCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference(callback);
        }
        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("save_contactinfo", contactInfo.getUpdateString());
        INetRequest netRequest1 = ProfileHttpService.updateUserInfo(4, valuesMap, contactResponse, true);
        INetRequest netRequest2;
        // TextUtils.isEmpty treats null and an empty string alike, so either one deletes the
        // signature instead of saving an empty one.
        if (TextUtils.isEmpty(selfIntroInfo.getSelfIntroContent())) {
            netRequest2 = ProfileHttpService.deleteSignature(delSignatureResponse);
        } else {
            netRequest2 = ProfileHttpService.addSignature(selfIntroInfo.getSelfIntroContent(), addSignatureResponse);
        }
        // Both requests go out as one batch, but each still replies to its own response handler.
        HttpService.runBatch(new INetRequest[]{netRequest1, netRequest2});
    }

    /**
     * Contact save result. An error code reports failure. Otherwise ContactInfoUpdateEvent is
     * posted at once, and success is reported afterwards through the handler.
     */
    private INetResponse contactResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest netRequest, JsonValue response) {
            new StringBuilder("mContactResponse: ").append(response.toJsonString());
            JsonObject jsonObject = (JsonObject) response;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                            // Clearing here turns the report from the other batched response into
                            // a no-op.
                            callbackRef = null;
                        }
                    }
                });
                return;
            }
            // Posted from onValue itself, before the callback report runs, whether or not a
            // callback is still held.
            EventBus.getDefault().post(new ContactInfoUpdateEvent(contactInfo));
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onUpdateSuccess();
                        callbackRef = null;
                    }
                }
            });
        }
    };

    /**
     * Result of saving a non-empty introduction. On success it posts SelfIntroInfoUpdateEvent with
     * the same selfIntroInfo that was sent.
     */
    private INetResponse addSignatureResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest netRequest, JsonValue response) {
            new StringBuilder("mAddSignatureResponse: ").append(response.toJsonString());
            final JsonObject jsonObject = (JsonObject) response;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                            callbackRef = null;
                        }
                    }
                });
                return;
            }
            EventBus.getDefault().post(new SelfIntroInfoUpdateEvent(selfIntroInfo));
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onUpdateSuccess();
                        callbackRef = null;
                    }
                }
            });
        }
    };


    /**
     * Same flow as addSignatureResponse, used when the introduction is empty. The event still
     * carries selfIntroInfo, whose content is empty.
     */
    private INetResponse delSignatureResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest netRequest, JsonValue response) {
            new StringBuilder("mDelSignatureResponse: ").append(response.toJsonString());
            JsonObject jsonObject = (JsonObject) response;
            if (HttpResponseUtil.hasErrorCode(jsonObject)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jsonObject);
                final String errorMessage = HttpResponseUtil.getErrorMessage(jsonObject);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(errorCode, errorMessage);
                            callbackRef = null;
                        }
                    }
                });
                return;
            }
            EventBus.getDefault().post(new SelfIntroInfoUpdateEvent(selfIntroInfo));
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onUpdateSuccess();
                        callbackRef = null;
                    }
                }
            });
        }
    };


}
