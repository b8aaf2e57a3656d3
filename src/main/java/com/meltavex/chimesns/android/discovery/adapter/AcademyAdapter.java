/*
 * Shows a list of AcademyInfo courses as cards, with display and tap behaviour chosen by a type
 * number fixed at construction. setDataAndNotify replaces the whole list, while updateProgress
 * edits the matching AcademyInfo in place and refreshes. onCreateItemViewHolder inflates a card,
 * its ViewHolder binds the views through ButterKnife, and bind fills them. For type 3 each card
 * shows a progress badge and opens the course playlist; type 2 hides the badge and opens the
 * course detail. Any other type hides the badge and only sends an analytics event on tap.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.course.CourseDataSource;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.course.CoursePlayListFragment;
import com.meltavex.chimesns.android.course.CourseSectionItem;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;

public class AcademyAdapter extends LoadMoreAdapter<AcademyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * setDataAndNotify copies the caller's items into this list, so later changes to the caller's
     * list are not seen. The AcademyInfo objects themselves are shared, which lets updateProgress
     * change them in place.
     */
    private ArrayList<AcademyInfo> mData = new ArrayList<>();

    /**
     * Only 2 and 3 are tested; 3 enables the progress badge and playlist navigation, 2 enables
     * detail navigation and the "My Publish" analytics action.
     */
    private int mType;

    public AcademyAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int i) {
        // The flag marks the final item, which gets a smaller negative bottom margin in bind.
        viewHolder.bind(mData.get(i), i == mData.size()-1);
    }

    public void setDataAndNotify(ArrayList<AcademyInfo> list) {
        // Clearing first means the adapter ends with exactly the given items; an empty list
        // empties it.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself; viewGroup
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_course_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Only the first item whose id matches dataSource.courseId is updated. If nothing matches, no refresh
     * happens. A one-section course is set straight to finished; otherwise each call adds at most
     * one.
     */
    public void updateProgress(CourseDataSource dataSource) {
        for (AcademyInfo info: mData) {
            if (info.id != dataSource.courseId) {
                continue;
            }
            if (info.sectionCount == 1) {
                info.finishedSectionCount = 1;
            }else {
                // With a null playList the count stays as it was, but the list is still refreshed
                // below.
                ArrayList<CourseSectionItem> list = dataSource.playList;
                if (list != null) {
                    // count the played section once, unless it was already completed
                    for (CourseSectionItem courseSectionItem : list) {
                        if (dataSource.sectionId == courseSectionItem.sectionId && !courseSectionItem.playComplete) {
                            info.finishedSectionCount++;
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
            break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created once per holder and reused for every item bound to it.
         */
        private LoadOptions options;

        RelativeLayout itemLayoutView;
        RoundedImageView mImageView;
        TextView rateView;

        XTextView tv_title;
        TextView tv_Author;
        TextView tv_time;
        TextView tv_Chaps;
        LinearLayout priceLayout;
        TextView premierTag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            options = new LoadOptions();
            options.imageResOnLoading = R.drawable.academy_default_2radius;
            // The same placeholder is shown while loading and when loading fails.
            options.imageResOnFail = options.imageResOnLoading;
        }

        public void bind(final AcademyInfo academyInfo, boolean last) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemLayoutView.getLayoutParams();
            // A negative bottom margin makes each card overlap the next one by 10dp; the last card
            // is pulled up by only 2dp.
            layoutParams.bottomMargin = DisplayUtil.dpToPx(last ? -2.0F : -10.0F);
            itemLayoutView.setLayoutParams(layoutParams);

            // A null or empty listCoverUrl falls back to coverUrl.
            if (academyInfo.listCoverUrl != null && !"".equals(academyInfo.listCoverUrl)) {
                mImageView.loadImage(academyInfo.listCoverUrl, options);
            } else {
                mImageView.loadImage(academyInfo.coverUrl, options);
            }

            tv_title.setText(academyInfo.title);
            // The ellipsizing waits for the next layout pass. The listener removes itself at once,
            // so it runs once per bind, and AppUtils.ellipsizeText then gets the laid-out title.
            tv_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tv_title.setText(AppUtils.ellipsizeText(tv_title));
                }
            });
            tv_Author.setText(academyInfo.userName);

            int sectionCount = academyInfo.sectionCount;
            int finishedSectionCount = academyInfo.finishedSectionCount;

            // type 3: courses being learned, shows the progress rate
            if (mType == 3) {
                priceLayout.setVisibility(View.VISIBLE);
                // Example: 3 of 8 sections gives 3 * 100 / 8 = 37 by integer division, shown as
                // "37%". If the two counts are equal, including 0 of 0, the finished badge is
                // shown. Zero finished out of a positive count hides the badge area.
                if (finishedSectionCount > 0 && finishedSectionCount != sectionCount) {
                    rateView.setText(String.format("%d%%", finishedSectionCount * 100 / sectionCount));
                    rateView.setBackground(AppUtils.getDrawable2(R.drawable.bg_academy_rate_num));
                }else if(finishedSectionCount == sectionCount){
                    rateView.setText(null);
                    rateView.setBackground(AppUtils.getDrawable2(R.drawable.course_section_rate_finish));
                }else {
                    priceLayout.setVisibility(View.GONE);
                }
            }else {
                priceLayout.setVisibility(View.GONE);
            }
            // A count of 1 or less uses the single-lecture string; above 1, the sessions string
            // follows the number, as in "5 <sessions>".
            String lesson = AppUtils.getString2(sectionCount > 1 ? R.string.course_sub_sessions : R.string.course_detail_lecture);
            tv_Chaps.setText(String.format("%d %s", sectionCount, lesson));

            tv_time.setText(DateUtils.formatDuration(academyInfo.duration));

            if (priceLayout.getVisibility() == View.VISIBLE){
                // The badge may not be laid out yet, so it is measured with no constraints to get
                // its natural width.
                priceLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The author text gets a right margin equal to the badge width plus 10dp, so it
                // stops short of the badge; with the badge hidden it keeps only the 10dp.
                params.rightMargin = priceLayout.getMeasuredWidth() + DisplayUtil.dpToPx(10.0F);
                tv_Author.setLayoutParams(params);
            }else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DisplayUtil.dpToPx(10.0F);
                tv_Author.setLayoutParams(params);
            }
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every type sends the event, and any type other than 2, including 3, is
                    // reported as "My Purchase". For course id 42 the label is "Tap Course -42".
                    new GTMEventSender.EventBuilder()
                            .setCategory("My Courses")
                            .setAction(mType == 2 ? "My Publish" : "My Purchase")
                            .setLabel("Tap Course -" + academyInfo.id).send();
                    if (mType == 3) {
                        Bundle bundle = new Bundle();
                        // The course id is passed under the key playlist_course_id.
                        bundle.putLong("playlist_course_id", academyInfo.id);
                        CoursePlayListFragment.show(mContext, bundle);
                    }else if (mType == 2){
                        CourseDetailFragment.show(mContext, academyInfo.id);
                    }
                }
            });
        }
    }
}
