package com.meltavex.chimesns.android.feed.media.listing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

/**
 * Tab label view whose text style follows its selected state; the inflated layout must contain a
 * TextView with id android.R.id.text1.
 */
public class ListingDetailTabView extends FrameLayout {

    private TextView mTextView;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ListingDetailTabView(Context context) {
        super(context);
        // Width wraps the label and height fills the tab strip; a parent that sets its own params
        // replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.listing_detail_tab_view, this);
        mTextView = (TextView) findViewById(android.R.id.text1);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selected) {
            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTextView.setTypeface(Typeface.DEFAULT);
            mTextView.setTextColor(getResources().getColor(R.color.action_sheet_bg_layer_1));
        }
    }
}
