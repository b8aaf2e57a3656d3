/*
 * Tracks load-more state for a list and drives a footer view and a listener from it. Subclasses
 * watch scrolling and call checkLoadMore. The host reports page results through prepareLoad,
 * finishLoad and onLoadError, which update hasMore, loading and loadFailed and pass the same news
 * on to the footer. A tap on the container starts a load directly. Every footer call is skipped
 * while the footer is null, so nothing shows until setFooter has been called.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsLoadMoreController<T> implements ILoadMoreController {
    private LoadMoreListener loadMoreListener;
    private boolean autoLoad = true;
    /**
     * Set by triggerLoad and cleared by finishLoad or onLoadError; while set, no second request
     * starts.
     */
    private boolean loading = false;
    /**
     * Starts false, so nothing loads until prepareLoad or finishLoad reports that more pages
     * exist.
     */
    private boolean hasMore = false;
    /**
     * After an error, this stops scroll-driven loads until finishLoad clears it.
     */
    private boolean loadFailed = false;


    private ILoadMoreFooter footer;
    private FrameLayout container;

    public AbsLoadMoreController(FrameLayout container) {
        this.container = container;
        // The tap goes straight to triggerLoad and skips the loadFailed check in checkLoadMore.
        // After an error, a tap therefore retries as long as hasMore is still true.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerLoad();
            }

        });
    }

    /**
     * Returns without doing anything while a load is in flight or when there are no more pages.
     * Otherwise it marks loading before telling the footer and the listener.
     */
    private void triggerLoad() {
        if (loading) {
            return;
        }
        if (!hasMore) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.onLoading();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * With autoLoad false and hasMore true, the footer only gets its prepare state, and loading
     * waits for a tap on the container.
     */
    protected final void checkLoadMore() {
        if (loadFailed)
            return;
        if (autoLoad) {
            triggerLoad();
        } else {
            if (hasMore && footer != null) {
                footer.onLoadPrepare(hasMore, false);
            }
        }
    }

    @Override
    public final void onLoadError(int code, String msg) {
        loading = false;
        loadFailed = true;
        if (footer != null) {
            footer.onLoadError(code, msg);
        }
    }

    /**
     * Removing all views first keeps exactly one footer in the container. The footer starts hidden
     * until a state callback makes it visible. The footer argument must not be null.
     */
    public final void setFooter(ILoadMoreFooter footer) {
        this.footer = footer;
        this.container.removeAllViews();
        this.footer.getView().setVisibility(View.GONE);
        this.container.addView(this.footer.getView());
    }

    @Override
    public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public final void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public final void prepareLoad(boolean hasMore, boolean refreshing) {
        if (refreshing) {
            this.hasMore = false;
        } else {
            this.hasMore = hasMore;
        }
        if (footer != null) {
            footer.onLoadPrepare(hasMore, refreshing);
        }
    }

    @Override
    public final void finishLoad(boolean hasMore) {
        loading = false;
        loadFailed = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.onLoadFinish(hasMore);
        }
    }


}
