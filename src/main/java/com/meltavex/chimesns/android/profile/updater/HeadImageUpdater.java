/*
 * Uploads a new head image, then fetches the user's head photos so the resulting URLs can be
 * announced. update sends the file with resultResponse as its handler. A result of 1 triggers
 * getHeadPhotos, answered by headResponse. That handler reads the first url_list entry, posts
 * HeadImageUpdateEvent with its head and main URLs, and reports success. GsonResponse delivers
 * each reply already parsed into an entity, and every callback report is posted to the application
 * handler for the weakly held callback.
 */
package com.meltavex.chimesns.android.profile.updater;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.entity.ResultEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.entity.GetHeadEntity;
import com.meltavex.chimesns.android.profile.event.HeadImageUpdateEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class HeadImageUpdater implements ProfileInfoUpdater {

    private String filePath;

    /**
     * Not private; left null for a null callback, so no report reaches anyone.
     */
    WeakReference<ProfileInfoUpdateCallback> callbackRef;

    public HeadImageUpdater(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final void update(ProfileInfoUpdateCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference(callback);
        }
        new StringBuilder("update: mFilePath = ").append(this.filePath);

        ProfileHttpService.uploadHead(this.filePath, resultResponse);
    }

    private GsonResponse<ResultEntity> resultResponse = new GsonResponse<ResultEntity>(ResultEntity.class) {
        @Override
        public final void onSuccess(INetRequest iNetRequest, ResultEntity entity) {
            final ResultEntity resultEntity = entity;
            // The follow-up request is made only on 1. Any other result reports the entity's error
            // code and message.
            if (resultEntity.getResult() == 1) {
                ProfileHttpService.getHeadPhotos(headResponse);
            } else {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(resultEntity.getError_code(), resultEntity.getError_msg());
                        }
                    }
                });
            }
        }
    };

    GsonResponse<GetHeadEntity> headResponse = new GsonResponse<GetHeadEntity>(GetHeadEntity.class) {
        @Override
        public final void onSuccess(INetRequest iNetRequest, GetHeadEntity entity) {
            final GetHeadEntity headEntity = entity;
            // A null or empty url_list counts as failure. When several entries come back, only
            // element 0 is used.
            if (headEntity.url_list != null && headEntity.url_list.size() > 0) {
                String head_url = headEntity.url_list.get(0).user_urls.head_url;
                String main_url = headEntity.url_list.get(0).user_urls.main_url;
                // Posted directly from onSuccess, before the success report is handed to the
                // handler.
                EventBus.getDefault().post(new HeadImageUpdateEvent(head_url, main_url));

                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateSuccess();
                        }
                    }
                });
            } else {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onUpdateFailed(headEntity.getError_code(), headEntity.getError_msg());
                        }
                    }
                });
            }
        }
    };
}
