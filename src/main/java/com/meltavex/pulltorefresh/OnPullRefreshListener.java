/*
 * Single callback invoked when a refresh should run.
 */
package com.meltavex.pulltorefresh;

/**
 * 刷新监听器
 * 
 */
public interface OnPullRefreshListener {
    void onRefresh();
}
