/*
 * Uploads a new cover image and, once the server accepts it, fetches the current user's cover URL
 * so it can be announced. update sends the upload with uploadResponse as its handler. A result of
 * 1 leads to a getBgImage request, answered by urlResponse, which posts CoverImageUpdateEvent with
 * the URL and reports success. Both handlers do all their work inside a runnable on the
 * application handler. Failure is reported to the weakly held callback when the result is not 1 or
 * the URL is empty.
 */
package com.meltavex.chimesns.android.profile.updater;

import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.CoverImageUpdateEvent;
import com.meltavex.chimesns.android.service.HttpResponseUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class CoverImageUpdater implements ProfileInfoUpdater {

    private String coverImage;

    /**
     * Weak reference, left null for a null callback; every report then does nothing.
     */
    private WeakReference<ProfileInfoUpdateCallback> callbackRef;

    public CoverImageUpdater(String coverImagePath) {
        this.coverImage = coverImagePath;
    }

    @Override
    public final void update(ProfileInfoUpdateCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference(callback);
        }
        ProfileHttpService.uploadBgImg(coverImage, uploadResponse);
    }

    private INetResponse uploadResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest iNetRequest, JsonValue response) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = (JsonObject) response;
                    // Any result other than 1 counts as failure and ends the update without
                    // requesting the URL.
                    if (jsonObject.getLong("result") == 1) {
                        ProfileHttpService.getBgImage(AccountUtil.getCurrentUserId(), (NetCallback) urlResponse);
                    } else {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(HttpResponseUtil.getErrorCode(jsonObject),
                                    HttpResponseUtil.getErrorMessage(jsonObject));
                        }
                    }
                }
            });

        }
    };

    private INetResponse urlResponse = new INetResponse() {
        @Override
        public final void onValue(INetRequest iNetRequest, JsonValue response) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = (JsonObject) response;
                    String url = jsonObject.getString("url");
                    // A null or empty url is reported as failure, using whatever error code and
                    // message the response holds.
                    if (!TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new CoverImageUpdateEvent(url));
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateSuccess();
                        }
                    } else {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(HttpResponseUtil.getErrorCode(jsonObject),
                                    HttpResponseUtil.getErrorMessage(jsonObject));
                        }
                    }
                }
            });
        }
    };
}
