/*
 * Shows a list of work-experience entries in a RecyclerView, in a compact layout or a details
 * layout chosen once by the constructor flag. setItems copies at most maxCount entries into the
 * adapter's own list and refreshes every row. onCreateViewHolder inflates the chosen layout, and
 * the holder's bind fills in the title, name and date range. In details mode, rows for the
 * signed-in user's own entries report clicks through Callback. Other users' descriptions start
 * clipped to three lines and get a see-more toggle.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.model.ExperienceInfoItem;
import com.meltavex.chimesns.android.utils.TimeTextFormat;

import java.util.ArrayList;
import java.util.List;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ExperienceViewHolder> {

    /**
     * The toggle switches maxLines between this value and Integer.MAX_VALUE, and the click handler
     * tests for the clipped state by comparing against this value exactly.
     */
    private static final int DESC_INIT_LINES = 3;
    /**
     * May be null, as in the compact card, so the row click handler checks it before calling.
     */
    private Callback mCallback;

    public interface Callback {
        void onItemClick(int pos);
    }

    /**
     * The adapter's own list: setItems clears and refills it instead of keeping the caller's list.
     * Later changes to the caller's list do not show until setItems runs again.
     */
    private List<ExperienceInfoItem> mInfoItems = new ArrayList<>();
    /**
     * Fixed at construction. It picks the row layout and decides whether holders look up the
     * description and see-more views.
     */
    private boolean mIsDetails;

    public ExperienceAdapter(boolean isDetails, Callback callback) {
        this.mIsDetails = isDetails;
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mInfoItems.size();
    }

    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, int position) {
        ExperienceInfoItem item = mInfoItems.get(position);
        holder.bind(item);
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId;
        // Both layouts must contain the title, name and time ids, because the binding requires
        // them. Only the details layout is searched for description and see_more.
        if (mIsDetails) {
            layoutId = R.layout.profile_experience_info_details_item;
        } else {
            layoutId = R.layout.profile_experience_info_item;
        }
        View view = inflater.inflate(layoutId, parent, false);
        return new ExperienceViewHolder(view);
    }

    /**
     * An inner class, not static, so each holder reads the adapter's mIsDetails and mCallback.
     */
    class ExperienceViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleView;

        TextView mNameTV;

        TextView mTimeTV;
        /**
         * Set only in details mode and left null otherwise. bind reads these two fields only
         * behind an mIsDetails check.
         */
        TextView mDescView;
        View mSeeMoreView;

        ExperienceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (mIsDetails) {
                mDescView = (TextView) itemView.findViewById(R.id.description);
                mSeeMoreView = itemView.findViewById(R.id.see_more);
            }
        }

        /**
         * Holders are recycled, so every visible property is reset on each call: text, click
         * listener, description visibility, max lines and see-more state. This stops one entry's
         * state from leaking into another.
         */
        public void bind(ExperienceInfoItem item) {
            mTitleView.setText(ProfileUtil.getCoachItemName(item.getTitleId()));
            mNameTV.setText(item.getName());

            // With an end year above 0 the text is "start to end". With only a start year it is
            // "start to the present-time string". If both years are 0 or less, the empty string
            // clears any old text.
            String time = "";
            if (item.getEndYear() > 0) {
                time = RenrenApplication.getContext().getString(R.string.profile_work_from_to_date_format,
                        new TimeTextFormat(RenrenApplication.getContext(), item.getStartYear(), item.getStartMonth()).formatStyle(8),
                        new TimeTextFormat(RenrenApplication.getContext(), item.getEndYear(), item.getEndMonth()).formatStyle(8));
            } else if (item.getStartYear() > 0) {
                time = RenrenApplication.getContext().getString(R.string.profile_work_from_to_date_format,
                        new TimeTextFormat(RenrenApplication.getContext(), item.getStartYear(), item.getStartMonth()).formatStyle(8),
                        RenrenApplication.getContext().getString(R.string.work_to_date_present));
            }
            mTimeTV.setText(time);
            // The position is read with getAdapterPosition at click time, not captured at bind, so
            // it stays correct after rows shift. It can be RecyclerView.NO_POSITION if the row has
            // been removed.
            if (mIsDetails && AccountUtil.isCurrentUser(item.getUserId())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.onItemClick(getAdapterPosition());
                        }
                    }
                });
            } else {
                // A recycled row may still hold an own-entry listener from an earlier bind.
                // Clearing it and then marking the row not clickable stops it from taking taps.
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }

            if (mIsDetails) {
                if (!TextUtils.isEmpty(item.getDescription())) {
                    mDescView.setVisibility(View.VISIBLE);
                    mDescView.setText(item.getDescription());
                    // Resetting to the clipped three-line state also collapses a description that
                    // was expanded while the holder showed another entry.
                    mDescView.setMaxLines(DESC_INIT_LINES);
                    mDescView.setEllipsize(TextUtils.TruncateAt.END);
                    mSeeMoreView.setVisibility(View.GONE);
                    // The user's own entries show the description clipped, with no see-more or tap
                    // toggle.
                    if (!AccountUtil.isCurrentUser(item.getUserId())) {
                        // Line counts are known only after layout, so the check waits for the next
                        // pre-draw. The listener removes itself first so it runs once per bind.
                        mDescView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                mDescView.getViewTreeObserver().removeOnPreDrawListener(this);
                                Layout layout = mDescView.getLayout();
                                if (layout != null && layout.getLineCount() > 0) {
                                    // Example: a six-line text clipped to three lines has a line
                                    // count of 3 with ellipsis on line index 2, so over is true
                                    // and see-more appears.
                                    boolean over = layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                                    if (over || layout.getLineCount() > DESC_INIT_LINES) {
                                        mSeeMoreView.setVisibility(View.VISIBLE);
                                        // Returning false cancels this draw pass, so the next pass
                                        // draws with see-more visible and without the ellipsis.
                                        mDescView.setEllipsize(null);
                                        return false;
                                    }
                                }
                                // The text fits within three lines, so drawing goes ahead and
                                // see-more stays hidden.
                                return true;
                            }
                        });
                        mDescView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expands only when clipped and see-more is showing. If the text
                                // fit, see-more stays gone and taps do nothing. The else branch
                                // collapses a fully expanded text.
                                if (mDescView.getMaxLines() == DESC_INIT_LINES && mSeeMoreView.getVisibility() == View.VISIBLE) {
                                    mDescView.setMaxLines(Integer.MAX_VALUE);
                                    mSeeMoreView.setVisibility(View.GONE);
                                } else if (mDescView.getMaxLines() == Integer.MAX_VALUE) {
                                    mDescView.setMaxLines(DESC_INIT_LINES);
                                    mSeeMoreView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                } else {
                    // An empty or null description hides both views, so no blank space or stale
                    // toggle is left.
                    mDescView.setVisibility(View.GONE);
                    mSeeMoreView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Keeps every entry, since no list can exceed Integer.MAX_VALUE items.
     */
    public void setItems(List<ExperienceInfoItem> workInfoItems) {
        setItems(workInfoItems, Integer.MAX_VALUE);
    }

    /**
     * Example: five entries with maxCount 3 keeps entries 0 to 2. A null list throws at size(),
     * and a negative maxCount makes subList throw.
     */
    public void setItems(List<ExperienceInfoItem> workInfoItems, int maxCount) {
        mInfoItems.clear();
        if (workInfoItems.size() <= maxCount) {
            mInfoItems.addAll(workInfoItems);
        } else {
            mInfoItems.addAll(workInfoItems.subList(0, maxCount));
        }
        // Rebinds every visible row, because the list was replaced as a whole.
        notifyDataSetChanged();
    }
}
