/*
 * Drives the look of one TextView used as a course-detail relation button through the
 * RelationUpdateCallback events. Each method restyles the view as a whole, setting text color,
 * background, compound drawable and a string resource, so the view shows the look of the last
 * event called. Two looks are used: white text on the blue background for setLoading, onLoadFinish
 * and onAttached, and preview_text on the disabled background for onLoadStart, onDataChanged and
 * onDetached. Every method does nothing when the view is null.
 */
package com.meltavex.chimesns.android.relation;

import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class CourseDetailRelationCallback implements RelationUpdateCallback {

    /**
     * May be null, since the constructor accepts whatever it is given; each method checks it
     * before use.
     */
    private TextView textView;

    public CourseDetailRelationCallback(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final View getView() {
        return textView;
    }

    @Override
    public final void setLoading(boolean isLoading) {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.course_detail_relation_blue_btn_bg);
            // The zeros clear the left icon that onDetached may have set, so the icon does not
            // carry over into another state.
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(R.string.list_no_watch_hint);
        }
    }

    @Override
    public final void onLoadStart() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.preview_text));
            textView.setBackgroundResource(R.drawable.course_detail_relation_disable_btn_bg);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(R.string.list_single_watch_hint);
        }
    }

    @Override
    public final void onLoadFinish() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.course_detail_relation_blue_btn_bg);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(R.string.list_no_watch_hint);
        }
    }

    @Override
    public final void onDataChanged() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.preview_text));
            textView.setBackgroundResource(R.drawable.course_detail_relation_disable_btn_bg);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(R.string.list_apply_watch_sending);
        }
    }

    @Override
    public final void onAttached() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.course_detail_relation_blue_btn_bg);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(R.string.connect);
        }
    }

    @Override
    public final void onDetached() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.preview_text));
            textView.setBackgroundResource(R.drawable.course_detail_relation_disable_btn_bg);
            // onDetached is the only state with an icon, placed left of the text with a 3 dp gap;
            // dpToPx converts that gap to pixels for the current screen.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_course_detail_connection, 0, 0, 0);
            textView.setCompoundDrawablePadding(DisplayUtil.dpToPx(3.0f));
            textView.setText(R.string.list_double_watch_connection);
        }
    }
}
