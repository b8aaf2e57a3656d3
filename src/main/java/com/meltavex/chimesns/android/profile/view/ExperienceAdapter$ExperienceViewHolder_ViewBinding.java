/*
 * Fills the experience row holder's three text fields with the views whose ids are title, name and
 * time inside the row, and unbind clears them again. unbind may run only once per binding object.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ExperienceAdapter$ExperienceViewHolder_ViewBinding implements Unbinder {
    private ExperienceAdapter.ExperienceViewHolder target;

    public ExperienceAdapter$ExperienceViewHolder_ViewBinding(ExperienceAdapter.ExperienceViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once, naming the quoted field, if the row has no view
        // with this id or the view is not a TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
        target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ExperienceAdapter.ExperienceViewHolder target = this.target;
        // The target is nulled on the first call, so a second unbind throws here before it touches
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mNameTV = null;
        target.mTimeTV = null;
    }
}
