/*
 * Row view for one recommended course. The constructor inflates the row layout and binds the
 * annotated views with ButterKnife; bind then loads the cover image, picks a tag label from the
 * row position, and fills in the title and owner.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class RecommendCourseViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.course_cover)
    RoundedImageView    mCourseCover;
    @BindView(R.id.course_tag)
    TextView            mCourseTag;
    @BindView(R.id.course_title)
    TextView            mCourseTitle;
    @BindView(R.id.course_owner)
    TextView            mCourseOwner;

    RecommendCourseViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        super(LayoutInflater.from(context).inflate(R.layout.recommend_course_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    void bind(final RecommendCourseItem item, int position, int count) {
        // The same default drawable shows while the cover loads and when loading fails.
        LoadOptions loadOptions  = new LoadOptions();
        loadOptions.loadingImageResId        = R.drawable.rss_article_default_img;
        loadOptions.failImageResId     = R.drawable.rss_article_default_img;
        mCourseCover.loadImage(item.courseCover, loadOptions);
        // The tag cycles every three rows by position alone, not from item data: position 4 gives
        // 4 % 3 = 1, so the label is HOT.
        switch (position%3) {
            case 0:
                mCourseTag.setText("BESTSELLER");
                break;
            case 1:
                mCourseTag.setText("HOT");
                break;
            case 2:
                mCourseTag.setText("NEW");
                break;
        }

        mCourseTitle.setText(item.courseTitle);
        mCourseOwner.setText(item.courseOwner);
    }
}
