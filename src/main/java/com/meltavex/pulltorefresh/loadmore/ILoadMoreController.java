/*
 * Contract a list host uses to configure load-more and to report page results.
 * AbsLoadMoreController implements it.
 */
package com.meltavex.pulltorefresh.loadmore;

public interface ILoadMoreController {

    void onLoadError(int code, String msg);

    void setLoadMoreListener(LoadMoreListener loadMoreListener);

    void setAutoLoad(boolean autoLoad);

    /**
     * 设置是否还有更多；第二个参数为 true 时禁止加载更多并隐藏 footer
     */
    void prepareLoad( boolean hasMore, boolean isFirstPage);

    /**
     * Reports the end of a load and whether more pages remain.
     */
    void finishLoad( boolean hasMore);
}
