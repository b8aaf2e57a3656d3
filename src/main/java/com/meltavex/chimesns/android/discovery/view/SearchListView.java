/*
 * Turns a ListView into a pull-down list with a header that has three resting positions: fully
 * hidden, open just far enough to show the search view, and fully open, which starts a refresh.
 * During a drag, touch moves set the header's top padding directly. Releases and the public show
 * and hide methods instead animate that padding with a Scroller, and computeScroll applies it
 * frame by frame. An int state tracks the stage, picks which frame animation the progress image
 * shows, and decides when OnRefreshListener fires. A footer container is wired to a load-more
 * controller, which also receives any scroll listener set from outside.
 */
package com.meltavex.chimesns.android.discovery.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.loadmore.DefaultLoadingFooter;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.ListViewLoadMoreController;

/**
 * The header hides above the list through negative top padding: -headerHeight hides all of it,
 * -refreshHeight leaves only the search container (searchContainerHeight pixels) in view, and 0
 * shows the whole header.
 */
public class SearchListView extends ListView implements NestedScrollingChild, AbsListView.OnScrollListener {
    private static final String TAG = SearchListView.class.getSimpleName();
    private int diff;// 最后一次滑动的y坐标与down时y坐标之差
    private int downY;// 按下时的y坐标
    private int moveDiff;// 本次滑动与上次滑动y坐标之差的一半
    private int lastMoveY;// 上一次滑动时的y坐标
    private int downX;
    private int upY;// 抬起时的y坐标
    private int upX;
    private int moveY;// 滑动时的y坐标
    /**
     * After construction this is the header's measured height plus searchContainerHeight, which is
     * the padding magnitude that hides everything.
     */
    private int headerHeight;// header的高度
    /**
     * Holds the header's height measured before the search view was added, so padding
     * -refreshHeight exposes exactly the search container.
     */
    private int refreshHeight;// 松开刷新的高度，在显示searchview以后
    private int state = STATE_NONE;// header当前状态 0:初始状态 1：下拉显示search 2：释放显示search 3:松开刷新 4:刷新
    /**
     * Animates only the header's top padding, which computeScroll reads back on each pass.
     */
    private Scroller mScroller;
    /**
     * The pull-down frames are picked one at a time by drag position rather than played, while the
     * two loading drawables are started as animations.
     */
    private AnimationDrawable mPullDownDrawable;
    private AnimationDrawable mLoadingFirstDrawable;
    private AnimationDrawable mLoadingRepeatDrawable;
    private OnRefreshListener mOnRefreshListener;

    private ListViewLoadMoreController mLoadMoreController;
    private FrameLayout mLoadMoreViewContainer;
    /**
     * listview header
     */
    private View headerView;// 顶部布局文件;
    private int searchContainerHeight; // searchview 的高度
    private RelativeLayout searchContainer;
    private ImageView progressView; // 进度条
    /**
     * search view
     */
    private View searchView;
    /**
     * 状态：初始状态
     */
    public static final int STATE_NONE = 0;
    /**
     * 状态：下拉显示search状态
     */
    public static final int STATE_PULL_TO_SHOW_SEARCH_VIEW = 1;
    /**
     * 状态：释放显示search状态
     */
    public static final int STATE_PULL_TO_REFRESH = 2;
    /**
     * 状态：松手刷新状态
     */
    public static final int STATE_RELEASE_TO_REFRESH = 3;
    /**
     * 状态：正在刷新状态
     */
    public static final int STATE_REFRESHING = 4;
    /**
     * 动画时间
     */
    public static final int DURATION = 500;
    /**
     * The NestedScrollingChild methods below only forward to mScrollingChildHelper, which the
     * three-argument constructor creates.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }
    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }
    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Keeps the nested-scrolling bookkeeping for every NestedScrollingChild method above.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper;

    public SearchListView(Context context) {
        this(context, null);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }
    /**
     * Last state for which refreshHeaderView ran during a drag; ACTION_MOVE compares against it so
     * header images are swapped only when the state changes.
     */
    int saveState =STATE_NONE;
    private Context mContext;
    /**
     * Init order matters: initHeaderView creates searchContainer and the first headerHeight that
     * addSearchView extends, and initFooterView creates mLoadMoreController before
     * setOnScrollListener(this), whose override writes into that controller.
     */
    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is switched on only from Lollipop on; older releases keep the helper's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
        mContext = context;
        initScroller();
        initHeaderView();
        initFooterView();
        addSearchView();
        buildAnimation();
        setOnScrollListener(this);
    }
    private void addSearchView() {
        searchView = LayoutInflater.from(getContext()).inflate(R.layout.search_listview_search, null);
        searchText = (TextView) searchView.findViewById(R.id.search_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchContainer.addView(searchView, lp);
        // measure(0, 0) uses unspecified specs so the container reports its natural height before
        // layout; that height is added to headerHeight and the padding is reset so the larger
        // header stays fully hidden.
        searchContainer.measure(0, 0);
        searchContainerHeight = searchContainer.getMeasuredHeight();
        headerHeight = headerHeight+searchContainerHeight;
        headerView.setPadding(0, -headerHeight, 0, 0);
        invalidate();
    }

    /**
     * 加载动画
     */
    private void buildAnimation() {
        mPullDownDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_pull);
        mLoadingFirstDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_loading_first);
        mLoadingRepeatDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_loading_repeat);
    }

    private void initFooterView() {
        mLoadMoreViewContainer = new FrameLayout(mContext);
        addFooterView(mLoadMoreViewContainer);

        mLoadMoreController = new ListViewLoadMoreController(mLoadMoreViewContainer);
        // Calls super so the controller's listener becomes the ListView's real scroll listener,
        // since this class's own override would store it as the user listener instead.
        super.setOnScrollListener(mLoadMoreController.scrollListener);

        DefaultLoadingFooter loadMoreViewFooter = new DefaultLoadingFooter(mContext);
        mLoadMoreController.setFooter(loadMoreViewFooter);
    }
    private TextView searchText;
    /**
     * Can be called any time after construction, because addSearchView assigns searchText in the
     * constructor.
     */
    public void setSearchTitle(String title){
        searchText.setText(title);
    }
    /**
     * 初始化 header
     */
    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.search_listview_header, null);
        searchContainer = (RelativeLayout) headerView.findViewById(R.id.search_container);
        progressView = (ImageView) headerView.findViewById(R.id.progress_ani);
        headerView.measure(0, 0);
        // Measured before addSearchView runs, so refreshHeight stays the header's height without
        // the search view.
        refreshHeight = headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        invalidate();
        // Added with no data and as not selectable, so taps on the header don't select a list
        // item.
        super.addHeaderView(headerView, null, false);
    }

    /**
     * 手动完全显示头部并开始刷新
     */
    public void showHeaderView() {
        // Posted so it runs on the UI thread. The Scroller moves the top padding from its current
        // value to 0 over DURATION ms, and the looping animation starts at once, not the
        // first-loading one that refreshHeaderView plays.
        post(new Runnable() {
            @Override
            public void run() {
                mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerView.getPaddingTop(), DURATION);
                postInvalidate();
                state = STATE_REFRESHING;
                progressView.setImageDrawable(mLoadingRepeatDrawable);
                mLoadingRepeatDrawable.start();
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }
    /**
     * 手动滚动到只显示searchview的位置
     */
    public void showSearchView() {
        post(new Runnable() {
            @Override
            public void run() {
                // dy is the target -refreshHeight minus the current padding; for example, from
                // -300 with refreshHeight 200 it scrolls by +100.
                mScroller.startScroll(0, headerView.getPaddingTop(), 0, -refreshHeight - headerView.getPaddingTop(), DURATION);
                postInvalidate();
                state = STATE_PULL_TO_REFRESH;
            }
        });
    }
    /**
     * 手动隐藏头部
     */
    public void hideHeaderView() {
        post(new Runnable() {
            @Override
            public void run() {
                // Targets padding -headerHeight, fully hidden, and returns state to STATE_NONE so
                // the next pull starts from rest.
                mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerHeight - headerView.getPaddingTop(), DURATION);
                postInvalidate();
                state = STATE_NONE;
            }
        });
    }

    /**
     * 初始化scroller
     */
    private void initScroller() {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    /**
     * 根据下拉模拟绘制帧动画
     */
    private void onHeadPositionChange(int topMargin) {
        // curTop is how many header pixels are visible: padding -headerHeight gives 0 and padding
        // 0 gives headerHeight.
        int curTop = headerHeight + topMargin;
        int frameNum = mPullDownDrawable.getNumberOfFrames();
        // The integer division comes first, so with headerHeight 250, offset is 10*9 = 90 and
        // frameStart is 160; the pull-down frames span only the last 90 visible pixels.
        int offset = headerHeight / 25 * 9;// 帧动画对应的下拉范围
        int frameStart = headerHeight - offset;// 开始绘制帧动画的位置
        if (curTop < frameStart) {// 在 下拉开始位置 和 开始绘制帧动画位置 之间
            progressView.setImageDrawable(mPullDownDrawable.getFrame(0));
        } else if (curTop < headerHeight) {// 在 开始绘制帧动画位置 和 顶部高度 之间
            // Maps curTop linearly onto the frames; with 20 frames and curTop 205, (205-160)*20/90
            // = 10. Because curTop-frameStart stays below offset, the index stays below frameNum,
            // and at curTop >= headerHeight the image is left as it was.
            int frameIndex = (curTop - frameStart) * frameNum / offset;
            progressView.setImageDrawable(mPullDownDrawable.getFrame(frameIndex));
        }
    }

    /**
     * 刷新 header 的图片
     */
    private void refreshHeaderView() {
        // The search-only states keep whatever frame onHeadPositionChange last set.
        if (state == STATE_PULL_TO_SHOW_SEARCH_VIEW) {
            return;
        }
        if (state == STATE_PULL_TO_REFRESH) {
            return;
        }
        if (state == STATE_RELEASE_TO_REFRESH) {
            // Release-to-refresh holds the last pull-down frame.
            progressView.setImageDrawable(mPullDownDrawable.getFrame(mPullDownDrawable.getNumberOfFrames() - 1));
        }
        if (state == STATE_REFRESHING) {
            progressView.setImageDrawable(mLoadingFirstDrawable);
            mLoadingFirstDrawable.start();
            // The summed frame durations give the length of the one-shot first-loading animation,
            // after which the Handler swaps in the repeating one. The Handler binds to the calling
            // thread's Looper, which is the UI thread when this runs from a touch event.
            int duraction = 0;
            for (int i = 0; i < mLoadingFirstDrawable.getNumberOfFrames(); i++) {
                duraction += mLoadingFirstDrawable.getDuration(i);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.setImageDrawable(mLoadingRepeatDrawable);
                    mLoadingRepeatDrawable.start();
                }
            }, duraction);
        }
    }

    // 用于滑动

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each pass writes its current Y into the header's top padding;
        // the x values given to startScroll are never read.
        if (mScroller.computeScrollOffset()) {
            headerView.setPadding(0, mScroller.getCurrY(), 0, 0);
        }
    }
    /**
     * Left empty; the constructor registers this class through the overridden setOnScrollListener,
     * which hands it to the load-more controller.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    // 接口回调
    public interface OnRefreshListener {
        /**
         * Fires when a refresh starts, either from a release past the full header or from
         * showHeaderView. Nothing here closes the header afterward, so callers use hideHeaderView
         * or showSearchView when done.
         */
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                upY = (int) ev.getY();
                upX = (int) ev.getX();
                // Moves under 50 px on both axes count as taps and go straight to ListView, which
                // handles them as normal.
                if (Math.abs(upY - downY) < 50 && Math.abs(upX - downX) < 50){
                    return super.onTouchEvent(ev);
                }
                int distance = headerView.getPaddingTop();// 当前顶部的偏移值
                if (STATE_PULL_TO_SHOW_SEARCH_VIEW == state) {
                    // The visible search height is headerHeight - |distance|. With
                    // searchContainerHeight 100, headerHeight 250 and distance -200, 50 px show.
                    // Up to 25 px always hides, and under 75 px hides unless the last move went
                    // down (moveDiff > 0). Otherwise the header snaps to the search stop.
                    if (headerHeight - Math.abs(distance) <= searchContainerHeight * 0.25 || (headerHeight - Math.abs(distance) < searchContainerHeight * 0.75 && moveDiff <= 0)) { // 回到初始状态0
                        state = STATE_NONE;
                        mScroller.startScroll(0, distance, 0, -headerHeight - distance, DURATION);
                        postInvalidate();
                    } else {// 保持在显示search状态
                        state = STATE_PULL_TO_REFRESH;
                        mScroller.startScroll(0, distance, 0, -refreshHeight - distance, DURATION);
                        postInvalidate();
                    }
                    return true;
                }
                // Short of the full header, so the header springs back to padding -refreshHeight
                // and the state is unchanged.
                if (STATE_PULL_TO_REFRESH == state) {// 回弹到 显示search 位置
                    mScroller.startScroll(0, headerView.getPaddingTop(), 0, -refreshHeight - headerView.getPaddingTop(), DURATION);
                    postInvalidate();
                    return true;
                }
                // Scrolls to padding 0 and starts the refreshing animation before notifying the
                // listener.
                if (STATE_RELEASE_TO_REFRESH == state) {// 回弹到 刷新 位置并开始刷新
                    mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerView.getPaddingTop(), DURATION);
                    postInvalidate();
                    state = STATE_REFRESHING;
                    refreshHeaderView();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    return true;
                }
                // STATE_NONE and STATE_REFRESHING fall through to normal ListView handling.
                break;
            case MotionEvent.ACTION_DOWN:
                // Resetting lastMoveY here makes the first MOVE's moveDiff measure from the press
                // point.
                downY = lastMoveY = (int) ev.getY();
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                // Halving makes the header move half as far as the finger; for example, padding
                // -300, last y 400 and new y 420 give moveDiff 10 and paddingMargin -290.
                moveDiff = (moveY - lastMoveY) / 2;// 最后一次滑动位置与当前滑动位置的y轴偏移
                lastMoveY = moveY;
                diff = moveY - downY;
                int paddingMargin = headerView.getPaddingTop() + moveDiff;// 当前顶部偏移量
                // Runs on every move, even when the list is not at its top or the drag is not
                // taken over.
                onHeadPositionChange(paddingMargin);// 绘制头部图片
                // Pull handling applies only when the first row (the header) is showing and the
                // total drag since the press exceeds 50 px; otherwise ListView scrolls as usual.
                if (getFirstVisiblePosition() == 0 && Math.abs(diff) > 50) {
                    if (state == STATE_NONE) {
                        // From rest, only a downward drag starts a pull; an upward one goes to
                        // ListView.
                        if (diff > 0) {
                            state = STATE_PULL_TO_SHOW_SEARCH_VIEW;
                            headerView.setPadding(0, paddingMargin, 0, 0);
                            return true;
                        }
                    } else if (STATE_PULL_TO_SHOW_SEARCH_VIEW == state || STATE_PULL_TO_REFRESH == state || STATE_RELEASE_TO_REFRESH == state) {
                        // The new padding picks the state: 0 or above means the full header is
                        // reached, down to -refreshHeight shows the search stop, and anything
                        // lower is still revealing the search view.
                        if (paddingMargin >= 0) {
                            state = STATE_RELEASE_TO_REFRESH;
                        } else if (paddingMargin < 0 && Math.abs(paddingMargin) <= refreshHeight) {
                            state = STATE_PULL_TO_REFRESH;
                        } else if (paddingMargin < 0 && Math.abs(paddingMargin) > refreshHeight) {
                            state = STATE_PULL_TO_SHOW_SEARCH_VIEW;
                        } else if (paddingMargin == 0) {
                            state = STATE_NONE;
                            break;
                        }
                        if (saveState != state){
                            saveState = state;
                            refreshHeaderView();
                        }
                        // 滚动当前headerview
                        headerView.setPadding(0, paddingMargin, 0, 0);
                        // Consuming the event stops ListView from scrolling its rows while the
                        // header is being dragged.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener userScrollListener) {
        // Any outside scroll listener, including this view's own from the constructor, is stored
        // in the load-more controller rather than replacing the controller's listener.
        mLoadMoreController.userScrollListener = userScrollListener;
    }

    public View getSearchView() {
        return searchView;
    }
    /**
     * Returns the controller made in initFooterView, which already has a DefaultLoadingFooter set.
     */
    public ILoadMoreController getLoadMoreController() {
        return mLoadMoreController;
    }

}
