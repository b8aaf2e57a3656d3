/*
 * Shows the give-away courses in a RecyclerView. The fragment hands in parsed RecommendCourseItem
 * rows through setDataAndNotify. Each row inflates one item layout and fills in cover, title,
 * owner and a struck-through original price. There is a single view type, so every holder can be
 * cast to ViewHolder.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.recommend.RecommendCourseItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AcquireGiftCourseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<RecommendCourseItem> mItems = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView mCourseCover;
        TextView mCourseTitle;
        TextView mCourseOwner;
        TextView mOriginalPrice;

        ViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.acquire_gift_course_item, parent, false));
            ButterKnife.bind(this, this.itemView);
        }

        void bind(RecommendCourseItem data) {
            // The same default image is used while loading and on failure.
            LoadOptions options = new LoadOptions();
            options.imageResOnLoading = R.drawable.rss_article_default_img;
            options.imageResOnFail = R.drawable.rss_article_default_img;
            mCourseCover.loadImage(data.courseCover, options);
            mCourseTitle.setText(data.courseTitle);
            mCourseOwner.setText(data.courseOwner);
            // For example, a price of 19.9 shows as "$ 19.9".
            mOriginalPrice.setText("$ " + data.courseOriginalPrice);
            // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing,
            // and this is reapplied on every bind.
            mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    AcquireGiftCourseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(mItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, parent);
    }

    /**
     * Copies the entries into its own list, so the fragment clearing its list on reload leaves the
     * shown rows intact until the next call.
     */
    public void setDataAndNotify(List<RecommendCourseItem> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }
}
