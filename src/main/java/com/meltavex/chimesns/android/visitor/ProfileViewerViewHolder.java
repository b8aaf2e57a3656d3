/*
 * Holds one visitor row's views and fills them from a ProfileVisitor: the name, the avatar, the
 * from line and the visit time.
 */
package com.meltavex.chimesns.android.visitor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.TimeTextFormat;

public class ProfileViewerViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    public ImageView headView;
    public TextView nameView;
    public TextView fromView;
    public TextView timeView;

    public ProfileViewerViewHolder(Context context, View itemView) {
        super(itemView);
        // Fills the four public view fields through ProfileViewerViewHolder_ViewBinding before
        // bindData can use them.
        ButterKnife.bind(this, itemView);
        mContext = context;
    }

    public void bindData(final ProfileVisitor visitor) {
        nameView.setText(visitor.name);
        // Loads the avatar with Glide, showing the default head while loading and when loading
        // fails, and applies GlideCircleBorderTransform with a 0.4dp width converted to pixels and
        // a fixed color.
        GlideApp.with(mContext)
                .load(visitor.headUrl)
                .apply(new RequestOptions().placeholder(R.drawable.common_default_head)
                        .error(R.drawable.common_default_head)
                        .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.4f), 0x0D1F2339)))
                .into(headView);


        // A null or empty from value is written as an empty string.
        fromView.setText(!TextUtils.isEmpty(visitor.from) ? visitor.from : "");
        // The visit time is formatted by TimeTextFormat using style 0.
        TimeTextFormat timeTextFormat = new TimeTextFormat(mContext, visitor.time);
        timeView.setText(timeTextFormat.formatStyle(0));
    }
}
