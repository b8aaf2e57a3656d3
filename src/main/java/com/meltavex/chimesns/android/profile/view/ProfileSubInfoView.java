/*
 * Contract for one sub info card: it exposes its root view, binds its data and takes a callback.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;

import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;

public interface ProfileSubInfoView<T extends ProfileSubInfo> {

    View getView();

    void bind(T subInfo);

    void setCallback(SubInfoViewCallback callback);
}
