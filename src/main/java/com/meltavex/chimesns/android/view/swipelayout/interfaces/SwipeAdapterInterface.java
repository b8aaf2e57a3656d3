/*
 * Lets the swipe manager ask the adapter which view id holds each position's SwipeLayout.
 */
package com.meltavex.chimesns.android.view.swipelayout.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
