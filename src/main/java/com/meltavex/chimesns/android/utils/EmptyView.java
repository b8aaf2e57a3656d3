/*
 * A simpler placeholder that inflates empty_view_layout and caches an icon and a tip text. Its one
 * setter fills both and makes the view visible.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

public class EmptyView extends LinearLayout {

    private ImageView icon;
    private TextView tip;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.empty_view_layout, this);
        icon = (ImageView) findViewById(R.id.icon);
        tip = (TextView) findViewById(R.id.tip);
    }

    /**
     * Unlike EmptyErrorView's setters, this also sets this view's own visibility to VISIBLE.
     */
    public void setEmptyInfo(int iconId, String msg) {
        setVisibility(View.VISIBLE);
        icon.setImageResource(iconId);
        tip.setText(msg);
    }
}
