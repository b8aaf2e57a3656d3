/*
 * Presenter contract for switching the finish action on or off, with an optional View argument,
 * and for querying it.
 */
package com.meltavex.chimesns.android.publish.presenter;

import android.view.View;

public interface FinishPresenter extends PublishPresenter {
    void setFinishEnabled(boolean enabled);

    void setFinishEnabled(boolean enabled, View container);

    boolean isFinishEnabled();
}
