/*
 * A list adapter over strings that builds each row as a TextView in code. Each row is styled once
 * when it is made; when the list recycles a row, only its text changes.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drop-down rows of plain text for the company and job pickers. Each row is 42dp high, the
 * height the fragments use to size the list.
 */
public class ListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData = new ArrayList<>();

    public ListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(String[] data) {
        // Arrays.asList wraps the array without copying, so later writes into the array show after
        // notifyDataSetChanged; the wrapper is fixed-size.
        setData(Arrays.asList(data));
    }

    /**
     * Keeps the caller's list itself, so a caller that clears it and calls notifyDataSetChanged
     * empties the rows.
     */
    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter makes is a TextView, so a recycled convertView can be cast.
        // Styling is applied only to new rows.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Methods.dipToPx(42)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(Methods.dipToPx(16), 0, Methods.dipToPx(16), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setSingleLine(true);
        }
        textView.setText(mData.get(position));
        return textView;
    }
}
