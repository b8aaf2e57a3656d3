/*
 * getView is final, so every row goes through the item manager. A new row comes from generateView
 * and is bound to its position, a recycled row only has its position updated, and fillValues then
 * fills the row either way. closeAllItems passes straight to the manager.
 */
package com.meltavex.chimesns.android.view.swipelayout.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.chimesns.android.view.swipelayout.implments.SwipeItemMangerImpl;
import com.meltavex.chimesns.android.view.swipelayout.interfaces.SwipeAdapterInterface;

/**
 * A list adapter whose rows are SwipeLayouts: only one row stays open, and an open row keeps its
 * state as rows are recycled. Subclasses make a row (generateView) and fill it (fillValues).
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    /**
     * Built with this adapter and shared by every row it shows.
     */
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            mItemManger.bindSwipeLayout(v, position);
        } else {
            mItemManger.updatePosition(v, position);
        }
        fillValues(position, v);
        return v;
    }

    public void closeAllItems() {
        mItemManger.closeAll();
    }
}
