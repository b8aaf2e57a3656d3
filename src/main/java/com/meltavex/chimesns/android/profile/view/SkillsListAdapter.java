/*
 * Adapter for preset skill groups. Each list entry is a one-key map from a group title to that
 * group's tags, shown as a title over a tag container. The list passed to the constructor is kept
 * as is, so setTempData and tag clicks change the caller's list too. Tapping a tag always posts a
 * SkillsUpdateEvent with the tag's text. The tag is removed only while the adapter is enabled, and
 * a group whose last tag is removed is dropped from the list.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.entity.TagSkillsEntity;
import com.meltavex.chimesns.android.profile.event.SkillsUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SkillsListAdapter extends RecyclerView.Adapter<SkillsListAdapter.SkillsViewHolder> {

    private List<Map<String, ArrayList<TagSkillsEntity>>> mSkills;
    private Context mContext;
    /**
     * When false, tapping a tag still posts the event but leaves the tag and group in place.
     */
    private boolean isEnable = true;

    public SkillsListAdapter(Context context, List<Map<String, ArrayList<TagSkillsEntity>>> skills) {
        mContext = context;
        mSkills = skills;
    }

    class SkillsViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TagContainerLayout mTagContainerLayout;

        SkillsViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title_text);
            mTagContainerLayout = (TagContainerLayout) itemView.findViewById(R.id.skills_layout);
        }

        void bind(String title, ArrayList<TagSkillsEntity> skills) {
            setItemView(this, title, skills);
        }
    }

    @Override
    public SkillsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_skills_item_layout, parent, false);
        return new SkillsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SkillsViewHolder holder, int position) {
        // Uses only the first key of the map, so each entry is expected to hold exactly one
        // non-empty group. An empty map would throw here.
        String title = mSkills.get(position).keySet().iterator().next();
        holder.bind(title, mSkills.get(position).get(title));
    }

    @Override
    public int getItemCount() {
        return mSkills.size();
    }


    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setTempData(List<Map<String, ArrayList<TagSkillsEntity>>> data) {
        mSkills.clear();
        mSkills.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The listener is replaced on every bind, so the captured holder always matches the row
     * currently shown.
     */
    private void setItemView(final SkillsViewHolder holder, String title, List<TagSkillsEntity> data) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.titleText.setText(title);
        holder.mTagContainerLayout.setTagsObj(data);
        holder.mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public final void onTagClick(int position, String text) {
                new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Add Skills").setLabel("Add from Pre-set Skills").send();
                if (isEnable) {
                    holder.mTagContainerLayout.removeTag(position);
                    if (holder.mTagContainerLayout.getTags().size() == 0) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays correct after earlier groups were removed.
                        int index = holder.getLayoutPosition();
                        mSkills.remove(index);
                        notifyDataSetChanged();
                    }
                }

                // Posted after any removal, so subscribers see the tag text whether or not it was
                // removed.
                SkillsUpdateEvent event = new SkillsUpdateEvent(text, null);
                EventBus.getDefault().post(event);
            }
        });
    }
}
