/*
 * Plays a frame-by-frame header animation for pull-to-refresh from three animation drawables
 * loaded from resources. While pulling (status 1), onUIPositionChange picks frames of the pull
 * drawable from the drag position instead of running it. When refreshing begins, the first loading
 * animation plays once and then, after its summed frame durations, the repeating loading animation
 * takes over; status 4 skips straight to the repeat. The reset, prepare and complete callbacks do
 * nothing.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * 基于FramAniamtion的Loading Header
 * 
 */
public class FrameAnimatorLoadingHeader extends BaseLoadingHeader {
    public static final String TAG = "AniLoadingHeader";
    private ImageView mProgressView;
    private AnimationDrawable mPullDownDrawable;
    private AnimationDrawable mLoadingFirstDrawable;
    private AnimationDrawable mLoadingRepeatDrawable;

    public FrameAnimatorLoadingHeader(Context context) {
        this(context, null);
    }

    public FrameAnimatorLoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimatorLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
		// Each resource is cast to AnimationDrawable, so it must be a frame animation or
		// construction throws a ClassCastException.
		mPullDownDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_pull);
		mLoadingFirstDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_loading_first);
		mLoadingRepeatDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.frame_animator_loading_header_loading_repeat);

		View header = LayoutInflater.from(getContext()).inflate(R.layout.frame_animator_header_layout, this);
		mProgressView = (ImageView) header.findViewById(R.id.progress);
    }

    @Override
    public void onUIRefreshPrepare() {
    }

    @Override
    public void onUIRefreshBegin(int status) {
    	// status 4: already loading, go straight to the repeating animation
    	if (status == 4) {
    		mProgressView.setImageDrawable(mLoadingRepeatDrawable);
    		mLoadingRepeatDrawable.start();
    	} else {
    		// Total length in milliseconds of one pass of the first loading animation, used as the
    		// delay before the repeating one replaces it.
    		int duration = 0;
    		mProgressView.setImageDrawable(mLoadingFirstDrawable);
    		mLoadingFirstDrawable.start();
    		for (int i = 0; i < mLoadingFirstDrawable.getNumberOfFrames(); i++) {
    			duration += mLoadingFirstDrawable.getDuration(i);
    		}
    		// The Handler is bound to the calling thread's looper, so the swap to the repeat
    		// animation runs on that thread once the delay has passed.
    		new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mProgressView.setImageDrawable(mLoadingRepeatDrawable);
		    		mLoadingRepeatDrawable.start();
				}
			}, duration);
    	}
    }

    @Override
    public void onUIReset() {
    }

    @Override
    public void onUIRefreshComplete() {
    }

    @Override
    public void onUIPositionChange(int position, int thresholdHeight, int status) {
    	new StringBuilder("onUIPositionChange ").append(position).append(" threshold=").append(thresholdHeight);
        // status 1: being pulled down
        if (status == 1) {
        	int frameCount = mPullDownDrawable.getNumberOfFrames();
        	// Only the last 70 percent of the threshold drives the frames: threshold 100 gives
        	// fixStep 70 and start 30, so with 20 frames position 65 picks index 35*20/70 = 10 and
        	// position 99 picks 19.
        	int fixStep = thresholdHeight / 10 * 7;
        	int start = thresholdHeight - fixStep;
        	// Below start the first frame is shown, and at or past the threshold the last frame
        	// stays.
        	if (position < start) {
        		mProgressView.setImageDrawable(mPullDownDrawable.getFrame(0));
        	} else if (position < thresholdHeight) {
        		int index = (position - start) * frameCount / fixStep;
        		mProgressView.setImageDrawable(mPullDownDrawable.getFrame(index));
        	} else {
        		mProgressView.setImageDrawable(mPullDownDrawable.getFrame(frameCount - 1));
        	}
        }
    }
}
