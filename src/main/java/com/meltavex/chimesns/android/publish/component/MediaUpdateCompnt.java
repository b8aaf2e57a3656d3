/*
 * Keeps a publish component in step with the external image store. The constructor registers a
 * MediaContentObserver that is given a handler, and onDestroy unregisters it. When that handler
 * receives a message whose what is 10000 and the presenter has a params bundle, checkMissingPhotos
 * passes each photo path that does not start with http and whose file no longer exists to
 * onMissingPhoto.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.meltavex.chimesns.android.feed.media.MediaContentObserver;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

import java.io.File;
import java.util.List;

/**
 * 多媒体数据（主要是图片）的变化监听
 */

public abstract class MediaUpdateCompnt<T extends PublishPresenter> extends BasePublishCompnt<T> {

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 10000 &&
                    mPresenter != null && mPresenter.getParamsBundle() != null) {
                checkMissingPhotos();
            }
        }
    };

    protected MediaContentObserver mediaObserver = new MediaContentObserver(mActivity, handler);

    public MediaUpdateCompnt(Activity activity, T presenter) {
        super(activity, presenter);
        Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mActivity.getContentResolver().registerContentObserver(mediaStoreUri,
                false, mediaObserver);
    }

    protected abstract void onMissingPhoto(String photo);

    protected final void checkMissingPhotos() {
        List<String> photos = mPresenter.getParamsBundle().mPhotoPaths;
        if(photos != null && photos.size() >= 0) {
            // Iterating from the end keeps the indices still to be visited valid if onMissingPhoto
            // removes the current entry.
            for(int i = photos.size() - 1; i >= 0; i--) {
                if(photos.get(i).startsWith("http")) {
                    continue;
                }
                if(!new File(photos.get(i)).exists()) {
                    onMissingPhoto(photos.get(i));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call, the resolver keeps the observer and its handler registered after the
        // component is destroyed.
        mActivity.getContentResolver().unregisterContentObserver(mediaObserver);
    }
}
