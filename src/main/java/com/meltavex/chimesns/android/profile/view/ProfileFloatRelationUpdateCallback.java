/*
 * Drives a floating follow control from relation-update callbacks: each state method sets the same
 * three things, the icon, the label and whether the whole view accepts taps. The two child views
 * are looked up once in the constructor from the view passed in, and getView returns that same
 * view. Each state method fully overwrites what the previous one set, so the last call alone
 * decides the look.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.relation.RelationUpdateCallback;

public class ProfileFloatRelationUpdateCallback implements RelationUpdateCallback {

    private View view;
    private ImageView followIcon;
    private TextView followText;

    /**
     * The view must contain float_follow_icon and float_follow_text; the state methods use both
     * without a null check.
     */
    public ProfileFloatRelationUpdateCallback(View v) {
        view = v;
        followIcon = (ImageView) view.findViewById(R.id.float_follow_icon);
        followText = (TextView) view.findViewById(R.id.float_follow_text);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void setLoading(boolean loading) {
        followIcon.setImageResource(R.drawable.ic_profile_float_follow);
        // Both branches use the follow icon and keep the view enabled; only the label depends on
        // loading.
        followText.setText(loading ? R.string.connect : R.string.list_no_watch_hint);
        view.setEnabled(true);
    }

    @Override
    public final void onLoadStart() {
        followIcon.setImageResource(R.drawable.ic_profile_float_following);
        followText.setText(R.string.list_single_watch_hint);
        view.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        followIcon.setImageResource(R.drawable.ic_profile_float_follow);
        followText.setText(R.string.list_no_watch_hint);
        view.setEnabled(true);
    }

    @Override
    public final void onDataChanged() {
        followIcon.setImageResource(R.drawable.ic_profile_float_follow);
        followText.setText(R.string.list_apply_watch_sending);
        view.setEnabled(false);
    }

    @Override
    public final void onAttached() {
        followIcon.setImageResource(R.drawable.ic_profile_float_follow);
        followText.setText(R.string.connect);
        view.setEnabled(true);
    }

    @Override
    public final void onDetached() {
        followIcon.setImageResource(R.drawable.ic_profile_float_following);
        followText.setText(R.string.list_watched_each_other_hint);
        view.setEnabled(false);
    }
}
