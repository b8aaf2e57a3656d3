/*
 * Shows a flat list of MLS beans as two kinds of rows: state separators and selectable MLS
 * entries. Each row's layout comes from the bean's own viewType. The owner hands over a whole list
 * through setDataList, which copies it and redraws every row. Each entry row reports its bean
 * through the listener when clicked. The fromSearch flag, fixed at construction, switches entry
 * rows between wider padding with the state shown and narrower padding with it hidden.
 */
package com.meltavex.chimesns.android.account.register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

public class MLSListAdapter extends RecyclerView.Adapter {

    protected static int MLS_ITEM_VIEW_TYPE = 1;
    protected static int MLS_SEPARATOR_VIEW_TYPE = 2;

    private ArrayList<MLSDataBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * May be null, in which case entry clicks do nothing.
     */
    private OnItemClickerListener mListener;
    private boolean mFromSearch;

    protected interface OnItemClickerListener {
        void onItemClicked(MLSDataBean dataBean);
    }

    public MLSListAdapter(Context context, OnItemClickerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public MLSListAdapter(Context context, OnItemClickerListener listener, boolean fromSearch) {
        mContext = context;
        mListener = listener;
        mFromSearch = fromSearch;
    }

    public MLSDataBean getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The type always comes from the data rather than the position: separator beans carry
     * MLS_SEPARATOR_VIEW_TYPE and entries carry MLS_ITEM_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MLSItemViewHolder) {
            ((MLSItemViewHolder) holder).bindData(getItem(position));
        } else if (holder instanceof MLSSeparatorViewHolder) {
            ((MLSSeparatorViewHolder) holder).bindData(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than MLS_ITEM_VIEW_TYPE gets the separator layout, not only the separator
        // value.
        if (viewType == MLS_ITEM_VIEW_TYPE) {
            return new MLSItemViewHolder(AppUtils.inflateInto(R.layout.mls_list_item_common_layout, parent));
        } else {
            return new MLSSeparatorViewHolder(AppUtils.inflateInto(R.layout.mls_list_item_separator_layout, parent));
        }
    }

    /**
     * Copies values into the adapter's own list, so later changes to the caller's list are not
     * seen until the next call.
     */
    public void setDataList(ArrayList<MLSDataBean> values) {
        this.dataList.clear();
        this.dataList.addAll(values);
        this.notifyDataSetChanged();
    }

    protected class MLSItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        LinearLayout contentLayout;
        TextView itemTitle;
        TextView itemDesc;
        TextView itemState;

        public MLSItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final MLSDataBean dataBean) {
            itemTitle.setText(dataBean.mlsShortName);
            itemDesc.setText(dataBean.mlsName);

            contentLayout.getLayoutParams();

            // From search, 30 dp of right padding leaves room beside the visible state text;
            // otherwise the padding is 15 dp and the state is hidden.
            if (mFromSearch) {
                contentLayout.setPadding(0, 0, Methods.dipToPx(30), 0);
                itemState.setVisibility(View.VISIBLE);
                itemState.setText(dataBean.state);
            } else {
                contentLayout.setPadding(0, 0, Methods.dipToPx(15), 0);
                itemState.setVisibility(View.GONE);
            }

            // A fresh listener is set on every bind, so a recycled holder reports the bean it
            // shows now, not the one it was first bound to.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClicked(dataBean);
                    }
                }
            });
        }
    }

    protected class MLSSeparatorViewHolder extends RecyclerView.ViewHolder {

        TextView itemSepText;

        public MLSSeparatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(MLSDataBean dataBean) {
            // A separator shows the state of its header bean.
            itemSepText.setText(dataBean.state);

        }
    }
}
