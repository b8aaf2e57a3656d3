/*
 * A RecyclerView adapter that shows education entries as rows with title, name and time. The
 * constructor fixes either a compact or a details row layout. setItems copies the caller's
 * entries, up to an optional cap, into the adapter's own list and redraws every row. Each holder
 * fills its three text views from one entry. In details mode, rows belonging to the signed-in user
 * become clickable and report their position to the callback.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.profile.model.EducationInfoItem;
import com.meltavex.chimesns.android.utils.TimeTextFormat;

import java.util.ArrayList;
import java.util.List;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {
    private List<EducationInfoItem> mInfoItems;
    private boolean mIsDetails;
    private Callback mCallback;

    /**
     * The callback may be null; clicks are then ignored.
     */
    public EducationAdapter(boolean isDetails, Callback callback) {
        mInfoItems = new ArrayList<>();
        mIsDetails = isDetails;
        mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mInfoItems.size();
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        holder.bind(mInfoItems.get(position));
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(mIsDetails ? R.layout.profile_experience_info_details_item :
                R.layout.profile_experience_info_item, parent, false);
        return new EducationViewHolder(v);
    }

    public void setItems(List<EducationInfoItem> list) {
        setItems(list, Integer.MAX_VALUE);
    }

    /**
     * maxValue keeps only the first entries: 5 entries with cap 3 keep entries 0 to 2, and 2
     * entries with cap 3 keep both. The entries are copied, so later changes to the caller's list
     * appear only after another setItems call.
     */
    public void setItems(List<EducationInfoItem> list, int maxValue) {
        mInfoItems.clear();
        if (list.size() > maxValue) {
            mInfoItems.addAll(list.subList(0, maxValue));
        } else {
            mInfoItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    class EducationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitleView;
        @BindView(R.id.name)
        TextView mNameTV;
        @BindView(R.id.time)
        TextView mTimeTV;

        EducationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final EducationInfoItem item) {
            mTitleView.setText(item.getTitle());
            mNameTV.setText(item.getName());

            // An end year above 0 gives a from-to range. A start year alone makes the range end in
            // the present string. Neither year gives empty text. For example, start 2012 with end
            // year 0 shows 2012 to present.
            if (item.getEndYear() > 0) {
                mTimeTV.setText(RenrenApplication.getContext().getString(R.string.profile_work_from_to_date_format,
                        new TimeTextFormat(RenrenApplication.getContext(), item.getStartYear(),  item.getStartMonth()).formatStyle(8),
                        new TimeTextFormat(RenrenApplication.getContext(), item.getEndYear(), item.getEndMonth()).formatStyle(8)));
            } else if (item.getStartYear() > 0) {
                mTimeTV.setText(RenrenApplication.getContext().getString(R.string.profile_work_from_to_date_format,
                        new TimeTextFormat(RenrenApplication.getContext(), item.getStartYear(),  item.getStartMonth()).formatStyle(8),
                        RenrenApplication.getContext().getString(R.string.work_to_date_present)));
            } else {
                mTimeTV.setText("");
            }

            // The listener is set or cleared on every bind because holders are reused. Without the
            // else branch, a recycled row could keep the click from a previous entry.
            // getAdapterPosition is read at click time, so it matches the row's current place.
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
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }
}
