/*
 * Assigns the view fields of a CourseSectionViewHolder from its row layout and clears them again.
 * The constructor looks up each view by id and casts it to the field's type. ButterKnife's Utils
 * throws an IllegalStateException naming the field when a required view is missing. unbind drops
 * all references and can run only once.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class CourseSectionViewHolder_ViewBinding implements Unbinder {
    private CourseSectionViewHolder target;

    public CourseSectionViewHolder_ViewBinding(CourseSectionViewHolder target, View source) {
        this.target = target;

        // Only the root uses the untyped lookup, since the field is a plain View.
        target.mRootView = Utils.findRequiredView(source, R.id.course_session_layout, "field 'mRootView'");
        target.mIndex = Utils.findRequiredViewAsType(source, R.id.session_index, "field 'mIndex'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.session_title, "field 'mTitle'", TextView.class);
        target.mPlayType = Utils.findRequiredViewAsType(source, R.id.play_type, "field 'mPlayType'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mSectionIcon = Utils.findRequiredViewAsType(source, R.id.section_icon, "field 'mSectionIcon'", ImageView.class);
        target.mFinishLearnLayout = Utils.findRequiredViewAsType(source, R.id.finish_learn_layout, "field 'mFinishLearnLayout'", ViewGroup.class);
        target.mHaveLearnLayout = Utils.findRequiredViewAsType(source, R.id.have_learned_layout, "field 'mHaveLearnLayout'", ViewGroup.class);
        target.mPlayRecordDesc = Utils.findRequiredViewAsType(source, R.id.play_record_have_desc, "field 'mPlayRecordDesc'", TextView.class);
        target.mPlayRecordNum = Utils.findRequiredViewAsType(source, R.id.play_record_num, "field 'mPlayRecordNum'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseSectionViewHolder target = this.target;
        // target is cleared first, so a second unbind is detected and throws instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the holder from keeping the detached row views reachable.
        target.mRootView = null;
        target.mIndex = null;
        target.mTitle = null;
        target.mPlayType = null;
        target.mDuration = null;
        target.mSectionIcon = null;
        target.mFinishLearnLayout = null;
        target.mHaveLearnLayout = null;
        target.mPlayRecordDesc = null;
        target.mPlayRecordNum = null;
    }
}
