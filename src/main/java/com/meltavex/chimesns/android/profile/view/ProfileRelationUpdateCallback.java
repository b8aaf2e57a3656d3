/*
 * Restyles a profile relation button for each relation-update state: every state method tints the
 * button's background and sets the label's text colour, left icon, icon padding and text. The
 * label is found once in the constructor; if the view has no relation_txt child, every state
 * method does nothing, including the background tint. Each method sets all five properties, so the
 * last call alone decides the look.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.relation.RelationUpdateCallback;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class ProfileRelationUpdateCallback implements RelationUpdateCallback {

    private View view;
    private TextView relationText;

    /**
     * findViewById may return null here; relationText is null-checked in every state method
     * instead of here.
     */
    public ProfileRelationUpdateCallback(View v) {
        view = v;
        relationText = (TextView) view.findViewById(R.id.relation_txt);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void setLoading(boolean loading) {
        if (null != relationText) {
            // Colour and padding are the same for both branches, so they are set before the
            // branch.
            relationText.setTextColor(Color.WHITE);
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
            // loading true gives the connect tint, icon and text, the same look onAttached
            // produces; false gives the connection tint with the follow icon.
            if (loading) {
                ViewCompat.setBackgroundTintList(view,
                        ColorStateList.valueOf(AppUtils.getColor2(R.color.profile_relation_connect_bg)));
                // Only the left drawable is set; a zero resource id leaves the top, right and
                // bottom sides empty.
                relationText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_profile_base_connect, 0, 0, 0);
                relationText.setText(R.string.list_no_watch_privacy_off);
            } else {
                ViewCompat.setBackgroundTintList(view,
                        ColorStateList.valueOf(AppUtils.getColor2(R.color.profile_relation_connection_bg)));
                relationText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_profile_base_follow, 0, 0, 0);
                relationText.setText(R.string.list_no_watch_hint);
            }
        }
    }

    @Override
    public final void onLoadStart() {
        if (null != relationText) {
            // Both colours are ARGB literals with the same RGB part; here the alpha byte 0x19 is
            // 25 of 255, about a tenth opacity, while the text uses the opaque 0xFF form.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(0x19506ED7));
            relationText.setTextColor(0xFF506ED7);
            relationText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_base_following, 0, 0, 0);
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
            relationText.setText(R.string.list_single_watch_hint);
        }
    }

    @Override
    public final void onLoadFinish() {
        if (null != relationText) {
            // The opaque tint with white text is the inverse of onLoadStart, where the colour sits
            // on the text and a faint version on the background.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(0xFF506ED7));
            relationText.setTextColor(Color.WHITE);
            relationText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_base_follow, 0, 0, 0);
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
            relationText.setText(R.string.list_no_watch_hint);
        }
    }

    @Override
    public final void onDataChanged() {
        if (null != relationText) {
            // The pending state takes both its tint and its text colour from resources rather than
            // literals.
            ViewCompat.setBackgroundTintList(view,
                    ColorStateList.valueOf(AppUtils.getColor2(R.color.profile_relation_pending_bg)));
            relationText.setTextColor(AppUtils.getColor2(R.color.profile_relation_pending));
            relationText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_base_pending, 0, 0, 0);
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
            relationText.setText(R.string.list_apply_watch_pending);
        }
    }

    @Override
    public final void onAttached() {
        if (null != relationText) {
            relationText.setTextColor(Color.WHITE);
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
            ViewCompat.setBackgroundTintList(view,
                    ColorStateList.valueOf(AppUtils.getColor2(R.color.profile_relation_connect_bg)));
            relationText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_base_connect, 0, 0, 0);
            relationText.setText(R.string.list_no_watch_privacy_off);
        }
    }

    @Override
    public final void onDetached() {
        if (null != relationText) {
            ViewCompat.setBackgroundTintList(view,
                    ColorStateList.valueOf(AppUtils.getColor2(R.color.profile_relation_connection_bg)));
            relationText.setTextColor(Color.WHITE);
            // 7 dp instead of the 10 dp every other state uses, so switching to any other state
            // afterwards restores the wider gap.
            relationText.setCompoundDrawablePadding(DisplayUtil.dpToPx(7.0F));
            relationText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_base_connection, 0, 0, 0);
            relationText.setText(R.string.list_watched_each_other_hint);
        }
    }
}
