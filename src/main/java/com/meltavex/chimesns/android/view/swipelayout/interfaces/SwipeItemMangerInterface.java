package com.meltavex.chimesns.android.view.swipelayout.interfaces;

/**
 * 多Item RecyclerView 管理
 *
 */
public interface SwipeItemMangerInterface {
}
