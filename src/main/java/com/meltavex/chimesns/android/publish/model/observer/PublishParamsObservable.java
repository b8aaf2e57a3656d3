/*
 * Adds and removes observers per PublishParamType; BasePublishPresenter passes both calls straight
 * to the model.
 */
package com.meltavex.chimesns.android.publish.model.observer;

import com.meltavex.chimesns.android.publish.model.PublishParamType;

public interface PublishParamsObservable {

    void addObserver(PublishParamType type, PublishParamsObserver observer);

    void removeObserver(PublishParamType type, PublishParamsObserver observer);

}
