/*
 * Shows a list of skill strings as tappable tags in a RecyclerView, and draws the final list entry
 * as an add button instead of its own text. Each row is a bare TextView, and its clicks are
 * forwarded to the Callback with the adapter position. setItems replaces the contents in place and
 * redraws every row. The adapter keeps and changes the very list it was given, not a copy.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.List;

/**
 * 选中的技能
 */
public class SkillsSelectAdapter extends RecyclerView.Adapter<SkillsSelectAdapter.SkillViewHolder> {
    private Callback mCallback;
    private List<String> mskills;

    public interface Callback {
        /**
         * Receives the adapter position of the tapped row; the last position means the add button
         * was tapped.
         */
        void onSkillClick(int i);
    }

    public SkillsSelectAdapter(List<String> skills,Callback callback){
        mskills = skills;
        mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mskills.size();
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // 最后一项为"添加"按钮
        if((mskills.size() - 1) == position){
            textView.setText("+ Add Your Own");
            textView.setPadding(DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(6.0F));
            textView.setBackgroundResource(R.drawable.bg_skill_add_item);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            textView.setText(mskills.get(position));
            textView.setPadding(DisplayUtil.dpToPx(15.0F), 0, DisplayUtil.dpToPx(15.0F), 0);
            textView.setBackgroundResource(R.drawable.bg_skill_item);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.skill_tag_del_icon, 0);
        }
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_select_item_layout,parent,false);
        final SkillViewHolder holder = new SkillViewHolder(itemView);
        // With a null callback, rows get no click listener at all. The position is read at click
        // time, not bind time, so it stays current after items move, but it may be -1 while a
        // layout change is pending.
        if (mCallback != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onSkillClick(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    /**
     * 数据变化
     */
    public void setItems(List<String> datas){
        // This clears the list passed to the constructor, so datas must not be that same list, or
        // it is emptied before it is copied.
        mskills.clear();
        mskills.addAll(datas);
        notifyDataSetChanged();
    }

    class SkillViewHolder extends RecyclerView.ViewHolder{

        SkillViewHolder(View itemView) {
            super(itemView);
        }
    }
}
