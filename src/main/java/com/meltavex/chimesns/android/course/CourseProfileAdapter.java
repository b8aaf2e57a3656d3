/*
 * Shows a list of courses as RecyclerView rows, each with a cover image, a title clipped to two
 * lines, duration, section count, price and an optional original price. `setDataAndNotify`
 * replaces the whole list. `updateBuyStatus` marks one course as bought, which changes where a tap
 * on its row leads. Each row is inflated from one layout, and its holder's `bind` fills the views
 * and sets a click listener. That listener opens either the course playlist or the course detail
 * page, then sends an analytics event.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;

import java.util.ArrayList;

public class CourseProfileAdapter extends RecyclerView.Adapter<CourseProfileAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to a caller's list
     * don't reach the rows until it is passed in again.
     */
    private ArrayList<AcademyInfo> mData = new ArrayList<>();

    public CourseProfileAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // `position` indexes `mData` directly, which stays in range because `getItemCount` reports
        // its size.
        holder.bind(mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // `attachToRoot` is false because RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View root = LayoutInflater.from(mContext).inflate(R.layout.profile_course_item_layout, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Full replacement followed by a full refresh; `datas` must be non-null, since `addAll` of
     * null throws.
     */
    public void setDataAndNotify(ArrayList<AcademyInfo> datas){
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Sets `status` to 1, the value the click listener checks to open the playlist. Only the first
     * course with the id is changed. If none matches, nothing changes and no refresh is sent.
     */
    public void updateBuyStatus(long id) {
        // Mark the matching course as bought
        for (AcademyInfo info : mData){
            if (info.id == id){
                info.status = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Inner, not static, so the click listener can reach the adapter's `mContext`.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayoutView;
        ImageView courseImg;
        TextView courseTitle;
        TextView courseTime;
        TextView courseChaps;
        LinearLayout coursePriceLayout;
        TextView coursePriceUnit;
        TextView coursePrice;
        FrameLayout courseOriginalPriceLayout;
        XTextView courseOriginalPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields above from `itemView` through the binding class.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AcademyInfo academyInfo){
            RoundTransform transform = new RoundTransform(RenrenApplication.getContext(),4.0F);
            transform.setRoundedCorners(false,false,true,true);
            // The same drawable shows while the cover loads and if loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.academy_default_2radius)
                    .placeholder(R.drawable.academy_default_2radius)
                    .transform(transform);
            GlideApp.with(RenrenApplication.getContext())
                    .asDrawable()
                    .load(academyInfo.coverUrl)
                    .apply(options)
                    .into(courseImg);
            courseTitle.setText(academyInfo.title);
            // Limit the title to two lines, ending with an ellipsis
            courseTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, because the `setText` below triggers
                    // another layout pass that would otherwise call it again.
                    courseTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (courseTitle.getLineCount() > 2) {
                        // `getLineEnd(1)` is the offset just past the second line; three
                        // characters are cut to make room for the ellipsis. For example, if line
                        // two ends at offset 40, characters 0–36 are kept and "…" is appended.
                        int endIndex = courseTitle.getLayout().getLineEnd(1);
                        String text = courseTitle.getText().subSequence(0, endIndex - 3) + "…";
                        courseTitle.setText(text);
                    }
                }
            });

            courseTime.setText(DateUtils.formatDuration(academyInfo.duration));
            int sectionCount = academyInfo.sectionCount;
            // Picks the plural string for 2 or more sections and the single-lecture string
            // otherwise. So 3 gives "3 " plus the sessions text, and 1 or 0 give the lecture text.
            String unit = AppUtils.getString2(sectionCount > 1 ? R.string.course_sub_sessions : R.string.course_detail_lecture);
            courseChaps.setText(String.format("%d %s", sectionCount, unit));

            String originalPrice = academyInfo.originalPrice;
            // The original price is hidden when it is null, empty or equal to the current price.
            // The check is a string comparison, so "10" and "10.00" count as different and both
            // are shown.
            if (originalPrice == null || "".equals(originalPrice) || originalPrice.equals(academyInfo.price)){
                courseOriginalPriceLayout.setVisibility(View.GONE);
            } else {
                courseOriginalPriceLayout.setVisibility(View.VISIBLE);
                courseOriginalPrice.setText(String.format("$ %s",originalPrice));
            }

            // `promotionType` 1 shows the free label in smaller text with no unit. Both branches
            // set visibility and size because recycled holders keep the previous row's settings.
            if (academyInfo.promotionType == 1){
                coursePriceUnit.setVisibility(View.GONE);
                coursePrice.setTextSize(12);
                coursePrice.setText(R.string.free);
            } else {
                coursePriceUnit.setVisibility(View.VISIBLE);
                coursePrice.setTextSize(14);
                coursePrice.setText(academyInfo.price);
            }
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a bought course (status 1) owned by another user opens the playlist.
                    // The owner's own courses, and unbought ones, open the detail page.
                    if (academyInfo.status == 1 && !AccountUtil.isCurrentUser(academyInfo.userId)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("playlist_course_id", academyInfo.id);
                        CoursePlayListFragment.show(mContext, bundle);
                    } else {
                        CourseDetailFragment.show(mContext, academyInfo.id);
                    }
                    // Sent after navigation on either branch, labelled with the course id.
                    new GTMEventSender.EventBuilder().setCategory("Coach Profile").setAction("Tap Course").setLabel(String.valueOf(academyInfo.id)).send();
                }
            });
        }
    }
}
