/*
 * Wraps a subclass's item list with a header row and a footer row, each a vertical LinearLayout
 * that holds all the added views. getItemViewType and onBindViewHolder convert adapter positions
 * to item positions, so the subclass sees positions from 0. onCreateViewHolder returns the same
 * row instance each time its type is asked for.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A RecyclerView adapter with header views above its items and footer views below them. The
 * headers share one row (a vertical LinearLayout, getHeaderLayout()), and so do the footers; each
 * row is shown only while it holds a view. Subclasses deal in item positions only: position 0 is
 * the first item, whatever the headers.
 */
public abstract class RecyclerViewHeaderAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclass view types must avoid these two values, or their items would be taken for header or
     * footer rows.
     */
    public static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context mContext;
    private final LinearLayout mHeaderLayout;
    private final LinearLayout mFooterLayout;

    public RecyclerViewHeaderAdapter(Context context) {
        mContext = context;
        mHeaderLayout = createRow(context);
        mFooterLayout = createRow(context);
    }

    /**
     * Uses RecyclerView layout params, so the row spans the list width in a linear layout manager.
     */
    private static LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The number of items (headers and footers not counted). */
    public abstract int getCount();

    /** The view type of the item at an item position (never VIEW_TYPE_HEADER or _FOOTER). */
    public int getViewType(int position) {
        // Every item shares type 0 unless a subclass overrides this.
        return 0;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(T holder, int position);

    public ViewGroup getHeaderLayout() {
        return mHeaderLayout;
    }

    public ViewGroup getFooterLayout() {
        return mFooterLayout;
    }

    public void addHeaderView(View view) {
        mHeaderLayout.addView(view);
        // Adding the first view turns the header row on, which shifts every position, so the whole
        // list is refreshed.
        notifyDataSetChanged();
    }

    public void addHeaderView(View view, int index) {
        mHeaderLayout.addView(view, index);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        mHeaderLayout.removeView(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterLayout.addView(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterLayout.removeView(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        // At most 1, however many views are added, because they all share one row.
        return mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterCount() {
        return mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // With two header views, five items and no footers this gives 1 + 5 + 0 = 6.
        return getHeaderCount() + getCount() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // With a header row and five items, position 0 is the header, positions 1..5 are items
        // 0..4, and position 6 would be the footer.
        if (position < getHeaderCount()) {
            return VIEW_TYPE_HEADER;
        }
        int itemPosition = position - getHeaderCount();
        if (itemPosition >= getCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return getViewType(itemPosition);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            LinearLayout row = viewType == VIEW_TYPE_HEADER ? mHeaderLayout : mFooterLayout;
            // A view can have only one parent, so the shared row is detached from any earlier
            // holder's parent before it is reused.
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            // In a staggered grid the row is marked full-span, so it stretches across every column
            // instead of filling one cell.
            if (parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                row.setLayoutParams(lp);
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER) {
            // Header and footer rows already hold their own views, so there is nothing to bind.
            return;
        }
        // The unchecked cast relies on onCreateItemViewHolder returning a T for every item view
        // type.
        onBindItemViewHolder((T) holder, position - getHeaderCount());
    }
}
