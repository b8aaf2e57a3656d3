/*
 * Lists course sections in a load-more list. `setData` replaces the items and records the course
 * owner's user id; `clearData` empties the list. Each row holder is built with the context, the
 * page constant this adapter was created with, and the owner id current at that moment.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;

public class CourseSectionAdapter extends LoadMoreAdapter<CourseSectionViewHolder> {

    /**
     * Passed as `fromPage` so row holders know which screen hosts the list.
     */
    public static final int FROM_PLAY_LIST = 5007;
    public static final int FROM_COURSE_DETAIL = 5008;

    private Context mContext;
    private ArrayList<CourseSectionItem> mSessionItems = new ArrayList<>();
    private int mFromPage;
    private long mCourseUserId;

    public CourseSectionAdapter(Context context, int fromPage) {
        super(context);
        mContext = context;
        mFromPage = fromPage;
    }

    public void clearData() {
        mSessionItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The owner id is stored before the refresh so holders created afterwards receive it. Holders
     * created earlier keep the id they were built with.
     */
    public void setData(ArrayList<CourseSectionItem> dataList, long CourseUserId) {
        mCourseUserId = CourseUserId;
        mSessionItems.clear();
        mSessionItems.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Number of section rows, which is also the range of positions that `onBindItemViewHolder`
        // reads from `mSessionItems`.
        return mSessionItems.size();
    }

    @Override
    protected void onBindItemViewHolder(CourseSectionViewHolder holder, final int position) {
        holder.bind(mSessionItems.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The owner id is captured at creation, not at bind time.
        return new CourseSectionViewHolder(mContext, AppUtils.inflateInto(R.layout.course_session_item, parent), mFromPage, mCourseUserId);
    }
}
