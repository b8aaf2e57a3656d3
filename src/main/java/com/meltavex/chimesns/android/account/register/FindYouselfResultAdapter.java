/*
 * Shows agent search results, one FindYouselfViewHolder per row inflated from
 * find_yourself_search_item. It also holds the current search key for rows to read through
 * getSearchKey. Setting the key redraws the rows, and the fragment sets it before each request.
 */
package com.meltavex.chimesns.android.account.register;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.List;

public class FindYouselfResultAdapter extends BaseAdapter<AgentData.MlsAgentInfoListEntity> {

    private String mSearchKey;

    public FindYouselfResultAdapter(Context context, List<AgentData.MlsAgentInfoListEntity> agentEntity) {
        super(context, agentEntity);
    }

    @Override
    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, List<AgentData.MlsAgentInfoListEntity> agentEntity) {
        return new FindYouselfViewHolder(this, AppUtils.inflate2(R.layout.find_yourself_search_item));
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
        notifyDataSetChanged();
    }
}
