/*
 * Fills a load-more list from a Cursor that one adapter holds. The row count comes from the
 * cursor, and each view-type or bind request first moves the cursor to the row and then passes it
 * to the subclass. swapCursor and changeCursor replace it and refresh the list.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A LoadMoreAdapter whose items are the rows of a Cursor: subclasses give each row's view type and
 * bind a holder to the row the cursor stands on.
 */
public abstract class LoadMoreCursorAdapter<VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<VH> {

    /**
     * Can be null or closed; getCount then reports zero rows.
     */
    private Cursor mCursor;

    public LoadMoreCursorAdapter(Context context, Cursor cursor) {
        super(context);
        mCursor = cursor;
    }

    public abstract int getItemViewType(int position, Cursor cursor);

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    public Cursor getCursor() {
        return mCursor;
    }

    /** Shows the new cursor's rows and hands back the old cursor (not closed). */
    public Cursor swapCursor(Cursor cursor) {
        // Giving the current cursor back returns null, so changeCursor never closes the cursor
        // that is still being shown.
        if (cursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    /** Shows the new cursor's rows and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getCount() {
        // A null or closed cursor counts as an empty list rather than failing on getCount.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public int getViewType(int position) {
        // Moves the shared cursor first so that the subclass reads this row's columns.
        mCursor.moveToPosition(position);
        return getItemViewType(position, mCursor);
    }

    @Override
    protected void onBindItemViewHolder(VH holder, int position) {
        // Binds only if the move succeeds; for a position outside the rows the holder is left as
        // it was.
        if (mCursor.moveToPosition(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }
}
