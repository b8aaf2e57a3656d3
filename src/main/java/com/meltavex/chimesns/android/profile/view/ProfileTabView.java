/*
 * A tab that inflates profile_tab_view into itself and restyles its text1 label by selection
 * state. A selected tab shows bold text in the title colour, and an unselected tab shows normal
 * weight in the secondary colour.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

public class ProfileTabView extends FrameLayout {

    private TextView mTextView;

    public ProfileTabView(Context context) {
        super(context);
        // The width follows the label and the height fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.profile_tab_view, this);
        mTextView = (TextView) findViewById(android.R.id.text1);
    }


    @Override
    public void dispatchSetSelected(boolean selected) {
        // This runs for the view's own setSelected and also when a parent passes selection down,
        // so the label follows either path. The super call keeps the state flowing on to the
        // children.
        super.dispatchSetSelected(selected);
        if (selected) {
            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mTextView.setTextColor(getResources().getColor(R.color.profile_info_title));
        } else {
            mTextView.setTypeface(Typeface.DEFAULT);
            mTextView.setTextColor(getResources().getColor(R.color.profile_info_secondary));
        }
    }
}
