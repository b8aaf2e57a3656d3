/*
 * Shared base for sub info cards: it inflates the given layout into a root view, binds the
 * subclass's annotated fields with ButterKnife, and stores the callback. Subclasses supply only
 * bind.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;

public abstract class ProfileSubInfoBaseView<T extends ProfileSubInfo> implements ProfileSubInfoView<T> {

    protected Fragment fragment;
    protected View rootView;

    protected SubInfoViewCallback callback;

    public ProfileSubInfoBaseView(Fragment fragment, ViewGroup parent, int layoutId) {
        this.fragment = fragment;
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        rootView = LayoutInflater.from(this.fragment.getContext()).inflate(layoutId, parent, false);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final void setCallback(SubInfoViewCallback callback) {
        this.callback = callback;
    }
}
