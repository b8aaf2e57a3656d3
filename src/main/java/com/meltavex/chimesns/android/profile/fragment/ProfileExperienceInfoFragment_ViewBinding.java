/*
 * Attaches the list view with id recycler_view to the fragment's mRecyclerView and detaches it on
 * unbind. Unbind can run only once, because the target is cleared first.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ProfileExperienceInfoFragment_ViewBinding implements Unbinder {
    private ProfileExperienceInfoFragment target;

    public ProfileExperienceInfoFragment_ViewBinding(ProfileExperienceInfoFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view there is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProfileExperienceInfoFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
