/*
 * Styles a list-row relation TextView for each RelationUpdateCallback event, using fixed English
 * labels rather than string resources. Each method sets color, size, gravity, background and text
 * together, so the view shows the look of the last event called. The blue look uses white 9 sp
 * text; the disabled look, shown by onLoadStart (FOLLOWING) and onDataChanged (SENDING), uses
 * preview_text at 12 sp. A null view is ignored.
 */
package com.meltavex.chimesns.android.relation;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

public class DefaultRelationUpdateCallback implements RelationUpdateCallback {

    private TextView textView;

    public DefaultRelationUpdateCallback(TextView textView) {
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
            // setTextSize(float) takes sp. The size is set in every method because the two looks
            // differ, 9 against 12.
            textView.setTextSize(9);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            // The only method whose text depends on its argument: true shows CONNECT and false
            // shows FOLLOW.
            textView.setText(isLoading ? "CONNECT" : "FOLLOW");
        }
    }

    @Override
    public final void onLoadStart() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.preview_text));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            textView.setText("FOLLOWING");
        }
    }

    @Override
    public final void onLoadFinish() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setTextSize(9);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            textView.setText("FOLLOW");
        }
    }

    @Override
    public final void onDataChanged() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.preview_text));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            textView.setText("SENDING");
        }
    }

    @Override
    public final void onAttached() {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setTextSize(9);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            textView.setText("CONNECT");
        }
    }

    @Override
    public final void onDetached() {
        if (textView != null) {
            // onDetached keeps the blue look here, while CourseDetailRelationCallback's onDetached
            // uses the disabled look.
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            textView.setTextSize(9);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            textView.setText("CONNECTION");
        }
    }
}
