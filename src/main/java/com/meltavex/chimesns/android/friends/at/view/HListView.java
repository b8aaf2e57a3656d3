/*
 * Wraps a horizontal LinearLayout in a HorizontalScrollView and fills it with one view per adapter
 * position. The adapter's observer calls fillItems on every change, which discards all item views
 * and asks the adapter for new ones.
 */
package com.meltavex.chimesns.android.friends.at.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out in one horizontally scrolling row. The row is rebuilt
 * whenever the adapter reports a change.
 */
public class HListView extends HorizontalScrollView {
    private final LinearLayout mItems;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single child, so every item goes into mItems rather than
        // into the scroll view itself.
        addView(mItems);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from still rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillItems();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void fillItems() {
        mItems.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView means every rebuild creates every item view again.
            mItems.addView(mAdapter.getView(i, null, mItems));
        }
    }
}
