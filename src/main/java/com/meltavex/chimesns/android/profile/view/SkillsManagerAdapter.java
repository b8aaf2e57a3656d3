/*
 * Backs the list on the manage-skills screen, where the user removes skills or drags them into a
 * new order. skillList is the single ordered list of names; getSkillList returns it directly, so
 * the fragment reads the user's edits from it. Delete asks for confirmation in a dialog and then
 * calls removeData, which posts a SkillManagerEvent once the list is empty. Touching a row's drag
 * handle turns on dragging mode, and remove and insert by index let a caller move a row.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.event.SkillManagerEvent;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SkillsManagerAdapter extends BaseAdapter {

    public SkillsManagerAdapter(ProfileManagerSkillFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Owned by the adapter: setData copies into it instead of keeping the caller's list.
     */
    private ArrayList<String> skillList = new ArrayList<>();
    private boolean isDraggingMode = false;
    private int dragPosition;
    private ProfileManagerSkillFragment fragment;

    public void setDraggingMode(boolean isDragMode) {
        isDraggingMode = isDragMode;
        notifyDataSetChanged();
    }

    class ViewHolder {
        RelativeLayout topicLayout;
        ImageView    removeView;
        ImageView    addView;
        TextView     nameText;
        ImageView    dragHandle;
    }

    public void setData(ArrayList<String> data) {
        skillList.clear();
        skillList.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSkillList(){
        return skillList;
    }

    /**
     * List.remove(Object) drops only the first equal name, so with duplicates one entry is removed
     * per call.
     */
    public void removeData(final String info) {
        skillList.remove(info);
        notifyDataSetChanged();
        if (skillList.size() == 0) {
            SkillManagerEvent event = new SkillManagerEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Even and odd rows get different background colours. Rows are recycled, so every view field
     * and listener is set again on each call.
     */
    private void setDataToView(final ViewHolder holder, final String info, final int index) {
        if (index % 2 == 0) {
            holder.topicLayout.setBackgroundColor(Color.parseColor("#4DF1F3F7"));
        }else {
            holder.topicLayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        }
        holder.removeView.setVisibility(View.VISIBLE);
        holder.dragHandle.setVisibility(View.VISIBLE);
        holder.addView.setVisibility(View.GONE);
        holder.nameText.setText(info);
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Manage Skills").setLabel("Delete").send();

            // The analytics event above is sent even when a rapid tap is then ignored.
            if (Methods.isRapidTap()) {
                return;
            }

                new DialogBuilder (fragment.getActivity())
                        .setTitle(R.string.profile_delete_education_confirm)
                        .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeData(info);
                            }
                        }).setNegativeButton(R.string.confirm_cancel,null)
                        .build().show();
            }
        });
        // Fires on every touch event on the handle, and each call refreshes the whole list through
        // setDraggingMode.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Manage Skills").setLabel("Drag to Move").send();
                setDraggingMode(true);
                dragPosition = index;
                // Returning false leaves the touch unconsumed, so it still goes on to the parent
                // list.
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        return skillList.size();
    }

    @Override
    public Object getItem(int i) {
        return skillList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are removed or moved.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String info = (String) getItem(position);
        ViewHolder holder = null;
        // A reused row keeps its ViewHolder in the view's tag, so the child lookups happen only
        // once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(fragment.getActivity(), R.layout.article_manage_item_layout, null);
            holder.topicLayout = (RelativeLayout) convertView.findViewById(R.id.topic_layout);
            holder.removeView = (ImageView) convertView.findViewById(R.id.topic_remove);
            holder.addView = (ImageView) convertView.findViewById(R.id.topic_add);
            holder.nameText = (TextView) convertView.findViewById(R.id.topic_name);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setDataToView(holder, info, position);
        return convertView;
    }

    /**
     * Removes by index, unlike removeData. An index outside 0 to size-1 throws.
     */
    public void remove(int which) {
        skillList.remove(which);
        notifyDataSetChanged();
    }

    /**
     * Accepts an index from 0 to size inclusive, where size appends to the end.
     */
    public void insert(String text, int which) {
        skillList.add(which, text);
        notifyDataSetChanged();
    }
}
