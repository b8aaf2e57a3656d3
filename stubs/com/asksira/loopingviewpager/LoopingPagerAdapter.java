// Stand-in for LoopingViewPager (com.asksira.loopingviewpager, not served): a pager adapter that,
// when infinite, puts a copy of the last page before the first and of the first after the last,
// so LoopingViewPager can wrap around.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected final Context context;
    protected final List<T> itemList;
    private final boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    public abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    public abstract void bindView(View convertView, int listPosition, int viewType);

    public T getItem(int listPosition) {
        return itemList.get(listPosition);
    }

    public int getListCount() {
        return itemList.size();
    }

    /** Whether the pages wrap around (infinite and more than one item). */
    boolean loops() {
        return isInfinite && itemList.size() > 1;
    }

    /** The list position shown at a pager position. */
    int toListPosition(int position) {
        if (!loops()) {
            return position;
        }
        int size = itemList.size();
        return (position - 1 + size) % size;
    }

    @Override
    public int getCount() {
        return loops() ? itemList.size() + 2 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
