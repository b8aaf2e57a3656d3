/*
 * Shows CityBean rows in a RecyclerView, where each bean's view type picks either a clickable city
 * row or a separator row showing the bean's first letter. setDataList replaces all rows and
 * redraws the whole list. City rows highlight the current search key inside the city name and
 * report taps to the listener given to the constructor.
 */
package com.meltavex.chimesns.android.subscribe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubscribeCityAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list of rows. getItem indexes into it directly, so positions must stay below
     * getItemCount.
     */
    private List<CityBean> dataList = new ArrayList<>();
    private OnItemClickerListener mListener;
    private String mSearchKey;
    private Context mContext;


    public interface OnItemClickerListener {
        void onItemClicked(CityBean bean);
    }

    public SubscribeCityAdapter(Context context, OnItemClickerListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than CITY_ITEM_VIEW_TYPE falls through to a separator row.
        if (viewType == CityBean.CITY_ITEM_VIEW_TYPE) {
            View view = AppUtils.inflateInto(R.layout.subscribe_city_search_item, parent);
            return new CityItemViewHolder(view);
        }
        View view = AppUtils.inflateInto(R.layout.mls_subscribe_list_item_separator_layout, parent);
        return new CitySeparatorViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean itself, so a bean is drawn as a city row only when its
        // type equals CITY_ITEM_VIEW_TYPE.
        return getItem(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityItemViewHolder) {
            ((CityItemViewHolder) holder).bindData(getItem(position));
        } else if (holder instanceof CitySeparatorViewHolder) {
            ((CitySeparatorViewHolder) holder).bindData(getItem(position));
        }
    }

    public CityBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * show up only after another setDataList call.
     */
    public void setDataList(List<CityBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    protected class CityItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView itemTitle;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(CityBean cityBean) {
            itemTitle.setText(highLightKeyword(getSearchKey(), cityBean.getCityName()));
            // The lambda captures the bean bound here, so a recycled row reports the bean from its
            // latest bind. A null listener makes the tap do nothing.
            itemLayout.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onItemClicked(cityBean);
            });
        }
    }

    protected class CitySeparatorViewHolder extends RecyclerView.ViewHolder {

        TextView itemSepText;

        public CitySeparatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(CityBean dataBean) {
            // Separator rows show only the bean's first letter, not a city name.
            itemSepText.setText(dataBean.getFirstLetter());
        }
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    /**
     * Does not notify the adapter, so the new key appears only on rows bound afterwards, for
     * example after the next setDataList call.
     */
    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    /**
     * Colors searchKey.length() characters starting at the index StringUtils.indexOfIgnoreCase returns, and -1
     * means no highlight. With index 2 and a key of length 3, span [2, 5) is colored. An empty key
     * or label is returned unchanged.
     */
    private CharSequence highLightKeyword(String searchKey, String label) {
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(label)) {
            return label;
        } else {
            int spanStart = StringUtils.indexOfIgnoreCase((CharSequence) label, (CharSequence) searchKey);
            if (spanStart == -1) {
                return label;
            } else {
                int endPos = spanStart + searchKey.length();
                SpannableStringBuilder spStr = new SpannableStringBuilder(label);
                // The highlight color is read from app resources each time a match is found.
                int color = AppUtils.getColor2(R.color.relation_btn_common_blue);
                spStr.setSpan(new ForegroundColorSpan(color), spanStart, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spStr;
            }
        }
    }

}
