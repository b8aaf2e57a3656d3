/*
 * Binds a list of lead behavior entries into RecyclerView rows, one row per entry. Each row draws
 * a timeline connector except the last one.
 */
package com.meltavex.chimesns.android.lead;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.List;

public class LeadActivityAdapter extends RecyclerView.Adapter<LeadActivityViewHolder> {

    private List<LeadDetailInfo.BehaviorInfo> behaviorInfos;

    @Override
    public LeadActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeadActivityViewHolder(parent.getContext(), AppUtils.inflateInto(R.layout.lead_detail_view_holder_activity, parent));
    }

    @Override
    public void onBindViewHolder(LeadActivityViewHolder holder, int position) {
        LeadDetailInfo.BehaviorInfo info = behaviorInfos.get(position);
        holder.bindView(info);
        View view = holder.itemView;
        // Hides the connector on the final row so the timeline ends at the last entry. With 3
        // items, only position 2 gets GONE.
        view.findViewById(R.id.v_timeline).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // behaviorInfos is null until setBehaviorInfos runs, or when a null list is passed, and is
        // then shown as an empty list.
        return behaviorInfos != null ? behaviorInfos.size() : 0;
    }

    public void setBehaviorInfos(List<LeadDetailInfo.BehaviorInfo> behaviorInfos) {
        // Keeps the caller's list reference, so appends to that list show up only after the next
        // notify call.
        this.behaviorInfos = behaviorInfos;
        notifyDataSetChanged();
    }
}
