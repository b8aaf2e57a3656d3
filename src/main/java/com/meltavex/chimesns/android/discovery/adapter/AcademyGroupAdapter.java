/*
 * Feeds the academy list: a flat list mixing section titles and courses becomes title rows and
 * course rows, each built by an inner holder whose views are bound with ButterKnife.
 * setDataAndNotify replaces the whole list, getViewType picks the row kind from the item's class,
 * and onBindItemViewHolder hands each item to the matching holder's bind method. A tapped course
 * row opens either the course play list or the detail page, depending on the course status.
 * updateBuyStatus can set that status to 1 after a purchase.
 */
package com.meltavex.chimesns.android.discovery.adapter;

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

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.course.CoursePlayListFragment;
import com.meltavex.chimesns.android.discovery.AcademyTabFragment;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.discovery.model.AcademyTitleInfo;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;

public class AcademyGroupAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    private static final int ACADEMY_TYPE_TITLE = 0;
    private static final int ACADEMY_TYPE_CONTENT = 1;
    private static final int ACADEMY_TYPE_PREMIER_CONTENT = 2;

    /**
     * Holds AcademyTitleInfo and AcademyInfo items only. Any other type reaches the content branch
     * and fails the cast in onBindItemViewHolder.
     */
    private ArrayList<Object> mData;
    private Context mContext;
    private int mType;

    public AcademyGroupAdapter(Context context, int type) {
        super(context);
        mData = new ArrayList<>();
        mContext = context;
        mType = type;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. Every row is then refreshed.
     */
    public void setDataAndNotify(ArrayList<Object> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position) {
        // Only two kinds are returned here: a title item gives a title row, and every other item
        // gives a course row.
        return mData.get(position) instanceof AcademyTitleInfo ? ACADEMY_TYPE_TITLE : ACADEMY_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ACADEMY_TYPE_TITLE) {
            return new TitleViewHolder(mContext, parent);
        } else {
            return new ContentViewHolder(mContext, parent);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the cast, so the item at this position must match what
        // getViewType chose for it. The last item is flagged so its row can use a smaller bottom
        // margin.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle((AcademyTitleInfo) mData.get(position));
        } else {
            ((ContentViewHolder) holder).bind((AcademyInfo) mData.get(position), position == mData.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public TitleViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.academy_group_title_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * The text is the title placed into the academy_title format string. The click listener is
         * set again on each bind so that a recycled row opens the section it now shows.
         */
        public void bindTitle(final AcademyTitleInfo academyTitleInfo) {
            mTextView.setText(AppUtils.getFormattedString(R.string.academy_title, academyTitleInfo.title));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcademyTabFragment.show(mContext, academyTitleInfo);
                }
            });

        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayoutView;
        RoundedImageView mImageView;
        XTextView tv_title;
        TextView tv_Author;
        TextView tv_time;
        TextView tv_Chaps;
        LinearLayout priceLayout;
        TextView tv_price;
        TextView tv_price_unit;
        ViewGroup originalPriceLayout;
        XTextView mOriginalPrice;
        ImageView giftCourse;

        private LoadOptions options;

        public ContentViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.academy_item_layout, parent, false));
            ButterKnife.bind(this, itemView);

            // The default article image is used both while loading and when the load fails.
            options = new LoadOptions();
            options.stubImage = R.drawable.rss_article_default_img;
            options.imageOnFail = options.stubImage;
        }

        public void bind(final AcademyInfo academyInfo, boolean isTheLast) {
            int sectionCount = academyInfo.sectionCount;
            // The plural label is chosen only for more than one section, so 0 and 1 both use the
            // single-lecture label. For example, 3 sections read "3 " followed by the sub-sessions
            // string.
            String lecture = sectionCount > 1 ? AppUtils.getString2(R.string.course_sub_sessions) : AppUtils.getString2(R.string.course_detail_lecture);
            String duration = DateUtils.formatDuration(academyInfo.duration);
            String userName = academyInfo.userName;

            // The cast needs itemLayoutView to be the row root held directly by the RecyclerView.
            // Negative bottom margins pull the next row up over this one: 10dp for inner rows and
            // 2dp for the last row.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemLayoutView.getLayoutParams();
            params.bottomMargin = DisplayUtil.dpToPx(isTheLast ? -2 : -10);
            itemLayoutView.setLayoutParams(params);

            String originalPrice = academyInfo.originalPrice;
            // The original price is shown only when it is set and differs from the current price.
            // A value of "19.99" is shown as "$19.99".
            if (originalPrice == null || "".equals(originalPrice) || originalPrice.equals(academyInfo.price)) {
                originalPriceLayout.setVisibility(View.GONE);
            } else {
                originalPriceLayout.setVisibility(View.VISIBLE);
                mOriginalPrice.setText(String.format("$%s", originalPrice));
            }

            String listUrl = academyInfo.listCoverUrl;
            // Prefers the list cover and falls back to the main cover when the list cover is null
            // or empty.
            if (listUrl == null || "".equals(listUrl)) {
                mImageView.loadImage(academyInfo.coverUrl, options);
            } else {
                mImageView.loadImage(listUrl, options);
            }
            tv_title.setText(academyInfo.title);
            //当控件显示时再对文本进行省略操作;
            final ViewTreeObserver vto = tv_title.getViewTreeObserver();
            // Runs once after the next layout, when the title has a width to ellipsize against. It
            // removes itself first, and each bind registers a new listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tv_title.setText(AppUtils.ellipsizeText(tv_title));
                }
            });

            tv_Author.setText(userName);
            tv_Chaps.setText(String.format("%d %s", sectionCount, lecture));
            // Promotion type 1 shows the free label at 14sp with no price unit. Every other type
            // shows the price at 17sp with its unit.
            if (academyInfo.promotionType == 1) {
                tv_price_unit.setVisibility(View.GONE);
                tv_price.setTextSize(14);
                tv_price.setText(R.string.free);
            } else {
                tv_price_unit.setVisibility(View.VISIBLE);
                tv_price.setTextSize(17);
                tv_price.setText(academyInfo.price);
            }
            tv_time.setText(duration);

            // Measures the price block at its natural size so the author line can reserve that
            // width plus 10dp on its right and not run under the price. The fresh params replace
            // the author view's params from the layout file.
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                RelativeLayout.LayoutParams authorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                authorLayoutParams.rightMargin = priceLayout.getMeasuredWidth() + DisplayUtil.dpToPx(10);
                tv_Author.setLayoutParams(authorLayoutParams);
            }

            giftCourse.setVisibility(academyInfo.payCourseInvite ? View.VISIBLE: View.GONE);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    (new GTMEventSender.EventBuilder()).setCategory("Academy Tab").setAction("Tap Course")
                            .setLabel(String.valueOf(academyInfo.id)).send();

                    // A status 1 course that the current user did not publish opens the play list,
                    // keyed by "playlist_course_id". Every other case opens the course detail
                    // page.
                    if (academyInfo.status == 1 && !AccountUtil.isCurrentUser(academyInfo.userId)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("playlist_course_id", academyInfo.id);
                        CoursePlayListFragment.show(mContext, bundle);
                    } else {
                        CourseDetailFragment.show(mContext, academyInfo.id);
                    }
                }
            });
        }
    }

    public class PremierViewHolder extends RecyclerView.ViewHolder {

        ViewGroup premierLayout;
        TextView premierName;
        TextView premierTotalTime;
        TextView premierSections;
        TextView premierPrice;

        public PremierViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.academy_group_premier_item, parent, false));
            ButterKnife.bind(this, itemView);

            // Sizes the card to the screen's short side minus 20dp, at a 2.3:1 ratio. For example,
            // 1080px minus 60px gives 1020 wide, and 1020 / 2.3 truncates to 443 high.
            ViewGroup.LayoutParams layoutParams = premierLayout.getLayoutParams();
            layoutParams.width = Variables.screenShortSide - DisplayUtil.dpToPx(20);
            layoutParams.height = (int) (layoutParams.width / 2.3);
            premierLayout.setLayoutParams(layoutParams);
        }

        public void bind(final AcademyInfo academyInfo, boolean isTheLast) {
            int count = academyInfo.sectionCount;
            // Uses the same label rule as course rows: the plural label only for more than one
            // section.
            String lecture = count > 1 ? AppUtils.getString2(R.string.course_sub_sessions) : AppUtils.getString2(R.string.course_detail_lecture);
            String duration = DateUtils.formatDuration(academyInfo.duration);
            String userName = academyInfo.userName;

            premierName.setText(userName);
            premierTotalTime.setText(duration);
            premierSections.setText(String.format("%d %s", count, lecture));
            premierPrice.setText(academyInfo.price);

            premierLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailFragment.show(mContext, academyInfo.id);
                }
            });
        }
    }

    /**
     * Marks the first course with the given id as bought, so its row opens the play list on the
     * next tap, then redraws every row. If no item matches, nothing changes.
     */
    public void updateBuyStatus(long courseId) {
        for(Object object: mData) {
            if (object instanceof AcademyInfo) {
                AcademyInfo info = (AcademyInfo)object;
                if (info.id == courseId) {
                    info.status = 1;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
