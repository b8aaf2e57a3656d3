package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.ui.SelectPhotoFragment;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.MediaPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the photos of a post. Selecting media type 1 (photos) opens the photo picker for
 * as many photos as the limit still allows; the picked paths, and the template of a merged photo,
 * are added to the model.
 */
public class MediaPresenterImpl extends BasePublishPresenter implements MediaPresenter {

    private static final int MEDIA_TYPE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 324;

    private int mMediaType = MEDIA_TYPE_PHOTO;

    public MediaPresenterImpl(Activity activity, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(activity, fragment, model, config);
    }

    public MediaPresenterImpl(Activity activity, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
    }

    @Override
    public void setMediaType(int type) {
        mMediaType = type;
    }

    @Override
    public void setMediaSelected(int type, boolean select) {
        setMediaType(type);
        if (select) {
            openMediaPicker();
        }
    }

    /**
     * Adds the path to the post's photos, or takes it out when it is already one of them (a photo
     * removed from the strip, or a file deleted from the device).
     */
    @Override
    public void addMediaPath(String path) {
        List<String> photos = getParamsBundle().mPhotoPaths;
        if (photos != null && photos.contains(path)) {
            model.removePhoto(path);
        } else {
            model.addPhotos(new ArrayList<>(Collections.singletonList(path)), null);
        }
    }

    @Override
    public void openMediaPicker() {
        if (mMediaType != MEDIA_TYPE_PHOTO) {
            return;
        }
        int count = getParamsBundle().mPhotoPaths == null ? 0 : getParamsBundle().mPhotoPaths.size();
        int remaining = config.maxPhotoCount - count;
        if (remaining <= 0) {
            return;
        }
        if (fragment != null) {
            SelectPhotoFragment.show(fragment, remaining, REQUEST_CODE_PICK_PHOTO);
        } else {
            SelectPhotoFragment.show(activity, remaining, REQUEST_CODE_PICK_PHOTO);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            if (paths != null && !paths.isEmpty()) {
                TemplateBean template = data.getParcelableExtra("template_bean");
                model.addPhotos(paths, template);
            }
        }
    }
}
