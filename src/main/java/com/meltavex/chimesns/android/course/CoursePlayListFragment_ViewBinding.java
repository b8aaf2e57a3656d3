/*
 * Finds the course playlist fragment's coach avatar, coach name, lecture total, title layout and
 * title views, and stores them in its fields. Both coach views route taps to the fragment's
 * onHeadClick through debouncing listeners. The bound fragment is held in the fragment field and
 * cleared by unbind. unbind may run only once and also detaches both listeners.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class CoursePlayListFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is rejected.
     */
    private CoursePlayListFragment fragment;

    /**
     * Both coach views are kept here so unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View coachHeadView;
    private View coachNameView;

    public CoursePlayListFragment_ViewBinding(final CoursePlayListFragment target, View source) {
        this.fragment = target;

        View view;
        // Looked up once and then cast, because this view is both the mCoachHead field and a click
        // target.
        view = Utils.findRequiredView(source, R.id.coach_head, "field 'mCoachHead' and method 'onHeadClick'");
        target.mCoachHead = Utils.castView(view, R.id.coach_head, "field 'mCoachHead'", RoundedImageView.class);
        coachHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        // Uses the same onHeadClick as the avatar, so the avatar and the name act as one tap
        // target.
        view = Utils.findRequiredView(source, R.id.coach_name, "field 'mCoachName' and method 'onHeadClick'");
        target.mCoachName = Utils.castView(view, R.id.coach_name, "field 'mCoachName'", TextView.class);
        coachNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        target.mLectureTotal = Utils.findRequiredViewAsType(source, R.id.lecture_total, "field 'mLectureTotal'", TextView.class);
        // Typed only as ViewGroup, so any container layout with this id satisfies the lookup.
        target.mCourseTitleLayout = Utils.findRequiredViewAsType(source, R.id.jump_course_detail_layout, "field 'mCourseTitleLayout'", ViewGroup.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CoursePlayListFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mCoachHead = null;
        target.mCoachName = null;
        target.mLectureTotal = null;
        target.mCourseTitleLayout = null;
        target.mCourseTitle = null;

        // The listeners capture target, so they are removed here to stop the views from keeping
        // the fragment reachable.
        coachHeadView.setOnClickListener(null);
        coachHeadView = null;
        coachNameView.setOnClickListener(null);
        coachNameView = null;
    }
}
