/*
 * Lists invite candidates with a check box each and tracks the chosen inviteIds in inviteSelected.
 * Each check box click updates that list and then copies it onto every item's inviteState.
 * bindData reads inviteState, so recycled rows show the right check. setData also preselects items
 * that arrive with inviteState 1. getSelectedInviteId turns the selection into one comma-joined
 * string, and the registered OnclickListener hears when the selection is gained or emptied.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;

public class ExperimentInvitateAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    /**
     * Chosen inviteIds in click order. Both setData and check box clicks change it, and setData
     * never clears it.
     */
    private ArrayList<Long> inviteSelected = new ArrayList();
    public ArrayList<FriendItem> getInviteList() {
        // Returns the live list, so changes by the caller show in the adapter.
        return inviteList;
    }

    private ArrayList<FriendItem> inviteList = new ArrayList();
    public OnclickListener mOnclickListener;

    public ExperimentInvitateAdapter(Context context, String masterType) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;

    }

    interface OnclickListener {
        void onSelectionChanged(boolean selected);
    }

    @Override
    public int getCount() {
        if (null == inviteList) {
            return 0;
        }
        return inviteList.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 刷新使用方法
    public void setData(ArrayList<FriendItem> data) {
        // inviteSelected is not reset here. Ids from earlier calls stay, and a preselected id seen
        // again is not added a second time.
        inviteList.clear();
        inviteList.addAll(data);
        for (int i = 0; i < inviteList.size(); i++) {
            if (inviteList.get(i).inviteState == 1
                    && !inviteSelected.contains(inviteList.get(i).inviteId)) {
                inviteSelected.add(inviteList.get(i).inviteId);
            }
        }
        notifyDataSetChanged();
    }

    public String getSelectedInviteId() {
        String str = inviteSelected.toString();
        // Strips the brackets and spaces of ArrayList.toString. Example: [12, 34] gives "12,34",
        // and an empty selection gives "".
        return str.substring(1, str.length() - 1).replace(" ", "");
    }

    // 获得一个view容器
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendItem friendItem = inviteList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.contacts_invite_experiment_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.invite_checkbox);
            holder.headTextView = (TextView) convertView.findViewById(R.id.text_head);
            holder.headImage = (RoundedImageView) convertView.findViewById(R.id.img_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.dimensionView = (TextView) convertView.findViewById(R.id.dimension);
            holder.workInfoView = (TextView) convertView.findViewById(R.id.workInfo);
            holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
            holder.iconTextView = (IconTextView) convertView.findViewById(R.id.icon_textView);

            convertView.setTag(holder);
        } else {
            // A recycled row's holder comes from the tag set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        bindData(holder, friendItem, position);

        return convertView;
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        // A null argument is ignored and the previous listener is kept.
        if (onclickListener != null)
            mOnclickListener = onclickListener;
    }

    private void bindData(final ViewHolder holder, final FriendItem friendItem, int position) {

        // The checked state comes from inviteState, which updateList keeps in step with
        // inviteSelected.
        holder.checkBox.setChecked(friendItem.inviteState == 1);

        LoadOptions options = new LoadOptions();
        options.loadingImage = R.drawable.common_default_head;
        options.failImage = R.drawable.common_default_head;

        holder.headImage.loadImage(friendItem.headUrl, options);
        holder.nameView.setText(friendItem.name);

        NetworkUtil.setConnectionDegree(friendItem, holder.dimensionView);
        NetworkUtil.setConnectionIcon(friendItem, holder.reasonView, holder.iconTextView);

        // position is parsed as HTML, so its markup is rendered, not shown as text.
        holder.workInfoView.setText(Html.fromHtml(friendItem.position));


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selectionEnable = false;
                if (holder.checkBox.isChecked()) {
                    inviteSelected.add(friendItem.inviteId);
                    friendItem.checked = true;
                    selectionEnable = true;
                    // The listener hears true on every check, but false only when the last
                    // selection is removed, and no call is made for an uncheck that leaves others
                    // selected.
                    mOnclickListener.onSelectionChanged(selectionEnable);
                } else {
                    // Boxed to Long so that ArrayList.remove(Object) runs and removes the id
                    // itself, not the element at that index.
                    inviteSelected.remove(Long.valueOf(friendItem.inviteId));
                    friendItem.checked = false;
                    if (inviteSelected.size() == 0) {
                        selectionEnable = false;
                        mOnclickListener.onSelectionChanged(selectionEnable);
                    }
                }
                updateList(inviteSelected);
            }


            // Sets inviteState to 1 for every item whose id is selected and 0 for the rest, so
            // rows rebound later match the selection.
            private void updateList(ArrayList<Long> selectedIds) {
                for (int i = 0; i < inviteList.size(); i++) {
                    if (selectedIds.contains(inviteList.get(i).inviteId)) {
                        inviteList.get(i).inviteState = 1;
                    } else {
                        inviteList.get(i).inviteState = 0;
                    }
                }
            }
        });
    }

    // view holder
    class ViewHolder {
        CheckBox checkBox;
        TextView headTextView;
        RoundedImageView headImage;
        TextView nameView;
        TextView dimensionView;
        TextView workInfoView;
        TextView reasonView;
        IconTextView iconTextView;
    }


}
