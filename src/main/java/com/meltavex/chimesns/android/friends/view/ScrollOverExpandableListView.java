/*
 * Makes an ExpandableListView with a pull-down refresh header and a load-more footer. onTouchEvent
 * turns a vertical drag at the top of the list into header top padding and moves mCurrentState
 * between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH. Releasing past the threshold goes through
 * AUTO_FLING into REFRESHING, which calls the listener's onRefresh once; refreshComplete or
 * refreshError later return the header to DONE. changeHeaderViewByState updates the tip text and
 * progress views, and animates the padding with UpdateSuccessAnimationRunnable, which reposts
 * itself on the header frame by frame. Scroll events reach a PauseOnScrollListener that wraps any
 * caller's listener, and a filler footer is sized to the height left under the recorded headers.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.PauseOnScrollListener;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ScrollOverExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Animates the header's top padding from startHeight to endHeight. It reposts itself on the
	 * header until the duration has passed, then sets the end padding exactly and posts onFinish
	 * on the list.
	 */
	class UpdateSuccessAnimationRunnable implements Runnable {

		DecelerateInterpolator interpolator = new DecelerateInterpolator (1.0f);
		int startHeight;
		int endHeight;
		int targetState;
		long startTime;
		/**
		 * The clock starts on the first run, not in animateTo, so time spent waiting in the
		 * message queue before the first frame is not counted.
		 */
		boolean hasStarted;
		int duration;
		Runnable onFinish;

		/**
		 * Duration scales with distance relative to headContentHeight and is capped at 350 ms.
		 * With headContentHeight 150, a 75 px move takes 175 ms and a 300 px move is capped at 350
		 * ms. Equal heights give duration 0, so the first run jumps straight to the end.
		 * headContentHeight must be non-zero before this is called.
		 */
		public void animateTo(int startHeight, int endHeight, int targetState) {
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			this.duration = (Math.abs(this.startHeight - this.endHeight)
					* UPDATE_SUCCESS_ANIMATION_DURATION) / headContentHeight;
			this.duration = this.duration > UPDATE_SUCCESS_ANIMATION_DURATION
					? UPDATE_SUCCESS_ANIMATION_DURATION : duration;
			this.targetState = targetState;
		}

		@Override
		public void run() {
			if (!hasStarted) {
				startTime = System.currentTimeMillis();
				hasStarted = true;
			}
			long passedTime = System.currentTimeMillis() - startTime;
			if (passedTime < duration) {
				float percent = ((float) passedTime) / duration;
				percent = interpolator.getInterpolation(percent);
				// Fade-out frames run only while collapsing to DONE from a state other than ERROR.
				// The index formula reaches the last frame halfway through the interpolated
				// progress. With 10 frames, percent 0.3 gives index 5 and percent 0.5 gives 9,
				// after which the index stays clamped.
				if (targetState == DONE
						&& mCurrentState != ERROR
						&& mFadeOutAnimDrawable != null) {
					int frameCount = mFadeOutAnimDrawable.getNumberOfFrames();
					int index = (int)(frameCount * percent * 2) - 1;
					index = index > frameCount - 1 ? frameCount - 1 : index;
					index = index < 0 ? 0 : index;

					if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
						mProgressView.setImageDrawable(mFadeOutAnimDrawable
								.getFrame(index));
					}
				}
				// On the first frame percent is 0, so the padding is left as it is.
				if (percent != 0) {
					// Linear blend of the two heights. Start -100, end -250 and percent 0.5 give
					// -100 - 75 = -175.
					int curHeight = startHeight
							- (int) ((startHeight - endHeight) * percent);
					headView.setPadding(0, curHeight, 0, 0);
				}
				headView.post(this);
			} else {
				// Setting endHeight exactly removes any rounding left by the last interpolated
				// frame.
				headView.setPadding(0, endHeight, 0, 0);
				if (onFinish != null) {
					post(onFinish);
				}
			}
		}

	}

	public static int PROGRESS_STYLE_ANI = 2;

	private static final int UPDATE_SUCCESS_ANIMATION_DURATION = 350;

	private static final int START_PULL_DEVIATION = 50;

	private ViewGroup headView;
	private ImageView mProgressView;

	private TextView mTipsText;

	/**
	 * True once startY has been captured for the current gesture. It is cleared on UP or CANCEL.
	 */
	private boolean isRecored;

	/**
	 * Pixel height of the visible header content. The drag distance, divided by RATIO, must reach
	 * this value to arm a refresh, and the REFRESHING position shows exactly this much of the
	 * header.
	 */
	private int headContentHeight;

	private int startY;

	/**
	 * Index of the first visible row. A pull is only started while this is 0, so it must be kept
	 * current through onScroll or setFirstItemIndex.
	 */
	private int firstItemIndex;

	/**
	 * Example: a 200 px finger drag moves the header padding by 100 px.
	 */
	private static final int RATIO = 2;// 实际的padding的距离与界面上偏移距离的比例

	private LayoutInflater inflater;

	private ProgressBar autoRefreshProgress;

	/**
	 * Header state values stored in mCurrentState and switched on in changeHeaderViewByState.
	 */
	private static final int RELEASE_To_REFRESH = 0;

	private static final int PULL_To_REFRESH = 1;

	private static final int REFRESHING = 2;

	private static final int DONE = 3;

	private static final int LOADING = 4;

	private static final int ERROR = 5;

	private static final int AUTO_FLING = 6;

	/**
	 * When false, ACTION_MOVE skips all pull handling and the list just scrolls.
	 */
	public boolean mIsShowRefreshing = true;

	/**
	 * Set on release from RELEASE_To_REFRESH. REFRESHING's finish callback clears it, so onRefresh
	 * fires once per release.
	 */
	public boolean mCanRefleash = false;

	public static int PROGRESS_STYLE_SIMPLE = 1;

	public static int PROGRESS_STYLE_TEXT = 3;

	private int mUseProgressStyle = PROGRESS_STYLE_TEXT;

	/**
	 * Volatile because the posted runnables and the touch handler both read and write it.
	 */
	private volatile int mCurrentState;

	/**
	 * Filler footer whose single child reLayoutEmptyView stretches to fill the list height under
	 * the headers.
	 */
	private ViewGroup mEmptyFooterView;

	private RelativeLayout mFooterView;

	private TextView mFooterTextView;

	private ProgressBar mFooterLoadingView;

	/**
	 * Prevents a second onMore while one is pending. Only notifyLoadMoreComplete clears it.
	 */
	public boolean mIsFetchMoreing;

	private boolean mEnableAutoFetchMore;

	private int mBottomPosition;

	private int mLastY;

	private boolean mIsPullUpDone;

	private int mFooterPadding;

	private ScrollListView.OnPullDownListener mOnPullDownListener;

	private AnimationDrawable mOnceAnimDrawable;
	private AnimationDrawable mRepeatAnimDrawable;
	private AnimationDrawable mFadeOutAnimDrawable;
	private RotateAnimation mRotateAnim;
	private AnimationDrawable mPulldownDrawable;
	private Drawable mPullDownDrawable, mSifangDrawable;

	/**
	 * These three fields map the pull distance to a frame of mPulldownDrawable; initPullDownAnim
	 * derives them from headContentHeight.
	 */
	private int mAnimStartHeight;
	private float mAnimStepHeight;
	private int mPullDownFrameCount;

	/**
	 * Total length of one play of mOnceAnimDrawable. REFRESHING waits this long before switching
	 * to the repeating animation.
	 */
	private int mOnceAnimDuration;
	/**
	 * True when the repeat drawable has a single frame. That frame is then spun with mRotateAnim
	 * instead of playing the drawable.
	 */
	private boolean mIsSimpleRepeat;

	/**
	 * The only listener registered with the superclass; a listener passed to setOnScrollListener
	 * is nested inside it.
	 */
	private PauseOnScrollListener pauseOnScrollListener;

	private boolean isBack;

	/**
	 * Full header height (250 dp). A top padding of -headViewBGH hides it completely, and
	 * -headViewBGH + headContentHeight shows just its content.
	 */
	private int headViewBGH;

	/**
	 * When false, both touch methods pass every event straight to the superclass.
	 */
	private boolean mIsRefreshable = true;
	private float mMotionDownLastY;
	private Context mContext;
	private long startime;

	// 记录添加的Header View，用于计算空Footer View的高度
	private List<View> mHeaderViewList = new ArrayList<View>();

	/**
	 * Set while the header is being dragged. A later move in DONE during the same gesture is then
	 * consumed instead of scrolling the list.
	 */
	private boolean mIsOnInterceptTouchEvent;

	public ScrollOverExpandableListView(Context context,AttributeSet attrs){
		super(context, attrs);
		// mContext is assigned before init because init reads the header height and drawables
		// through it.
		mContext = RenrenApplication.getContext();
		init(context);
	}

	public ScrollOverExpandableListView(Context context) {
		super(context);
		mContext = context.getApplicationContext();
		init(context);
	}

	public ScrollOverExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context.getApplicationContext();
		init(context);
	}

	/**
	 * Central state switch: each case picks which of the tip text, spinner and image are visible
	 * for the current progress style. REFRESHING records the new state only when its padding
	 * animation finishes, so mCurrentState still holds the previous state while that animation
	 * runs. AUTO_FLING and DONE are the other animated cases.
	 */
	private void changeHeaderViewByState(final int state) {
		switch (state) {
			case RELEASE_To_REFRESH :
				if (mUseProgressStyle == PROGRESS_STYLE_TEXT) {
					mTipsText.setText(getContext().getResources().getString(R.string.release_to_refresh));
					mTipsText.setVisibility(View.VISIBLE);

					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.setImageDrawable(mSifangDrawable);
				} else if (mUseProgressStyle == PROGRESS_STYLE_SIMPLE) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.VISIBLE);
					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					// In the animated style, release shows the last pull frame, the same frame
					// that triggers this state during a drag.
					mProgressView.setImageDrawable(mPulldownDrawable
							.getFrame(mPullDownFrameCount - 1));
				}
				mCurrentState = state;
				break;

			case PULL_To_REFRESH :
				mTipsText.setText(mContext.getResources().getString(R.string.pull_to_refresh));
				if (mUseProgressStyle == PROGRESS_STYLE_TEXT) {
					mTipsText.setVisibility(View.VISIBLE);
					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.setImageDrawable(mPullDownDrawable);
				} else if (mUseProgressStyle == PROGRESS_STYLE_SIMPLE) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.VISIBLE);
					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
					mTipsText.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					autoRefreshProgress.setVisibility(View.GONE);
				}
				mCurrentState = state;
				break;
			case REFRESHING :
				mTipsText.setText(getContext().getResources().getString(R.string.refreshing));
				if (mUseProgressStyle == PROGRESS_STYLE_TEXT) {
					mTipsText.setVisibility(View.VISIBLE);

					autoRefreshProgress.setVisibility(View.VISIBLE);
					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_SIMPLE) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.VISIBLE);

					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.setImageDrawable(mOnceAnimDrawable);
					// Stopping first makes start replay the one-shot animation from frame 0. The
					// delayed task then hands over to the looping animation once it has played.
					mOnceAnimDrawable.stop();
					mOnceAnimDrawable.start();

					mProgressView.postDelayed(new Runnable() {
						@Override
						public void run() {
							startRepeatAnim(state);
						}
					}, mOnceAnimDuration);
				}
				// Target padding leaves headContentHeight px of the header visible. With
				// headViewBGH 500 and headContentHeight 150, the target is -350.
				UpdateSuccessAnimationRunnable updater = new UpdateSuccessAnimationRunnable ();
				updater.animateTo(headView.getPaddingTop(), -headViewBGH
						+ headContentHeight, REFRESHING);
				updater.onFinish = new Runnable() {

					@Override
					public void run() {
						headView.setPadding(0, -headViewBGH
								+ headContentHeight, 0, 0);
						mCurrentState = state;
						// ImageLoader.enabled is switched on before the listener loads new data.
						if (mCanRefleash) {
							mCanRefleash = false;
							if (mOnPullDownListener != null) {
								ImageLoader.enabled = true;
								mOnPullDownListener.onRefresh();
							}
						}
					}
				};
				headView.post(updater);
				break;
			case DONE :
				mTipsText.setText(mContext.getResources().getString(R.string.refresh_done));
				if (mUseProgressStyle == PROGRESS_STYLE_TEXT) {
					mTipsText.setVisibility(View.VISIBLE);
					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.setImageDrawable(mPullDownDrawable);
				} else if (mUseProgressStyle == PROGRESS_STYLE_SIMPLE) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.VISIBLE);
					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
					mTipsText.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					autoRefreshProgress.setVisibility(View.GONE);
				}

				// A running rotation must be cancelled, or the spinner keeps turning after the
				// header hides.
				if (mIsSimpleRepeat) {
					mRotateAnim.cancel();
					mRotateAnim.reset();
				}
				UpdateSuccessAnimationRunnable updater2 = new UpdateSuccessAnimationRunnable ();
				// Collapses the header to -headViewBGH, which hides it fully.
				updater2.animateTo(headView.getPaddingTop(), -headViewBGH, DONE);
				updater2.onFinish = new Runnable() {

					@Override
					public void run() {
						mCurrentState = state;
						if (mFadeOutAnimDrawable != null) {
							if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
								mProgressView
										.setImageDrawable(mPulldownDrawable
												.getFrame(0));
							}
						}
					}
				};
				// Both branches post the same collapse. Coming from REFRESHING with a fade-out
				// drawable, the runnable plays fade-out frames and resets to frame 0 in onFinish.
				// Otherwise frame 0 is set at once.
				if (mFadeOutAnimDrawable != null && mCurrentState == REFRESHING) {
					headView.post(updater2);
				} else {
					if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
						mProgressView.setImageDrawable(mPulldownDrawable
								.getFrame(0));
					}
					headView.post(updater2);
				}
				break;
			case ERROR :
				mTipsText.setText(mContext.getResources().getString(R.string.refresh_done));
				mProgressView.setVisibility(View.GONE);
				mTipsText.setVisibility(View.VISIBLE);
				if (mIsSimpleRepeat) {
					mRotateAnim.cancel();
					mRotateAnim.reset();
				} else {
					mRepeatAnimDrawable.stop();
				}
				mProgressView.setImageDrawable(null);
				// No animation: the header stays at the refreshing position until onRefreshError's
				// delayed DONE collapses it.
				headView.setPadding(0, -headViewBGH + headContentHeight, 0, 0);
				mCurrentState = state;
				break;
			case AUTO_FLING :
				mTipsText.setText(getContext().getResources().getString(R.string.refreshing));
				if (mUseProgressStyle == PROGRESS_STYLE_TEXT) {
					mTipsText.setVisibility(View.VISIBLE);

					autoRefreshProgress.setVisibility(View.VISIBLE);
					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_SIMPLE) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.VISIBLE);

					mProgressView.setVisibility(View.GONE);
				} else if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
					mTipsText.setVisibility(View.GONE);
					autoRefreshProgress.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
				}

				// Recorded immediately so ACTION_MOVE ignores further drags while the header
				// settles.
				mCurrentState = state;
				UpdateSuccessAnimationRunnable updater3 = new UpdateSuccessAnimationRunnable ();
				updater3.animateTo(headView.getPaddingTop(), -headViewBGH
						+ headContentHeight, AUTO_FLING);
				// At this point the padding already equals REFRESHING's target, so REFRESHING's
				// own animation has duration 0 and finishes on its first frame.
				updater3.onFinish = new Runnable() {

					@Override
					public void run() {
						changeHeaderViewByState(REFRESHING);
					}
				};
				headView.post(updater3);
				break;
		}
	}

	/**
	 * Order matters here. The header views must exist before initPullDownAnim writes to
	 * mProgressView and mTipsText, and headContentHeight must be read before it, because the frame
	 * mapping derives from it.
	 */
	private void init(Context context) {
		mBottomPosition = 0;

		setCacheColorHint(0);

		setFadingEdgeLength(0);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setScrollingCacheEnabled(false);

		// 初始化头部View的参数
		inflater = LayoutInflater.from(RenrenApplication.getContext());

		headView = (ViewGroup) inflater.inflate(
				R.layout.newsfeed_listview_pull_down_head, null);
		mProgressView = (ImageView) headView
				.findViewById(R.id.vc_0_0_1_newsfeed_refresh_progress);
		mTipsText = (TextView) headView
				.findViewById(R.id.vc_0_0_1_newsfeed_tips);
		autoRefreshProgress = (ProgressBar) headView
				.findViewById(R.id.auto_refresh_progress);

		headContentHeight = mContext.getResources( )
				.getDimensionPixelSize(
						R.dimen.vc_0_0_1_newsfeed_refresh_head_height);
		// 初始化下拉刷新的动画
		initPullDownAnim();
		headViewBGH = Methods.dipToPx(250);
		initPullDownAnim();
		mPullDownDrawable = mContext.getResources().getDrawable(
				R.drawable.shuaxin_ic_xiala);
		mSifangDrawable = mContext.getResources().getDrawable(
				R.drawable.shuaxin_ic_shifang);

		// The negative top padding starts the header fully hidden above the first row.
		headView.setPadding(-100, headViewBGH * -1, 0, 0);
		headView.invalidate();
		// Goes through the override, so the header is also recorded in mHeaderViewList.
		addHeaderView(headView, null, false);
		initFooterViewAndListView(RenrenApplication.getContext());
		mCurrentState = DONE;
		pauseOnScrollListener = new PauseOnScrollListener(true, true);
		// Calls the superclass directly. The override would find the wrapper already set and nest
		// it inside itself as its own custom listener.
		super.setOnScrollListener(pauseOnScrollListener);
		mTipsText.setVisibility(View.GONE);
	}

	/**
	 * 在列表底部添加一个空的Footer View和加载更多的Footer View
	 * 
	 * @param context
	 */
	private void initFooterViewAndListView(Context context) {
		// The filler footer is added before the load-more footer, so it sits above it.
		mEmptyFooterView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.pulldown_listview_emptyview, this, false);
		addFooterView(mEmptyFooterView, null, false);

		mFooterPadding = 0;
		mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.common_pulldown_footer, null);
		mFooterView.setBackgroundColor(getResources().getColor(R.color.news_feed_bg_color));
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pulldown_footer_text);

		mFooterLoadingView = (ProgressBar) mFooterView
				.findViewById(R.id.pulldown_footer_loading);
		// A click starts a load only when none is pending. mOnPullDownListener is used without a
		// null check, so it must be set before the footer can be clicked.
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mIsFetchMoreing) {
					mIsFetchMoreing = true;
					mFooterLoadingView.setVisibility(View.VISIBLE);
					mOnPullDownListener.onMore();
				}
			}
		});

		addFooterView(mFooterView);
		setHideFooter();
	}

	/**
	 * 初始化下拉拉放手刷新两种状态图片动画播放管理类
	 */
	private void initPullDownAnim() {
		// Any exception, such as a drawable that is not an AnimationDrawable, is printed and
		// swallowed, and fields not yet assigned keep their earlier values.
		try {
			mPulldownDrawable = (AnimationDrawable) getResources().getDrawable(
					R.drawable.vc_0_0_1_newsfeed_loading_anim_pull);
			mOnceAnimDrawable = (AnimationDrawable) getResources().getDrawable(
					R.drawable.vc_0_0_1_newsfeed_loading_anim_once);
			mRepeatAnimDrawable = (AnimationDrawable) getResources()
					.getDrawable(R.drawable.vc_0_0_1_newsfeed_loading_anim_repeat);
			mFadeOutAnimDrawable = (AnimationDrawable) getResources()
					.getDrawable(R.drawable.vc_0_0_1_newsfeed_loading_anim_fade_out);
			if (mRepeatAnimDrawable.getNumberOfFrames() == 1) {
				mRotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(
						mContext, R.anim.vc_0_0_1_newsfeed_loading_rotate);
				mIsSimpleRepeat = true;
			}

			if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
				mProgressView.setImageDrawable(mPulldownDrawable.getFrame(0));
			}
			mTipsText.setText(mContext.getResources().getString(R.string.pull_to_refresh));

			mPullDownFrameCount = mPulldownDrawable.getNumberOfFrames();

			// The pull animation starts at 60% of the content height, rounded. With
			// headContentHeight 150 and 10 frames, the start is 90 and each step is 60/9 ≈ 6.67
			// px.
			mAnimStartHeight = (int) (headContentHeight * 0.6f + 0.5);
			mAnimStepHeight = (headContentHeight - mAnimStartHeight)
					* 1.f / (mPullDownFrameCount - 1);

			// Example: five frames of 80 ms give a 400 ms delay before the repeat animation.
			int onceAnimFrameCount = mOnceAnimDrawable.getNumberOfFrames();
			mOnceAnimDuration = 0;
			for (int i = 0; i < onceAnimFrameCount; i++) {
				mOnceAnimDuration += mOnceAnimDrawable.getDuration(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前listview满屏
	 * 
	 * @return
	 */
	private boolean isFillScreenItem() {
		// True when more non-footer rows exist than are visible. Example: first 0, last 12 and 2
		// footers give 11 visible; getCount 30 gives 28 rows, so it returns true.
		int firstPosition = getFirstVisiblePosition();
		int count = getLastVisiblePosition() - getFooterViewsCount()
				- firstPosition + 1;
		int itemCount = getCount() - getFooterViewsCount();
		if (count < itemCount) {
			return true;
		}
		return false;
	}

	private void onRefreshComplete() {
		changeHeaderViewByState(DONE);
	}

	/**
	 * Shows ERROR, then collapses to DONE after 2000 ms.
	 */
	private void onRefreshError(String errMsg) {
		mTipsText.setText(errMsg);
		changeHeaderViewByState(ERROR);
		postDelayed(new Runnable() {

			@Override
			public void run() {
				changeHeaderViewByState(DONE);
			}
		}, 2000);
	}

	/**
	 * Only acts for REFRESHING, so a call with any other state leaves the image as it is.
	 */
	private void startRepeatAnim(int state) {
		if (state == REFRESHING) {
			if (mIsSimpleRepeat) {
				mProgressView.setImageDrawable(mRepeatAnimDrawable.getFrame(0));
				mProgressView.startAnimation(mRotateAnim);
			} else {
				mProgressView.setImageDrawable(mRepeatAnimDrawable);
				mRepeatAnimDrawable.stop();
				mRepeatAnimDrawable.start();
			}
		}
	}

	/**
	 * 替换底部空View的内容
	 * 
	 * @param view
	 */
	public void addEmptyViewToFooterView(View view) {
		// Reuses the old child's layout params, which hold the height computed in
		// reLayoutEmptyView, and notifies the adapter so the list re-lays out the footer.
		View oldChild = mEmptyFooterView.getChildAt(0);
		if (oldChild != null) {
			ViewGroup.LayoutParams lp = oldChild.getLayoutParams();
			if (lp != null) {
				view.setLayoutParams(lp);
			}
		}
		mEmptyFooterView.removeAllViews();
		mEmptyFooterView.addView(view);
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}

	}

	@Override
	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		mHeaderViewList.add(v);
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mIsRefreshable) {
			return super.dispatchTouchEvent(ev);
		}
		// A cancelled gesture with real coordinates reports SCROLL_STATE_IDLE to the caller's
		// scroll listener.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (ev.getX() != 0 || ev.getY() != 0) {
				if (pauseOnScrollListener != null
						&& pauseOnScrollListener.getCustomListener() != null) {
					pauseOnScrollListener.getCustomListener()
							.onScrollStateChanged(this, SCROLL_STATE_IDLE);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Enabling goes through setBottomPosition, which throws without an adapter. The flag is
	 * assigned afterwards, so a throw leaves it unchanged. Disabling resets the footer to its
	 * load-more text.
	 */
	public void enableAutoFetchMore(boolean enable, int firstVisiablePosition) {
		if (enable) {
			setBottomPosition(firstVisiablePosition);
		} else {
			mFooterTextView.setTextColor(mContext.getResources().getColor(
					R.color.load_more_button_blue));
			mFooterTextView
					.setText(mContext.getResources().getString(R.string.load_more_item_layout_1));
			mFooterLoadingView.setVisibility(View.GONE);
		}
		mEnableAutoFetchMore = enable;
	}

	public int getCurState() {
		return mCurrentState;
	}

	public void notifyLoadMoreComplete() {
		// Posted so the footer views are updated on the UI thread whatever thread calls this.
		post(new Runnable() {
			@Override
			public void run() {
				mIsFetchMoreing = false;
				mFooterTextView.setVisibility(View.VISIBLE);
				mFooterTextView.setText(mContext.getResources().getString(R.string.load_more_item_layout_1));
				mFooterLoadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the rotation when the view is reattached during a refresh.
		if (mIsSimpleRepeat) {
			startRepeatAnim(mCurrentState);
		}
	}

	/**
	 * The argument is ignored. This starts a load only when auto fetch is on, no load is pending
	 * and the list overflows the screen, and returns whether it did.
	 */
	public boolean onListViewBottomAndPullUp(int arg0) {
		if (mEnableAutoFetchMore && !mIsFetchMoreing) {
			if (isFillScreenItem()) {
				mIsFetchMoreing = true;
				mFooterTextView.setVisibility(View.INVISIBLE);
				mFooterLoadingView.setVisibility(View.VISIBLE);
				mOnPullDownListener.onMore();
				return true;
			}
		}
		return false;
	}

	public void onPullDownThemeChange() {
		initPullDownAnim();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Methods.logDebugWithTag(null, "onScroll");
		// Keeps the index that gates pull recording current.
		this.firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Methods.logDebugWithTag(null, "onScrollStateChanged");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new height changes how much space the filler footer must take up.
		reLayoutEmptyView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsRefreshable) {
			return super.onTouchEvent(event);
		}
		final int action = event.getAction();
		// Raw screen Y is kept in mLastY, while the pull distance uses view-relative getY.
		final int y = (int) event.getRawY();
		cancelLongPress();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				// A gesture only becomes a pull candidate if it starts while the first row is at
				// the top.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				mIsOnInterceptTouchEvent = false;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				// Releasing while pulling snaps the header back to DONE. Releasing while armed
				// starts AUTO_FLING. mCanRefleash is set after that call but before the posted
				// animation can finish, so REFRESHING still sees it.
				if (mCurrentState != REFRESHING && mCurrentState != LOADING) {
					int state = mCurrentState;
					if (mCurrentState == PULL_To_REFRESH) {
						startime = System.currentTimeMillis();
						changeHeaderViewByState(DONE);
					}
					if (mCurrentState == RELEASE_To_REFRESH) {
						changeHeaderViewByState(AUTO_FLING);
						mCanRefleash = true;
					}
				}
				mIsOnInterceptTouchEvent = false;
				isRecored = false;
				isBack = false;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE :
				int tempY = (int) event.getY();
				if (this.mIsShowRefreshing) {
					if (!isRecored && firstItemIndex == 0) {
						isRecored = true;
						startY = tempY;
					}

					if (mCurrentState != REFRESHING && mCurrentState != ERROR
							&& mCurrentState != AUTO_FLING && isRecored
							&& mCurrentState != LOADING) {
						// 保证在设置padding的过程中,当前的位置一直是在head,否则如果当列表超出屏幕的话
						// 当在上推的时候，
						// 列表会同时进行滚动
						if (mCurrentState == RELEASE_To_REFRESH) {
							setSelection(0);
							// 往上推了
							if (((tempY - startY) / RATIO < headContentHeight)
									&& (tempY - startY) > 0) {
								changeHeaderViewByState(PULL_To_REFRESH);
							} else if (tempY - startY <= 0) {
								// 一下子推到顶了
								mCurrentState = DONE;
								changeHeaderViewByState(DONE);
							}
						}
						if (mCurrentState == PULL_To_REFRESH) {
							setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - startY) / RATIO >= headContentHeight) {
								isBack = true;
								changeHeaderViewByState(RELEASE_To_REFRESH);
							} else if (tempY - startY <= 0) {
								// 上推到顶了
								mCurrentState = DONE;
								changeHeaderViewByState(DONE);
							}
						}
						if (mCurrentState == DONE) {
							if (tempY - startY > 0) {
								changeHeaderViewByState(PULL_To_REFRESH);
							}
						}
						if (mCurrentState == PULL_To_REFRESH
								|| mCurrentState == RELEASE_To_REFRESH) {
							mIsOnInterceptTouchEvent = true;

							// Header follows the finger at half speed: headViewBGH 500 and a 200
							// px drag give padding -400.
							headView.setPadding(
									0,
									-1 * headViewBGH + (tempY - startY)
											/ RATIO, 0, 0);
							int pullDistance = (tempY - startY) / RATIO;
							if (pullDistance >= mAnimStartHeight) {
								// Frame index from the distance past mAnimStartHeight, rounded,
								// plus one. With start 90 and step 6.67, a pull of 110 gives index
								// 4. With 10 frames, the last frame is reached at a pull of 140,
								// which enters RELEASE_To_REFRESH before the 150 px threshold.
								int index = (int) ((pullDistance - mAnimStartHeight)
										/ mAnimStepHeight + 0.5f) + 1;
								index = index < mPullDownFrameCount
										? index
										: mPullDownFrameCount - 1;
								if (mUseProgressStyle == PROGRESS_STYLE_ANI) {
									mProgressView.setImageDrawable(mPulldownDrawable
											.getFrame(index));
								}

								if (index == mPullDownFrameCount - 1) {
									changeHeaderViewByState(RELEASE_To_REFRESH);
								}
							}
							// The superclass still gets the event, and because of setSelection(0)
							// above the list stays pinned at its top while the header moves.
							return super.onTouchEvent(event);
						}

						if (mCurrentState == RELEASE_To_REFRESH) {
							mIsOnInterceptTouchEvent = true;
							int offset = (tempY - startY) / RATIO;
							headView.setPadding(0, offset - headContentHeight, 0, 0);
							return true;
						} else if (mIsOnInterceptTouchEvent
								&& mCurrentState == DONE) {
							return true;
						}

					}
				}
				if (getChildCount() == 0) {
					return super.onTouchEvent(event);
				}
				mLastY = y;
				return super.onTouchEvent(event);
		}
		mLastY = y;
		return super.onTouchEvent(event);
	}

	/**
	 * 让底部空View填满列表除Header View以外的高度
	 */
	public void reLayoutEmptyView() {
		// With a child, it is removed and re-added with a new height. Without one, the filler
		// collapses to 0x0, and returns early if it already is.
		View oldChild = mEmptyFooterView.getChildAt(0);
		if (oldChild != null) {
			mEmptyFooterView.removeAllViews();
		} else {
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mEmptyFooterView
					.getLayoutParams();
			if (layoutParams != null && layoutParams.width == 0
					&& layoutParams.height == 0) {
				return;
			}
			mEmptyFooterView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
			return;
		}

		int emptyViewHeightOffset = 0;
		// An unbounded AT_MOST spec lets each header report its natural height.
		int toMeasure = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST);
		for (int i = 0; i < mHeaderViewList.size(); i++) {
			View headerView = mHeaderViewList.get(i);
			if (headerView.getVisibility() != View.GONE) {
				headerView.measure(toMeasure, toMeasure);
				emptyViewHeightOffset += headerView.getMeasuredHeight()
						+ headerView.getPaddingTop() + headerView.getPaddingBottom();
			}
		}
		// The pull header's negative top padding is added into the sum, so the total can drop
		// below zero.
		if (emptyViewHeightOffset < 0) {
			emptyViewHeightOffset = 0;
		}

		// Example: a list 1000 px tall with 300 px of headers and no filler padding gives a 700 px
		// child pinned to the bottom.
		int childHeight = getHeight() - mEmptyFooterView.getPaddingTop()
				- mEmptyFooterView.getPaddingBottom() - emptyViewHeightOffset;

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, childHeight);
		layoutParams2.gravity = Gravity.BOTTOM;
		oldChild.setLayoutParams(layoutParams2);
		mEmptyFooterView.addView(oldChild);
	}

	public void refreshComplete() {
		// Skipped in ERROR because onRefreshError already schedules the return to DONE.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mCurrentState != ERROR) {
					onRefreshComplete();
				}
			}
		}, 500);
	}

	/**
	 * Posted so the resource is resolved and the header changed on the UI thread.
	 */
	public void refreshError(final int errMsgResId) {
		post(new Runnable() {

			@Override
			public void run() {
				onRefreshError(getContext().getString(errMsgResId));
			}
		});
	}

	public void refreshError(final String errMsg) {
		post(new Runnable() {

			@Override
			public void run() {
				onRefreshError(errMsg);
			}
		});
	}

	/** 通过距离回到顶部 */
	public void returnTopByDistance(int position, int distance,
			int durationInMillis) {
		new StringBuilder("LastVisiablePosition ").append(getLastVisiblePosition())
				.append(" firstVisiablePosition ").append(getFirstVisiblePosition());

		// Jumps to the first row without animation when it is not already the first visible one;
		// the distance and duration arguments are not read.
		if (getCount() > getLastVisiblePosition() - getFirstVisiblePosition()) {
			if (getFirstVisiblePosition() != 0) {
				setSelection(0);
			}
		}
	}

	/** 通过位置回到顶部 */
	public void returnTopByPosition(int position, int distance,
			int durationInMillis) {
		new StringBuilder("LastVisiablePosition ").append(getLastVisiblePosition())
				.append(" firstVisiablePosition ").append(getFirstVisiblePosition());

		if (getCount() > getLastVisiblePosition() - getFirstVisiblePosition()) {
			if (getFirstVisiblePosition() != 0) {
				setSelection(0);
			}
		}

	}

	/**
	 * Rejects a call made before setAdapter and any negative position.
	 */
	public void setBottomPosition(int bottomPosition) {
		if (getAdapter() == null) {
			throw new NullPointerException(
					"You must set adapter before setBottonPosition!");
		}
		if (bottomPosition < 0) {
			throw new IllegalArgumentException("Bottom position must > 0");
		}
		mBottomPosition = bottomPosition;
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	/**
	 * 隐藏footView，而不是删除
	 */
	public void setHideFooter() {
		// The footer is made GONE and its content pushed out with a large negative top padding.
		// enableAutoFetchMore(false, …) also resets its text.
		mFooterView.setVisibility(View.GONE);
		mFooterTextView.setVisibility(View.INVISIBLE);
		mFooterLoadingView.setVisibility(View.GONE);
		enableAutoFetchMore(false, 1);
		mFooterView.setPadding(0, -10000, 0, 0);
	}

	public void setOnPullDownListener(ScrollListView.OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The null branch covers a call made before init has created the wrapper; otherwise the
		// new listener replaces the wrapped one.
		if (pauseOnScrollListener == null) {
			this.pauseOnScrollListener = new PauseOnScrollListener(true, true, l);
			super.setOnScrollListener(this.pauseOnScrollListener);
		} else {
			this.pauseOnScrollListener.setCustomListener(l);
		}
	}

	public void setRefreshable(boolean isRefreshable) {
		this.mIsRefreshable = isRefreshable;
	}

	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
		mFooterTextView.setVisibility(View.VISIBLE);
		mFooterLoadingView.setVisibility(View.GONE);
		// Goes through setBottomPosition, so an adapter must already be set or this throws.
		enableAutoFetchMore(true, 1);
		mFooterView.setPadding(mFooterPadding, mFooterPadding, mFooterPadding,
				mFooterPadding);
	}

	/**
	 * Only read on the next state change or initPullDownAnim call, so the header keeps its current
	 * look until then.
	 */
	public void setmUseProgressStyle(int mUseProgressStyle) {
		this.mUseProgressStyle = mUseProgressStyle;
	}

}
