/*
 * Lays a semi-transparent guide panel over an activity's whole content area and removes it on tap.
 * show adds the view to the activity's content container at full size. A tap anywhere on it sends
 * a tracking event and calls dismiss. dismiss removes the view and stores false under the
 * "search_listing_pic_show_guide" preference key.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

/**
 * 搜索找房子图片的的引导页
 */
public class SearchListingPicGuideView extends ConstraintLayout{

    public SearchListingPicGuideView(Context context) {
        super(context);

        inflate(context, R.layout.search_listing_pic_guide, this);
        // In this ARGB value the alpha byte 0x80 makes the backdrop about half opaque, so the
        // screen below stays visible.
        setBackgroundColor(0x80080E26);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("CollageOnline-Search-Guide-Page").setAction("Click").send();
                dismiss();
            }
        });
    }

    public void dismiss() {
        // The preference is written only when the view has a ViewGroup parent, so dismissing a
        // view that was never shown changes nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).removeView(this);
            SharedPrefHelper.putBoolean2("search_listing_pic_show_guide", false);
        }
    }

    public void show(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Full-size layout params let the overlay cover the content area so taps anywhere reach
        // its click listener.
        contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
