/*
 * Draws a white 2dp ring around the text, sweeping clockwise from the top, and animates the sweep
 * linearly over 5000 ms. start only begins when the sweep is at 360, and reset restores that
 * value. The listener's complete fires when the animated value reaches 360. Detaching from the
 * window stops the animation.
 */
package com.meltavex.chimesns.android.course.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.meltavex.chimesns.android.utils.Methods;

/**
 * 带环形进度动画的View
 */
public class CountDownView extends AppCompatTextView {
  private Paint mBackgroundPaint;

  private ValueAnimator animator;

  private int duration = 5000;

  private int mSweepAngle = 360;

  private final RectF mRect = new RectF();

  private OnLoadingCompleteListener mLoadingCompleteListener;

  public CountDownView(Context context) {
    super(context);
    init();
  }

  public CountDownView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBackgroundPaint.setColor(Color.WHITE);
    mBackgroundPaint.setStyle(Paint.Style.STROKE);
    mBackgroundPaint.setStrokeWidth(Methods.dipToPx(2));
  }

  @Override
  protected void onDetachedFromWindow() {
    stop();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // 从上方开始画起
    int paddingx = Methods.dipToPx(2);
    // Inset by the stroke width, so the stroke, which is centred on the arc's path, stays inside
    // the view.
    mRect.left = mRect.top = paddingx;
    mRect.right = getWidth() - paddingx;
    mRect.bottom = getHeight() - paddingx;
    // The ring is drawn before super.onDraw, so the text paints over it.
    canvas.drawArc(mRect, -90, mSweepAngle, false, mBackgroundPaint);
    super.onDraw(canvas);
  }

  public void reset() {
    stop();
    mSweepAngle = 360;
    animator = null;
  }

  public void setOnLoadingCompleteListener(OnLoadingCompleteListener loadingCompleteListener) {
    mLoadingCompleteListener = loadingCompleteListener;
  }

  public void start() {
    // Any other sweep means an animation ran and was not reset, so start does nothing. stop alone
    // does not make start usable again.
    if (mSweepAngle != 360) {
      return;
    }
    mSweepAngle = 360;
    animator = ValueAnimator.ofInt(mSweepAngle).setDuration(duration);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mSweepAngle = (int) animation.getAnimatedValue();
        // Fires on each update whose value equals 360, the animator's end value.
        if (mLoadingCompleteListener != null&& mSweepAngle ==360) {
          mLoadingCompleteListener.complete();
        }
        CountDownView.this.invalidate();
      }
    });
    animator.start();
  }

  public void stop() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }

  /**
   * 动画播放完成之后的通知接口类
   */
  public interface OnLoadingCompleteListener {
    void complete();
  }

}
