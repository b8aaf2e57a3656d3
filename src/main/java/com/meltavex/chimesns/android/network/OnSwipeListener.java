/*
 * Receives a swiped RecyclerView row with its swipe direction, then a notice once swipe handling
 * is finished.
 */
package com.meltavex.chimesns.android.network;

import android.support.v7.widget.RecyclerView;

public interface OnSwipeListener {

    /**
     * 滑动监听
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    /**
     * 操作完毕
     */
    void onSwipedClear();
}
