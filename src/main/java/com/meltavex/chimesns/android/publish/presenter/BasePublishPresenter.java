/*
 * Shared base for the publish presenters: it holds the params model, the config, the host activity
 * and an optional fragment, and it implements the common PublishPresenter calls by reading from
 * the model or forwarding to it. Observer registration goes straight to the model, so every
 * presenter built on the same model shares one set of observers. Validity, shareability, config
 * access and observer registration are final, so subclasses cannot change them.
 */
package com.meltavex.chimesns.android.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObserver;

public abstract class BasePublishPresenter implements PublishPresenter {

    protected PublishConfig config;
    protected PublishParamsModel model;

    public Activity activity;
    /**
     * Null unless the four-argument constructor supplied one, so code that reads it must handle
     * null, as ContentTextPresenterImpl.selectAtFriends does.
     */
    public Fragment fragment;

    /**
     * Leaves model and config null; getParamsBundle, isValid and the observer methods need model
     * set before they are called.
     */
    public BasePublishPresenter() {
    }

    public BasePublishPresenter(Activity activity, Fragment fragment, PublishParamsModel model,
            PublishConfig config) {
        this.activity = activity;
        this.model = model;
        this.config = config;
        this.fragment = fragment;
    }

    public BasePublishPresenter(Activity activity, PublishParamsModel model, PublishConfig config) {
        this.activity = activity;
        this.model = model;
        this.config = config;
    }

    @Override
    public PublishParamsBundle getParamsBundle() {
        return model.getBundle();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // do nothing;
    }

    @Override
    public final boolean isValid() {
        return model.isDefaultAccountAllowed();
    }

    @Override
    public final boolean isShareable() {
        // False when the bundle is null or its mShareable field is null. Any non-null mShareable
        // counts as shareable, whatever its value.
        return getParamsBundle() == null ? false : getParamsBundle().mShareable == null ? false
                : true;
    }

    @Override
    public final PublishConfig getConfig() {
        return config;
    }

    @Override
    public final void addObserver(PublishParamType type, PublishParamsObserver observer) {
        model.addObserver(type, observer);
    }

    @Override
    public final void removeObserver(PublishParamType type, PublishParamsObserver observer) {
        model.removeObserver(type, observer);
    }

    public PublishParamsModel getModel() {
        return model;
    }
}
