/*
 * Callbacks a footer view receives for each load-more state, plus the view placed in the list's
 * footer container.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.view.View;

public interface ILoadMoreFooter {
    View getView();

    void onLoading();

    void onLoadError(int code, String msg);

    void onLoadFinish(boolean hasMore);

    void onLoadPrepare(boolean hasMore, boolean refreshing);
}
