/*
 * Drives one relation button in discover feed rows: each callback of the relation update interface
 * restyles the same TextView with a text color, a background drawable and a fixed uppercase label.
 * The button is the only state, and every method does nothing when it is null, so the callback can
 * be built with a null view. A blue background with white text marks the actionable labels FOLLOW
 * and CONNECT. The disabled background with a hint or pending color marks FOLLOWING, SENDING and
 * CONNECTION.
 */
package com.meltavex.chimesns.android.feed.utils;

import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.relation.RelationUpdateCallback;
import com.meltavex.chimesns.android.utils.AppUtils;

public class DiscoverFeedRelationUpdateCallback implements RelationUpdateCallback {
    protected TextView textView;

    public DiscoverFeedRelationUpdateCallback(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final View getView() {
        return this.textView;
    }

    @Override
    public void setLoading(boolean followed) {
        if (this.textView != null) {
            this.textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            this.textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            this.textView.setText(followed ? "CONNECT" : "FOLLOW");
        }
    }

    @Override
    public final void onLoadStart() {
        if (this.textView != null) {
            this.textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.common_edit_text_text_hint));
            this.textView.setText("FOLLOWING");
            this.textView.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
        }
    }

    @Override
    public final void onLoadFinish() {
        if (this.textView != null) {
            this.textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            this.textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            this.textView.setText("FOLLOW");
        }
    }

    @Override
    public final void onDataChanged() {
        if (this.textView != null) {
            this.textView.setTextColor(AppUtils.getColor2(R.color.profile_relation_pending));
            this.textView.setText("SENDING");
            this.textView.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
        }
    }

    @Override
    public final void onAttached() {
        if (this.textView != null) {
            this.textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            this.textView.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            this.textView.setText("CONNECT");
        }
    }

    @Override
    public final void onDetached() {
        if (this.textView != null) {
            this.textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.common_edit_text_text_hint));
            this.textView.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            this.textView.setText("CONNECTION");
        }
    }
}
