/*
 * Restyles one relation button as the relation update flow reports state changes. setLoading,
 * onLoadFinish and onAttached give white text on the blue background. onLoadStart, onDataChanged
 * and onDetached give disabled-colour text on the disabled background. Each method sets its own
 * hint string and does nothing when the text view is null.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.relation.RelationUpdateCallback;

public class FollowingsInfoUpdateCallback implements RelationUpdateCallback {

    /**
     * May be null; getView returns it as is.
     */
    private TextView textView;

    public FollowingsInfoUpdateCallback(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final View getView() {
        return textView;
    }

    @Override
    public final void setLoading(boolean b) {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.profile_relation_blue_btn_bg);
            textView.setText(R.string.list_no_watch_hint);
        }
    }

    @Override
    public final void onLoadStart() {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.relation_btn_common_disable_text_color));
            textView.setBackgroundResource(R.drawable.profile_relation_disable_bg);
            textView.setText(R.string.list_single_watch_hint);
        }
    }

    @Override
    public final void onLoadFinish() {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.profile_relation_blue_btn_bg);
            textView.setText(R.string.list_no_watch_hint);
        }
    }

    @Override
    public final void onDataChanged() {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.relation_btn_common_disable_text_color));
            textView.setBackgroundResource(R.drawable.profile_relation_disable_bg);
            textView.setText(R.string.list_apply_watch_hint);
        }
    }

    @Override
    public final void onAttached() {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.profile_relation_blue_btn_bg);
            textView.setText(R.string.list_apply_watched_hint);
        }
    }

    @Override
    public final void onDetached() {
        if (null != textView) {
            textView.setTextColor(textView.getResources().getColor(R.color.relation_btn_common_disable_text_color));
            textView.setBackgroundResource(R.drawable.profile_relation_disable_bg);
            textView.setText(R.string.list_watched_each_other_hint);
        }
    }
}
