/*
 * Grid adapter showing names keyed by integer IDs: setMap installs the map, nameList holds its
 * keys in the map's iteration order, and each cell shows the name for its key while
 * CommonFriendListAdapter.setNameOnClick wires the click. The count comes from nameList, so setMap
 * must be called before the grid is refreshed.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommonFirstNameAdapter extends BaseAdapter {
    Map<Integer, String> nameMap;
    List<Integer> nameList;
    LayoutInflater mInflater;
    Context mContext;
    CommonFriendListAdapter adapter;
    int layoutColor;
    int nameColor;

    public CommonFirstNameAdapter(Context context, CommonFriendListAdapter adapter) {
        nameMap = new TreeMap<Integer, String>();
        nameList = new ArrayList<Integer>();
        nameColor = R.color.friend_item_name;
        layoutColor = R.color.friend_separator_item_bg;
        // The context must be a BaseActivity, otherwise the cast throws.
        mInflater = ((BaseActivity) context).getLayoutInflater();
        this.mContext = context;
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return nameList.size();

    }

    @Override
    public Object getItem(int position) {
        // Rebuilds nameList from the map keys on every call, so positions follow the current map's
        // key order.
        nameList = new ArrayList<Integer>(nameMap.keySet());
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder holder = null;
        View nameView = convertView;
        if (nameView == null) {
            holder = new NameViewHolder();
            nameView = mInflater.inflate(R.layout.v5_0_1_friend_name_grid_item, null);
            holder.layoutContainer = (LinearLayout) nameView.findViewById(R.id.name_grid_item_layout);
            holder.nameText = (TextView) nameView.findViewById(R.id.name_grid_item);
            nameView.setTag(holder);
        } else {
            holder = (NameViewHolder) nameView.getTag();
        }
        setConvertView(holder, position);
        return nameView;
    }

    public void setConvertView(NameViewHolder holder, int position) {
        // Looks up the name through the key at this position, so nameList and nameMap must come
        // from the same map.
        holder.nameText.setText(nameMap.get(nameList.get(position)));
        adapter.setNameOnClick(holder, nameList.get(position));
    }

    public void setMap(Map<Integer, String> map) {
        // Null or empty input clears the key list but keeps the previous map, so the grid shows
        // nothing.
        if(map == null || map.size() == 0) {
            nameList.clear();
            return ;
        } else {
            // Keeps the caller's map by reference, so later changes to it show up when names and
            // keys are read again.
            nameMap = map;
            for(Map.Entry<Integer, String> entry : nameMap.entrySet()) {
            }
            setNameList();
        }
    }

    public void setNameList() {
        // Clearing before adding keeps repeated calls from duplicating keys.
        nameList.clear();
        nameList.addAll(nameMap.keySet());
    }

    class NameViewHolder {
        LinearLayout layoutContainer;
        TextView nameText;
    }
}
