/*
 * Shows a list of MLSDataBean entries in a RecyclerView as two kinds of rows, picked by each
 * bean's own viewType: item rows with short name, full name and optionally state, and separator
 * rows that show the state as a header. setDataList replaces the whole list and redraws it, and
 * the holders then read beans by position through getItem. When built for search, item rows also
 * show the state; a tap on an item row passes its bean to the listener.
 */
package com.meltavex.chimesns.android.subscribe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.MLSDataBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

/**
 * MLS adapter
 */

public class SubscribeMLSAdapter extends RecyclerView.Adapter {
    /**
     * Compared with the viewType each bean carries; any other value gets a separator row.
     */
    public static int MLS_ITEM_VIEW_TYPE = 1;
    public static int MLS_SEPARATOR_VIEW_TYPE = 2;
    private Context mContext;
    private ArrayList<MLSDataBean> dataList = new ArrayList<>();
    private OnItemClickerListener mListener;
    /**
     * Set only by the three-argument constructor; otherwise false, which hides the state text.
     */
    private boolean mFromSearch;

    public SubscribeMLSAdapter(Context context, OnItemClickerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public SubscribeMLSAdapter(Context context, OnItemClickerListener listener, boolean fromSearch) {
        this.mContext = context;
        this.mListener = listener;
        this.mFromSearch = fromSearch;
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
     */
    public MLSDataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the bean, so whoever builds the list decides which entries are
        // headers.
        return getItem(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders are told apart by class rather than by view type, and each gets the bean at its
        // position.
        if (holder instanceof MLSItemViewHolder) {
            final MLSItemViewHolder mlItemViewHolder = (MLSItemViewHolder) holder;
            mlItemViewHolder.bindData(getItem(position));
        } else if (holder instanceof MLSSeparatorViewHolder) {
            final MLSSeparatorViewHolder mlsSeparatorViewHolder = (MLSSeparatorViewHolder) holder;
            mlsSeparatorViewHolder.bindData(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than MLS_ITEM_VIEW_TYPE, including unexpected values, inflates a
        // separator row.
        if (viewType == MLS_ITEM_VIEW_TYPE) {
            View view = AppUtils.inflateInto(R.layout.mls_subscribe_list_item_common_layout, parent);
            return new MLSItemViewHolder(view);
        } else {
            View view = AppUtils.inflateInto(R.layout.mls_subscribe_list_item_separator_layout, parent);
            return new MLSSeparatorViewHolder(view);
        }
    }

    public void setDataList(ArrayList<MLSDataBean> dataList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't show until the next call; a null argument throws in addAll after the old entries
        // are already cleared.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged();
    }

    protected class MLSItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        LinearLayout contentLayout;
        TextView itemTitle;
        TextView itemDesc;
        TextView itemState;

        public MLSItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final MLSDataBean dataBean) {
            itemTitle.setText(dataBean.mlsShortName);
            itemDesc.setText(dataBean.mlsName);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();

            // From search the content gets 30dp right padding and the state text is shown;
            // otherwise 15dp and the state view is GONE, taking no space.
            if (mFromSearch) {
                contentLayout.setPadding(0, 0, Methods.dipToPx(30), 0);
                itemState.setVisibility(View.VISIBLE);
                itemState.setText(dataBean.state);
            } else {
                contentLayout.setPadding(0, 0, Methods.dipToPx(15), 0);
                itemState.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the one from the row this holder
            // showed before, so a recycled row reports the bean it now shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a tap does nothing.
                    if (mListener != null) {
                        mListener.onItemClicked(dataBean);
                    }
                }
            });
        }
    }

    protected class MLSSeparatorViewHolder extends RecyclerView.ViewHolder {
        TextView itemSepText;

        public MLSSeparatorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final MLSDataBean dataBean) {
            // Separator rows use the bean's state field as their header text.
            itemSepText.setText(dataBean.state);
        }
    }

    public interface OnItemClickerListener {
        void onItemClicked(MLSDataBean dataBean);
    }
}
