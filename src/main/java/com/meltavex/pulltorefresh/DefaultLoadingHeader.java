/*
 * Shows a pull-to-refresh header built from an arrow image, a title text and a progress view, all
 * inflated into itself on construction. While the header is dragged (status 1), onUIPositionChange
 * switches the title between pull and release text as the position crosses the threshold. It also
 * rotates the arrow 180 degrees, using the view tag to remember which way it points.
 * onUIRefreshBegin hides the arrow and shows the progress view, and onUIReset restores the
 * starting pull state.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * 一个默认的下拉刷新的Header，包括一个RotationAnimation和刷新文字
 * 
 */
public class DefaultLoadingHeader extends BaseLoadingHeader {
    public static final String TAG = "DefaultLoadingHeader";
    private View mRotateView;
    private TextView mTitleTextView;
    private View mProgressBar;
    private static final String PULL = "Pull down";
    private static final String RELEASE = "Release";
    private static final String REFRESH = "Loading";
    private RotateAnimation mUpAnimation;
    private RotateAnimation mDownAnimation;
    /**
     * Duration in milliseconds of each arrow rotation.
     */
    private int mRotateAniTime = 200;

    public DefaultLoadingHeader(Context context) {
        this(context, null);
    }

    public DefaultLoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void buildAnimation() {
        // Both rotations pivot on the view's centre and keep their final angle, so the arrow stays
        // flipped between calls; the down animation undoes the up one.
        mUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mUpAnimation.setDuration(mRotateAniTime);
        mUpAnimation.setFillAfter(true);
        mDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mDownAnimation.setDuration(mRotateAniTime);
        mDownAnimation.setFillAfter(true);
    }

    private void init() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.default_header_layout,
                this);
        mRotateView = header.findViewById(R.id.imageView);
        mTitleTextView = (TextView) header.findViewById(R.id.textView);
        mProgressBar = header.findViewById(R.id.progressBar);

        // resetView must run after the three lookups because it touches every view; the down tag
        // it sets is what the first threshold crossing checks.
        resetView();
        buildAnimation();
    }

    private void resetView() {
        // Clearing the animation drops any kept rotation, so the arrow points down again to match
        // the down tag.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(VISIBLE);
        mRotateView.setTag("down");

        mProgressBar.setVisibility(GONE);
        mTitleTextView.setText(PULL);
    }

    @Override
    public void onUIRefreshPrepare() {

    }

    @Override
    public void onUIRefreshBegin(int status) {
        mProgressBar.setVisibility(VISIBLE);
        // Stops any running rotation before the arrow is hidden, so it does not resume later with
        // a stale angle.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.GONE);
        mTitleTextView.setText(REFRESH);
    }

    @Override
    public void onUIReset() {
        resetView();
    }

    @Override
    public void onUIRefreshComplete() {

    }

    @Override
    public void onUIPositionChange(int position, int thresholdHeight, int status) {
        // status 1: being pulled down
        if (status == 1) {
            // With threshold 100, position 80 shows pull text and 120 shows release text; the tag
            // check starts a rotation only when the side changes, not on every move event.
            if (position < thresholdHeight) {
                mTitleTextView.setText(PULL);
                if (mRotateView.getTag() == "up") {
                    mRotateView.startAnimation(mDownAnimation);
                    mRotateView.setTag("down");
                }
            } else {
                mTitleTextView.setText(RELEASE);
                if (mRotateView.getTag() == "down") {
                    mRotateView.startAnimation(mUpAnimation);
                    mRotateView.setTag("up");
                }
            }
        }
        new StringBuilder("onUIPositionChange ").append(position).append(" threshold=").append(thresholdHeight);
    }
}
