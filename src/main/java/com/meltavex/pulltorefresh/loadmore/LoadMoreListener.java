/*
 * Invoked by the controller when a load starts. Loading stays set, blocking further loads, until
 * finishLoad or onLoadError is called.
 */
package com.meltavex.pulltorefresh.loadmore;

public interface LoadMoreListener {
    void onLoadMore();
}
