/*
 * Base for the publish screen's components. It holds the host activity and a presenter, and gives
 * empty defaults for every lifecycle, keyboard and back-press callback so subclasses override only
 * what they need. It forwards activity results to the presenter and offers helpers that add or
 * remove one observer for a list of parameter types.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObserver;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

public abstract  class BasePublishCompnt<T extends PublishPresenter> implements PublishComponent {

    protected Activity mActivity;
    protected T mPresenter;

    public BasePublishCompnt(Activity activity, T presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Forwards to the presenter only when one is set, so a null presenter makes this a no-op.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null) {
            mPresenter.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the same observer once for each type in the array, and an empty array adds nothing.
     * Unlike onActivityResult this has no null check, so mPresenter must be set before it is
     * called.
     */
    protected void registerObservers(PublishParamType[] types,
                                                           PublishParamsObserver observer) {
        for (PublishParamType type : types) {
            mPresenter.addObserver(type, observer);
        }
    }

    protected void unRegisterObservers(PublishParamType[] types,
                                       PublishParamsObserver observer) {
        for (PublishParamType type : types) {
            mPresenter.removeObserver(type, observer);
        }
    }
}
