/*
 * A RecyclerView adapter for a continue-learning list of AcademyLearnInfo items. Data comes in
 * only through setDataAndNotify, which copies the items into the adapter's own list and refreshes
 * every row. onCreateViewHolder inflates the row layout, and the ViewHolder constructor binds its
 * views with ButterKnife. onBindViewHolder passes the item at each position to ViewHolder.bind.
 * bind loads the cover and sets the title with a line cap. Based on learningStatus, it shows
 * either the remaining time or the duration and section count. It also sets a click that logs an
 * analytics event and opens the course playlist.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.discovery.model.AcademyLearnInfo;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;

import java.util.ArrayList;

public class CourseLearnAdapter extends RecyclerView.Adapter<CourseLearnAdapter.ViewHolder> {

    /**
     * The adapter's own list. Items are copied in, so later changes to the caller's list have no
     * effect until setDataAndNotify runs again.
     */
    private ArrayList<AcademyLearnInfo> mData = new ArrayList<>();
    /**
     * Used to inflate rows and as the context for opening the playlist on click.
     */
    private Context mContext;

    public CourseLearnAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        AcademyLearnInfo info = mData.get(position);
        vh.bind(info);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.academy_continue_learn_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * data must be non-null, since addAll on null throws. An empty list clears every row.
     */
    public void setDataAndNotify(ArrayList<AcademyLearnInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayoutView;
        ImageView courseImg;
        TextView courseTitle;
        TextView remainDuration;
        LinearLayout noWatchLayout;
        TextView courseTime;
        TextView courseSections;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields below from itemView. This fails if the row layout lacks any of the
            // bound ids.
            ButterKnife.bind(this, itemView);
        }


        public void bind(final AcademyLearnInfo academyInfo) {
            // A new transform is created on every bind. It uses a 4f radius, and only the last two
            // of its four corner flags are true.
            final RoundTransform roundTransform = new RoundTransform(RenrenApplication.getContext(), 4f);
            roundTransform.setRoundedCorners(false, false, true, true);
            // The same drawable serves as placeholder and error image, so a cover that is loading
            // and one that failed look alike.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.academy_default_2radius)
                    .placeholder(R.drawable.academy_default_2radius)
                    .transform(roundTransform)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The load is started with the application context, so Glide does not tie it to a
            // particular activity or fragment lifecycle.
            GlideApp.with(RenrenApplication.getContext())
                    .asBitmap()
                    .load(academyInfo.coverUrl).apply(options)
                    .into(this.courseImg);

            this.courseTitle.setText(academyInfo.title);
            // getLineCount and getLayout are only meaningful after layout, so the check waits for
            // the next global layout. The listener removes itself first, so it runs once per bind.
            this.courseTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    courseTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 标题超过3行时截断
                    int lineCount = courseTitle.getLineCount();
                    // For a title longer than three lines, the text is cut three characters before
                    // the end of the second line and an ellipsis is added. For example, a 5-line
                    // title whose second line ends at index 60 keeps characters 0 to 56, plus "…".
                    if (lineCount > 3) {
                        int secondLineEndIndex = courseTitle.getLayout().getLineEnd(1);
                        String tempString = courseTitle.getText().subSequence(0, secondLineEndIndex - 3) + "…";
                        courseTitle.setText(tempString);
                    }
                }
            });

            // A learningStatus of 1 shows only the remaining time. Any other value hides it and
            // shows the total duration and section count instead.
            if (academyInfo.learningStatus == 1) {
                this.remainDuration.setVisibility(View.VISIBLE);
                this.noWatchLayout.setVisibility(View.GONE);
                // The remaining minutes are formatted by DateUtils and followed by " Left".
                this.remainDuration.setText(String.format("%s Left", DateUtils.formatDurationMinutes(academyInfo.lastRemainDuration)));
            } else {
                this.remainDuration.setVisibility(View.GONE);
                this.noWatchLayout.setVisibility(View.VISIBLE);
                this.courseTime.setText(DateUtils.formatDurationMinutes(academyInfo.duration));
                String sectionText =AppUtils.getString2(R.string.course_detail_lecture);
                int sections = academyInfo.sectionCount;
                // A count of 1 or less uses course_detail_lecture, and more than 1 uses
                // course_sub_sessions. For example, 5 sections give "5 " followed by the
                // course_sub_sessions text.
                if (sections > 1) {
                    sectionText =AppUtils.getString2(R.string.course_sub_sessions);
                }
                this.courseSections.setText(String.format("%d %s", sections, sectionText));
            }


            // The listener is replaced on every bind and captures this item, so a recycled row
            // opens the course it currently shows.
            this.itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event label follows the same learningStatus test as the display above.
                    // The event's label carries the course id as text.
                    String label = academyInfo.learningStatus == 1 ? "Play Old Course" : "Play New Course";
                    new GTMEventSender.EventBuilder().setCategory("Continue Watching").setAction(label).setLabel(String.valueOf(academyInfo.courseId)).send();

                    // The playlist is opened with the page source "page_from_learn" and the course
                    // id under these keys.
                    Bundle args = new Bundle();
                    args.putString("args_page_from", "page_from_learn");
                    args.putLong("playlist_course_id", academyInfo.courseId);
                    CoursePlayListFragment.show(mContext, args);
                }
            });
        }
    }
}
