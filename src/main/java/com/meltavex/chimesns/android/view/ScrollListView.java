/*
 * A ListView that adds pull-to-refresh at the top and a load-more footer at the bottom. Dragging
 * from the first item moves a header through DONE, PULL_To_REFRESH and RELEASE_To_REFRESH by
 * changing its top padding. On release the header animates into full view (AUTO_FLING, then
 * REFRESHING) and the listener's onRefresh runs. The caller then calls refreshComplete or
 * refreshError, which animate the header out and return to DONE. The footer asks for onMore when
 * tapped or through onListViewBottomAndPullUp, and notifyLoadMoreComplete resets it. Touch code,
 * posted runnables and the animation runnable all share mCurrentState, headView's padding and
 * mCanRefleash.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull header is hidden by a top padding of minus headContentHeight and revealed by raising it
 * toward zero. Every header animation works by stepping that one padding value.
 */
@Deprecated
public class ScrollListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header stages are stored in mCurrentState as these small integers. AUTO_FLING is the stage
     * in which the header slides into full view before REFRESHING begins.
     */
    public static final int AUTO_FLING = 6;

    private static final int AUTO_FLING_ANIMATION_DURATION = 300;

    public static final String DEFAULT_THEME_PACKAGE_NAME = "com.meltavex.chimesns.android";

    public static final int DONE = 3;

    public static final int ERROR = 5;

    public static final int LOADING = 4;

    public static final int PULL_To_REFRESH = 1;

    /**
     * Finger movement is divided by RATIO before it moves the header, so a 200 px drag reveals 100
     * px of header.
     */
    private static final int RATIO = 2;

    public static final int REFRESHING = 2;

    public static final int RELEASE_To_REFRESH = 0;

    private static final int UPDATE_SUCCESS_ANIMATION_DURATION = 300;

    public int firstItemIndex;

    /**
     * Header content height, taken from Methods.dipToPx(50). The header's top padding runs from
     * minus this value (hidden) to zero (fully shown), and this value also scales animation
     * durations.
     */
    private int headContentHeight;
    /** Where the current pull started (y of the touch when the list was at its top). */
    private int startY;

    private ViewGroup headView;

    /**
     * Set once a touch sequence has recorded startY while the list is at its first item; cleared
     * on up or cancel.
     */
    private boolean isRecored;

    /**
     * Header offset at which the pull-down frames start to advance; it is set in initPullDownAnim.
     */
    private int mAnimStartHeight;

    /**
     * Header offset per pull-down frame; see the worked example in initPullDownAnim.
     */
    private float mAnimStepHeight;

    /**
     * Sum of all frame durations of the first loading animation. REFRESHING switches to the
     * repeating animation after this many milliseconds.
     */
    private int mOnceAnimDuration;
    
    private TextView mFooterTextView;
    
    /**
     * Set while a pull is moving the header. If the pull goes back to DONE within the same
     * gesture, later moves are consumed so the list does not scroll under the finger.
     */
    private boolean mIsOnInterceptTouchEvent;
    
    private ProgressBar mFooterLoadingView;
    
    private RelativeLayout mFooterView;

    private AnimationDrawable mLoadingFirstDrawable;

    private AnimationDrawable mLoadingRepeatDrawable;

    private OnPullDownListener mOnPullDownListener;

    private ImageView mProgressView;

    private AnimationDrawable mPullDownDrawable;

    /**
     * Frame count of mPullDownDrawable. Its last frame marks a pull that is far enough to refresh.
     */
    private int mPullDownFrameCount;

    /**
     * Read and written by touch handling and by posted runnables; init sets it to DONE.
     */
    public volatile int mCurrentState;
    
    private int mFooterPadding;
    
    private ViewGroup mEmptyFooterView;
    
    /**
     * Set when onMore is requested and cleared by the runnable that notifyLoadMoreComplete posts.
     * While it is set, a second request is blocked.
     */
    public boolean mIsFetchMoreing;
    
    private String TAG = "ScrollListView";

    private boolean mEnableAutoFetchMore; //是否自动获取更多元素

    /**
     * When set, reaching the first item in DONE starts a refresh without a pull, subject to
     * refreshExecuted.
     */
    private boolean mAutoRefresh = false;
 
    private PauseOnScrollListener pauseOnScrollListener;
    
    /**
     * setHideHeader clears this, and move events then skip all pull handling.
     */
    public boolean mIsShowRefreshing = true;

    /**
     * Armed when a refresh is triggered and consumed when the REFRESHING animation ends, so
     * onRefresh runs once per trigger.
     */
    public boolean mCanRefleash = false; //是否能够下拉刷新

    /**
     * When false, both touch methods hand events straight to ListView.
     */
    private boolean mIsRefreshable = true; //是否可以下拉刷新

    private Context mContext;
    
    private Button mFooterButtonView;

    /**
     * When true, pulling does not call setSelection(0).
     */
    private boolean isDisallowFastMoveToTop = false;

    /**
     * Set by executeAutoRefresh; checkAutoRefresh starts an automatic refresh only while this is
     * false.
     */
    public boolean refreshExecuted = false;

    /**
     * When true, every stage shows the repeating loading animation instead of the pull-down
     * frames.
     */
    private boolean useSimpleProgress = false;

    /**
     * When true, footer taps are ignored and notifyLoadMoreComplete shows the first of its two
     * texts.
     */
    Boolean mIsNoMoreComments = false;

    /**
     * Holds each view passed to either addHeaderView overload, including the pull header, so that
     * reLayoutEmptyView can measure them.
     */
    private List<View> mHeaderViewList = new ArrayList<View>();

    public ScrollListView(final Context context) {
        super(context);
        // Inflation and resource lookups in init use the application context rather than the
        // context passed in.
        mContext = context.getApplicationContext();
        init(mContext);
    }
    

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        init(attrs, mContext);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context.getApplicationContext();
        init(attrs, mContext);
    }

    /**
     * Sets the header image for a stage. For the animated stages it also moves the header padding.
     * REFRESHING and DONE store the new state only when their animation ends; AUTO_FLING stores it
     * at once and then chains into REFRESHING.
     */
    private void changeHeaderViewByState(final int state) {
        switch (state) {
            case RELEASE_To_REFRESH:
                new StringBuilder("RELEASE_To_REFRESH     ").append(this.useSimpleProgress);
                if (this.useSimpleProgress) {
                    this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                    this.mLoadingRepeatDrawable.start();
                }
                else {
                    // The last pull-down frame is the image that means releasing will refresh.
                    this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(this.mPullDownFrameCount - 1));
                }
                this.mCurrentState = state;
                return;

            case PULL_To_REFRESH:
                new StringBuilder("PULL_To_REFRESH     ").append(this.useSimpleProgress);
                if (this.useSimpleProgress) {
                    this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                    this.mLoadingRepeatDrawable.start();
                }
                else {
                    this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(0));
                }
                this.mCurrentState = state;
                return;

            case REFRESHING: // 头部下拉动画 正在刷新
                new StringBuilder("REFRESHING     ").append(this.useSimpleProgress);
                if (this.useSimpleProgress) {
                    this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                    this.mLoadingRepeatDrawable.start();
                }
                else {
                    this.mProgressView.setImageDrawable(this.mLoadingFirstDrawable);
                    this.mLoadingFirstDrawable.start();

                    // Once the first-pass animation has played for mOnceAnimDuration milliseconds,
                    // the repeating animation takes over.
                    this.mProgressView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            //refresh 的 head 动画 第一次执行完后改为 repeat 动画执行
                            ScrollListView.this.mProgressView.setImageDrawable(ScrollListView.this.mLoadingRepeatDrawable);
                            ScrollListView.this.mLoadingRepeatDrawable.start();
                        }

                    }, this.mOnceAnimDuration);

                }

                // The header animates from its current padding to 0. Only after that does the
                // state become REFRESHING, and onRefresh runs if mCanRefleash was armed. When
                // AUTO_FLING has already brought the padding to 0, the duration is 0 and the end
                // action follows at once.
                final UpdateSuccessAnimationRunnable refreshingAnimationRunnable = new UpdateSuccessAnimationRunnable();
                refreshingAnimationRunnable.start(this.headView.getPaddingTop(), 0, state);
                refreshingAnimationRunnable.endAction = new Runnable() {

                    @Override
                    public void run() {
                        ScrollListView.this.headView.setPadding(0, 0, 0, 0);
                        ScrollListView.this.mCurrentState = state;
                        if (ScrollListView.this.mCanRefleash) {
                            ScrollListView.this.mCanRefleash = false;
                            if (ScrollListView.this.mOnPullDownListener != null) {
                                ImageLoader.enabled = true;
                                ScrollListView.this.mOnPullDownListener.onRefresh();
                            }
                        }

                    }
                };
                this.headView.post(refreshingAnimationRunnable);

                return;

            case DONE:
                new StringBuilder("DONE     ").append(this.useSimpleProgress);
                this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                this.mLoadingRepeatDrawable.start();

                final UpdateSuccessAnimationRunnable finishingAnimationRunnable = new UpdateSuccessAnimationRunnable();
                // Animates the header padding back to minus headContentHeight, which hides the
                // header. The state becomes DONE only after that, and then an automatic refresh
                // may be checked again.
                finishingAnimationRunnable.start(this.headView.getPaddingTop(), -this.headContentHeight, state);

                finishingAnimationRunnable.endAction = new Runnable() {

                    @Override
                    public void run() {
                        ScrollListView.this.mCurrentState = state;
                        checkAutoRefresh(false);
                    }
                };

                // Both branches post the same hiding animation. Outside REFRESHING, the header
                // image is first reset to the repeating animation or to the last pull-down frame.
                if (this.mCurrentState == REFRESHING) {
                    this.headView.post(finishingAnimationRunnable);
                }
                else {
                    if (this.useSimpleProgress) {
                        this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                        this.mLoadingRepeatDrawable.start();
                    }
                    else {
                        this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(this.mPullDownFrameCount - 1));
                    }
                    this.headView.post(finishingAnimationRunnable);
                }

                return;

            case AUTO_FLING:// 下拉刷新动画
                new StringBuilder("AUTO_FLING     ").append(this.useSimpleProgress);
                
                if (this.useSimpleProgress) {
                    this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                    this.mLoadingRepeatDrawable.start();

                }
                else {
                    //设置普通下拉刷新图片
                    this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(this.mPullDownFrameCount - 1));
                    
                }
                // Setting the state here means move events are ignored while the header slides in,
                // because the move handler skips AUTO_FLING.
                this.mCurrentState = state;
                final UpdateSuccessAnimationRunnable decreaseHeightRunanable = new UpdateSuccessAnimationRunnable();
                decreaseHeightRunanable.start(this.headView.getPaddingTop(), 0, state);
                
                decreaseHeightRunanable.endAction = new Runnable() {

                    @Override
                    public void run() {
                        ScrollListView.this.changeHeaderViewByState(REFRESHING);
                    }

                };
                this.headView.post(decreaseHeightRunanable);

                return;

            // ERROR shows the header fully and at once, with no animation; onRefreshError moves to
            // DONE 300 ms later.
            case ERROR: // 进入刷新过程，出现错误
                new StringBuilder("ERROR     ").append(this.useSimpleProgress);
                this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                this.mLoadingRepeatDrawable.start();
                this.headView.setPadding(0, 0, 0, 0);
                this.mCurrentState = state;
                return;

            default:

                return;
        }
    }

    /**
     * Both branches test the same conditions. A refresh starts only at the first item, in DONE,
     * and while refreshExecuted is false.
     */
    private void checkAutoRefresh(final boolean isFromUser) {
        if (mAutoRefresh) {
            if (this.firstItemIndex == 0) {
                if (isFromUser) {
                    if (this.mCurrentState == DONE && !this.refreshExecuted) {
                        this.executeAutoRefresh();
                        Methods.logDebug(TAG, " 来自onScroll 执行自动刷新");
                    }
                }
                else if (!isFromUser) {
                    if (!this.refreshExecuted && this.mCurrentState == DONE) {
                        Methods.logDebug(TAG, " 来自动画结束 执行自动刷新");
                        this.executeAutoRefresh();
                    }
                }
            }
        }
    }

    /**
     * This sets the top padding to 0 at once, so the AUTO_FLING animation that follows has zero
     * length. That animation's final setPadding also resets the bottom padding to 0.
     */
    private void executeAutoRefresh() {
        this.headView.setPadding(0, 0, 0, this.headContentHeight);
        this.changeHeaderViewByState(AUTO_FLING);
        // Arming mCanRefleash after changeHeaderViewByState still works, because the chained
        // REFRESHING end action runs later from a posted runnable.
        this.mCanRefleash = true;
        this.refreshExecuted = true;
    }

    /**
     * Builds the hidden header and adds it before the footers, loads the animations, and starts in
     * DONE.
     */
    private void init(final Context context) {
        this.mFooterPadding = 0;

        this.setCacheColorHint(0);
        this.setFadingEdgeLength(0);
        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setScrollingCacheEnabled(false);

        this.headView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.scroll_view_pull_down_head, null);
        this.mProgressView = (ImageView) this.headView.findViewById(R.id.vc_0_0_1_newsfeed_refresh_progress);
        this.headContentHeight = Methods.dipToPx(50);
        // This must come after headContentHeight is set, because the frame step is derived from
        // it.
        this.initPullDownAnim();

        this.headView.setPadding(-100, this.headContentHeight * -1, 0, 0);
        this.headView.invalidate();
        // This goes through the overridden addHeaderView, so the pull header is the first entry of
        // mHeaderViewList.
        this.addHeaderView(this.headView, null, false);

        this.initFooterViewAndListView(context);

        this.mCurrentState = DONE;

        // super.setOnScrollListener bypasses the override, which makes pauseOnScrollListener the
        // list's scroll listener. Later calls to setOnScrollListener only hand the caller's
        // listener to it.
        this.pauseOnScrollListener = new PauseOnScrollListener(false, true);
        super.setOnScrollListener(this.pauseOnScrollListener);
    }

    private void init(final AttributeSet attrs, final Context context) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollOverListFooter);
        array.recycle();
        this.init(context);
    }

    /**
     * Adds two footers: first an empty-view holder that is not selectable, then the load-more
     * footer, which starts hidden.
     */
    private void initFooterViewAndListView(final Context context) {
        this.mEmptyFooterView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pulldown_listview_emptyview,
                this, false);
        this.addFooterView(this.mEmptyFooterView, null, false);

        this.mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_pulldown_footer, null);
        this.mFooterView.setBackgroundColor(this.getContext().getResources().getColor(R.color.news_feed_bg_color));
        this.mFooterTextView = (TextView) this.mFooterView.findViewById(R.id.pulldown_footer_text);
        this.mFooterLoadingView = (ProgressBar) this.mFooterView.findViewById(R.id.pulldown_footer_loading);

        // A tap does nothing when there are no more items or a fetch is already running. Otherwise
        // it marks a fetch as running, shows the spinner and the loading text, and calls onMore.
        this.mFooterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (ScrollListView.this.mIsNoMoreComments) {
                    return;
                }
                if (!ScrollListView.this.mIsFetchMoreing) {
                    ScrollListView.this.mIsFetchMoreing = true;
                    ScrollListView.this.mFooterLoadingView.setVisibility(View.VISIBLE);
                    ScrollListView.this.mFooterTextView.setText(ScrollListView.this.mContext.getResources()
                            .getString(R.string.load_more_item_layout_1));
                    if (ScrollListView.this.mOnPullDownListener != null) {
                        ScrollListView.this.mOnPullDownListener.onMore();
                    }
                }
            }
        });
        this.mFooterButtonView = (Button) this.mFooterView.findViewById(R.id.pulldown_footer_button);

        this.addFooterView(this.mFooterView);
        this.setHideFooter();
    }

    /**
     * Loads the three frame animations and derives the pull-step size and the first-pass duration.
     * Any exception is printed, and fields not yet assigned keep their defaults.
     */
    private void initPullDownAnim() {
        try {
            this.mPullDownDrawable = (AnimationDrawable) this.getContext().getResources()
                    .getDrawable(R.drawable.frame_animator_loading_header_pull);
            this.mLoadingFirstDrawable = (AnimationDrawable) this.getContext().getResources()
                    .getDrawable(R.drawable.frame_animator_loading_header_loading_first);
            this.mLoadingRepeatDrawable = (AnimationDrawable) this.getContext().getResources()
                    .getDrawable(R.drawable.frame_animator_loading_header_loading_repeat);

            this.mPullDownFrameCount = this.mPullDownDrawable.getNumberOfFrames();
            this.mAnimStartHeight = Methods.dipToPx(20);
            // For example, with headContentHeight 100 and 11 frames, the step is 100 × 0.4 / 10 =
            // 4, so all frames pass within about 40 px of header beyond mAnimStartHeight.
            this.mAnimStepHeight = this.headContentHeight * 0.4f * 1.0f / (this.mPullDownFrameCount - 1);

            final int firstDrawableFrameCount = this.mLoadingFirstDrawable.getNumberOfFrames();
            this.mOnceAnimDuration = 0;
            for (int i = 0; i < firstDrawableFrameCount; i++) {
                this.mOnceAnimDuration += this.mLoadingFirstDrawable.getDuration(i);
            }

            if (this.useSimpleProgress) {
                this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
                this.mLoadingRepeatDrawable.start();
            }
            else {
                this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(0));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } 
    }

    private void onRefreshComplete() {
        this.changeHeaderViewByState(DONE);
    }

    private void onRefreshError(final String error) {
        
        this.changeHeaderViewByState(ERROR);
        // The error state stays visible for 300 ms before the header is hidden through DONE.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                ScrollListView.this.changeHeaderViewByState(DONE);
            }
        }, 300);
    }
    
    @Override
    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // The view is recorded before it is added, so reLayoutEmptyView also sees headers that
        // callers add later.
        mHeaderViewList.add(v);
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        if (!this.mIsRefreshable) {
            return super.dispatchTouchEvent(ev);
        }

        // 坐标不全为0的ACTION_CANCEL 视为滑动停止
        if (ev.getAction() == MotionEvent.ACTION_CANCEL && (ev.getX() != 0 || ev.getY() != 0)) {
            if (pauseOnScrollListener != null && pauseOnScrollListener.getCustomListener() != null) {
                pauseOnScrollListener.getCustomListener().onScrollStateChanged(this,
                        OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Enabling calls setBottomPosition, which throws unless an adapter is set and number is at
     * least 0. Disabling resets the footer text and hides the spinner.
     */
    public void enableAutoFetchMore(final boolean isEnable, final int number) {
        if (isEnable) {
            this.setBottomPosition(number);
        }
        else {
            this.mFooterTextView.setText(mContext.getResources().getString(R.string.load_more_item_layout_1));
            this.mFooterLoadingView.setVisibility(View.GONE);
        }
        this.mEnableAutoFetchMore = isEnable;
    }

    public boolean isAutoRefresh() {
        return mAutoRefresh;
    }
    
    /**
     * Returns true when fewer items are visible than exist. Footers are removed from both counts.
     * For example, first 0, last 9, 2 footers and a count of 20 give 8 < 18, which is true.
     */
    public boolean isFillScreenItem() {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        return ((lastVisiblePosition - getFooterViewsCount() - firstVisiblePosition + 1) < (getCount() - getFooterViewsCount()));
    }

    public void notifyLoadMoreComplete() {
        this.notifyLoadMoreComplete(R.string.load_no_more_comments_item_layout_1, R.string.load_more_item_layout_1);
    }

    /**
     * The change is posted so that it runs on the UI thread. The footer shows langId when
     * mIsNoMoreComments is set and showToast otherwise.
     */
    public void notifyLoadMoreComplete(final int langId, final int showToast) {
        this.post(new Runnable() {

            @Override
            public void run() {
                ScrollListView.this.mIsFetchMoreing = false;
                ScrollListView.this.mFooterTextView.setVisibility(View.VISIBLE);
                ScrollListView.this.mFooterTextView.setText(ScrollListView.this.mIsNoMoreComments ? langId : showToast);
                ScrollListView.this.mFooterLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The repeating loading animation is restarted when the view is attached again while a
        // refresh is still running.
        if (this.mCurrentState == REFRESHING) {
            this.mProgressView.setImageDrawable(this.mLoadingRepeatDrawable);
            this.mLoadingRepeatDrawable.start();
        }
    }

    /**
     * The bottomPosition argument is not used. A fetch starts only when auto-fetch is on, none is
     * running, and the items overflow the screen. The method returns true when onMore was
     * requested.
     */
    public boolean onListViewBottomAndPullUp(final int bottomPosition) {
        if (this.mEnableAutoFetchMore && !this.mIsFetchMoreing) {
            if (this.isFillScreenItem()) {
                this.mIsFetchMoreing = true;
                mFooterLoadingView.setVisibility(View.VISIBLE);
                if (this.mOnPullDownListener != null) {
                    this.mOnPullDownListener.onMore();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // Stores the first visible position, which the touch handling and auto-refresh both use to
        // mean "at the top".
        this.firstItemIndex = firstVisibleItem;

        this.checkAutoRefresh(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Methods.logDebugWithTag(null, "onScrollStateChanged");
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int ow, final int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The empty view's height depends on the list's height, so it is laid out again whenever
        // the list's size changes.
        this.reLayoutEmptyView();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (!this.mIsRefreshable) {
            return super.onTouchEvent(event);
        }
        final int action = event.getAction();
        event.getRawY();
        // Long press is cancelled on every event that reaches this point, so a pull never turns
        // into a long click.
        cancelLongPress();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, a short pull (PULL_To_REFRESH) hides the header again. A full pull
                // (RELEASE_To_REFRESH) starts AUTO_FLING and arms mCanRefleash so that onRefresh
                // will run.
                if (this.mCurrentState != REFRESHING && this.mCurrentState != LOADING) {
                    if (this.mCurrentState == PULL_To_REFRESH) {
                        this.changeHeaderViewByState(DONE);
                    }
                    if (this.mCurrentState == RELEASE_To_REFRESH) {
                        this.changeHeaderViewByState(AUTO_FLING);
                        this.mCanRefleash = true;
                    }
                }

                this.mIsOnInterceptTouchEvent = false;
                this.isRecored = false;
                break;

            case MotionEvent.ACTION_DOWN:

                // The start point is recorded only at the first item, so a drag that begins lower
                // down moves the list rather than the header.
                if (this.firstItemIndex == 0 && !this.isRecored) {
                    this.isRecored = true;
                    this.startY = (int) event.getY();
                }
                this.mIsOnInterceptTouchEvent = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final int y = (int) event.getY();

                if (!this.mIsShowRefreshing) {
                    break;
                }
                if (!this.isRecored && this.firstItemIndex == 0) {
                    this.isRecored = true;
                    this.startY = y;
                }

                // While refreshing, failing or sliding in, moves are passed through without
                // changing the header.
                if (this.mCurrentState != REFRESHING && this.mCurrentState != ERROR &&
                        this.mCurrentState != AUTO_FLING) {
                    if (this.isRecored && this.mCurrentState != LOADING) {
                        if (this.mCurrentState == RELEASE_To_REFRESH) {
                            if (!this.isDisallowFastMoveToTop) {
                                this.setSelection(0);
                            }

                            // 往上推了推,还没推到header头部高度的时候
                            final int scrollDistance = (y - this.startY) / RATIO;
                            if (scrollDistance < this.headContentHeight && (y - this.startY) > 0) {
                                this.changeHeaderViewByState(PULL_To_REFRESH);

                            }
                            else if ((y - this.startY) <= 0) {// 一下子推到顶了
                                this.mCurrentState = DONE;
                                this.changeHeaderViewByState(DONE);
                            }
                        }
                        if (this.mCurrentState == PULL_To_REFRESH) {
                            if (!this.isDisallowFastMoveToTop) {
                                this.setSelection(0);
                            }

                            // 下拉到头部高度的时候
                            final int scrollDistance = (y - this.startY) / RATIO;
                            // For example, a drag of 200 px gives 100, which is at least
                            // headContentHeight 100, so the state becomes RELEASE_To_REFRESH.
                            if (scrollDistance >= this.headContentHeight) {
                                this.changeHeaderViewByState(RELEASE_To_REFRESH);

                            }
                            else

                            {// 上推到顶了
                                if ((y - this.startY) <= 0) {
                                    this.mCurrentState = DONE;
                                    this.changeHeaderViewByState(DONE);
                                }
                            }
                        }
                        if (this.mCurrentState == DONE) {
                            if ((y - this.startY) > 0) {
                                this.changeHeaderViewByState(PULL_To_REFRESH);
                            }
                        }

                        if (this.mCurrentState == PULL_To_REFRESH
                                || this.mCurrentState == RELEASE_To_REFRESH) {
                            this.mIsOnInterceptTouchEvent = true; // 在down时候记录isRecored为true

                            // Top padding is minus headContentHeight plus half the drag. With a
                            // height of 100, a drag of 120 px gives −40, and a drag of 200 px
                            // gives 0, where the header is fully shown.
                            this.headView.setPadding(0, -1 * this.headContentHeight + (y - this.startY) / RATIO, 0, 0);
                            int realOffset = (y - this.startY) / RATIO;
                            if (realOffset >= this.mAnimStartHeight && !this.useSimpleProgress) {
                                // For example, with mAnimStartHeight 20 and a step of 4, an offset
                                // of 40 selects frame (20 / 4) + 1 = 6. The index is clamped to
                                // the last frame, and reaching that frame also switches to
                                // RELEASE_To_REFRESH.
                                int targetFrameIndex = (int) ((realOffset - this.mAnimStartHeight) / this.mAnimStepHeight) + 1;
                                targetFrameIndex = targetFrameIndex >= this.mPullDownFrameCount ? this.mPullDownFrameCount - 1 :
                                        targetFrameIndex;
                                this.mProgressView.setImageDrawable(this.mPullDownDrawable.getFrame(targetFrameIndex));
                                if (targetFrameIndex == this.mPullDownFrameCount - 1) {
                                    this.changeHeaderViewByState(RELEASE_To_REFRESH);
                                }
                            }

                            return super.onTouchEvent(event);
                        }

                        if (this.mCurrentState == RELEASE_To_REFRESH) {
                            this.mIsOnInterceptTouchEvent = true;// 在down时候记录
                                                                 // isRecored为true
                            this.headView
                                    .setPadding(0, ((y - this.startY) / RATIO) - this.headContentHeight, 0, 0);

                            return true;
                        }

                        if (this.mIsOnInterceptTouchEvent && this.mCurrentState == DONE) {
                            return true;
                        }
                    }

                }
                if (this.getChildCount() == 0) {
                    
                    return super.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
                
            default:
                return super.onTouchEvent(event);
        }
        
        return super.onTouchEvent(event);
    }

    /**
     * Sizes the empty view inside its footer so that it fills the list height left below the other
     * headers, and pins it to the bottom. Without an empty view, the footer holder is collapsed.
     */
    public void reLayoutEmptyView() {
        View emptyView = this.mEmptyFooterView.getChildAt(0);
        
        //如果有放置emptyView的footerView
        if (emptyView != null) {
            this.mEmptyFooterView.removeAllViews();
            // emptyTipView 着底显示
            // 首先拿到除emptyTip以外的所有头部view的高度headersHeight 如果headersHeight<0 则高度设为0，不让负数影响最终页面布局的正确计算
            // 然后使用该listview的可用高度 除去以上headersHeight，最终得到emptyTip应该占得高度
            
            int headersHeight = 0;
            // AT_MOST with Integer.MAX_VALUE lets each header measure at the height it wants.
            int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST);
            for (int i = 0; i < mHeaderViewList.size(); i++) {
                View headerView = mHeaderViewList.get(i);
                // The pull header is skipped because its negative padding keeps it hidden.
                if (headerView.getVisibility() != View.GONE && headView != headerView) {
                    headerView.measure(measureSpec, measureSpec);
                    headersHeight +=
                            headerView.getMeasuredHeight() + headerView.getPaddingTop() + headerView.getPaddingBottom();
                }
            }

            headersHeight = headersHeight < 0 ? 0 : headersHeight;
            int emptyTipVisibleHeight = this.getHeight() - this.mEmptyFooterView.getPaddingTop() -
                    this.mEmptyFooterView.getPaddingBottom() - headersHeight;

            int placeholderSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            emptyView.measure(placeholderSpec, placeholderSpec);
            // For example, a height of 800, paddings of 0 and headers totalling 300 leave 500. The
            // empty view's own measured height is a floor: if it measured 600, 600 would be used.
            emptyTipVisibleHeight = Math.max(emptyTipVisibleHeight, emptyView.getMeasuredHeight());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    emptyTipVisibleHeight);
            params.gravity = Gravity.BOTTOM;
            emptyView.setLayoutParams(params);
            this.mEmptyFooterView.addView(emptyView);

        }
        else {//如果没有放置emptyView的Footerview
            final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) this.mEmptyFooterView.getLayoutParams();
            // The 0×0 params are set only when the current ones differ, which avoids asking for a
            // new layout on every size change.
            if (lp == null || lp.width != 0 || lp.height != 0) {
                this.mEmptyFooterView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            }
        }

    }
    
    public void refreshComplete() {
        // Hiding starts 500 ms later and is skipped while the error state is showing; the error
        // path hides the header itself.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ScrollListView.this.mCurrentState != ERROR) {
                    ScrollListView.this.onRefreshComplete();
                }
            }
        }, 500);
    }

    public void refreshError(final int erroId) {
        // Posted so that it runs on the UI thread. The resource id is resolved to a string before
        // onRefreshError is called.
        this.post(new Runnable() {

            @Override
            public void run() {
                ScrollListView.this.onRefreshError(ScrollListView.this.getResources().getString(erroId));

            }
        });
    }

    /** 列表未完整显示且不在顶部时,直接回到顶部
     * @param time
     * @param deltaY
     * @param firstVisiablePosition
     */
    public void returnTopByPosition(final int time, final int deltaY, final int firstVisiablePosition) {
        new StringBuilder("LastVisiablePosition ").append(this.getLastVisiblePosition())
                .append(" firstVisiablePosition ").append(this.getFirstVisiblePosition());
        // Jumps to the first item only when the list is not at the top and the item count is
        // greater than the visible span.
        if (getCount() > getLastVisiblePosition() - getFirstVisiblePosition() &&
                getFirstVisiblePosition() != 0) {
            setSelection(0);
        }
    }

    public void setAutoRefresh(final boolean autoRefresh) {
        this.mAutoRefresh = autoRefresh;
    }

    /**
     * This only validates its argument: it throws a NullPointerException without an adapter and an
     * IllegalArgumentException for a negative position.
     */
    public void setBottomPosition(final int bottomPosition) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        }

        if (bottomPosition < 0) {
            throw new IllegalArgumentException("Bottom position must > 0");
        }
    }

    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public void setHeadBg(final int bg) {
        this.headView.setBackgroundColor(this.mContext.getResources().getColor(bg));
    }

    /**
     * Besides hiding the footer, this turns auto-fetch off. The large negative top padding keeps
     * the footer's content out of view.
     */
    public void setHideFooter() {
        this.mFooterView.setVisibility(View.GONE);
        this.mFooterTextView.setVisibility(View.INVISIBLE);
        this.mFooterLoadingView.setVisibility(View.GONE);
        enableAutoFetchMore(false, 1);
        this.mFooterView.setPadding(0, -10000, 0, 0);
    }

    public void setHideHeader() {
        this.mIsShowRefreshing = false;
    }

    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.mOnPullDownListener = onPullDownListener;
    }

    @Override
    public void setOnScrollListener(final OnScrollListener scrollListener) {
        if (pauseOnScrollListener == null) {
            pauseOnScrollListener = new PauseOnScrollListener(true, true, scrollListener);
            super.setOnScrollListener(pauseOnScrollListener);
        } else {
            pauseOnScrollListener.setCustomListener(scrollListener);
        }
    }

    /**
     * Shows the footer ready to load more and clears mIsNoMoreComments. Because
     * enableAutoFetchMore(true, 1) is called, an adapter must already be set.
     */
    public void setShowFooter() {
        this.mFooterView.setVisibility(View.VISIBLE);
        this.mFooterView.findViewById(R.id.pulldown_footer_layout).setVisibility(View.VISIBLE);
        this.mFooterButtonView.setVisibility(View.GONE);
        this.mFooterTextView.setVisibility(View.VISIBLE);
        this.mFooterTextView.setText(this.mContext.getResources().getString(R.string.load_more_item_layout_1));
        this.mFooterLoadingView.setVisibility(View.GONE);
        this.enableAutoFetchMore(true, 1);
        this.mFooterView.setPadding(this.mFooterPadding, this.mFooterPadding, this.mFooterPadding, this.mFooterPadding);
        this.mIsNoMoreComments = false;
    }

    public void setUseSimpleProgress(boolean isSimpleProgress) {
        this.useSimpleProgress = isSimpleProgress;
    }

    public void update2RefreshStatus() {
        // A refresh can be forced only from DONE; during any other stage the call is ignored.
        if (mCurrentState != DONE) {
            return;
        }
        setSelection(0);
        mCanRefleash = true;
        changeHeaderViewByState(AUTO_FLING);
    }

    public interface OnPullDownListener {
        void onMore();

        void onRefresh();
    }

    /**
     * Animates the header's top padding from startHeight to endHeight with deceleration. It
     * re-posts itself to the header until the duration has passed, then posts endAction to the
     * list.
     */
    class UpdateSuccessAnimationRunnable implements Runnable {

        Runnable endAction;
        int endHeight;
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.0f);
        boolean started;
        int startHeight;
        long startTime;
        int targetState;
        int duration;

        public final void start(int startHeight, int endHeight, int targetState) {
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration scales with distance, at 300 ms per headContentHeight, and is capped at
            // 300 ms. With a height of 100, moving from 50 to 0 takes 150 ms, and moving from 250
            // to 0 is capped at 300 ms.
            this.duration = (Math.abs(this.startHeight - this.endHeight) * UPDATE_SUCCESS_ANIMATION_DURATION) / headContentHeight;
            this.duration = this.duration > UPDATE_SUCCESS_ANIMATION_DURATION ? UPDATE_SUCCESS_ANIMATION_DURATION :
                    this.duration;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // The clock starts when the posted runnable first runs, not when start is called.
            if (!started) {
                startTime = System.currentTimeMillis();
                started = true;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < duration) {
                float factor = interpolator.getInterpolation(((float) elapsed) / duration);

                if (targetState == DONE) {
                    int currentState = mCurrentState;
                }

                if (targetState == AUTO_FLING && mCurrentState != ERROR) {
                    String currentThemeName = RenrenApplication.getContext()
                            .getSharedPreferences("CorrectThemeSetting", Context.MODE_PRIVATE).getString("ThemeName", DEFAULT_THEME_PACKAGE_NAME);
                    
                    if (!currentThemeName.equals(DEFAULT_THEME_PACKAGE_NAME)) {
                        currentThemeName.equals(DEFAULT_THEME_PACKAGE_NAME);
                    }
                }
                // Padding moves by the interpolated fraction of the distance. For example, from
                // −100 to 0 with a factor of 0.5, the padding becomes −50. A factor of 0 leaves
                // the padding unchanged.
                if (factor != 0) {
                    
                    headView.setPadding(0, startHeight - (int) ((startHeight - endHeight) * factor), 0, 0);
                }
                headView.post(this);
            }
            else {
                // The end padding is set exactly, so rounding during the frames cannot leave the
                // header slightly off.
                headView.setPadding(0, endHeight, 0, 0);
                if (endAction != null) {
                    ScrollListView.this.post(endAction);
                }
            }
        }
    }
}
