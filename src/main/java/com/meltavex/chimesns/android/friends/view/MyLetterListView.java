/*
 * Vertical letter index bar that draws each letter of the set array in an equal slot. While it is
 * touched, it maps the finger's y position to a letter index and reports changes to a listener.
 * Whether it draws or takes touches at all is decided in onSizeChanged from where the view's
 * visible bottom sits on screen. show starts false, so nothing is drawn or handled before the
 * first size change.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.Variables;

public class MyLetterListView extends View {

	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	boolean show = false;

	char[] letters = null;
	/**
	 * Last reported index, or -1 when there is none; it is used only to suppress repeated
	 * callbacks for the same letter.
	 */
	int choose = -1;
	Paint paint = new Paint();
	Context context;
	int color = RenrenApplication.getContext().getResources().getColor(R.color.friends_list_letter_bar_text_color);

	public MyLetterListView(Context context) {
		super(context);
		this.context = context;
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Returning false while hidden lets the touch reach views underneath; with no letters,
		// every touch is consumed without effect.
		if (!this.show)
			return false;
		if (this.letters == null || this.letters.length == 0)
			return true;

		final int action = event.getAction();
		final float y = event.getY();
		final int oldchoose = this.choose;
		final OnTouchingLetterChangedListener listener = this.onTouchingLetterChangedListener;
		// Rounded slot index: with height 520, 26 letters and y 55, 55/520*26 = 2.75, and adding
		// 0.5 gives 3.
		final int c = (int) (y / getHeight() * this.letters.length + 0.5);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this
					.setBackgroundResource(R.drawable.vc_0_0_1_friends_letter_bar_bg);
			if (oldchoose != c && listener != null) {
				// Only indices strictly between the first and last letter are reported and stored;
				// the char is passed to the listener widened to int.
				if (c > 0 && c < letters.length - 1) {
					listener.onTouchingLetterChanged(letters[c]);
					this.choose = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (oldchoose != c && listener != null) {
				if (c > 0 && c < letters.length - 1) {
					listener.onTouchingLetterChanged(letters[c]);
					this.choose = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Release or cancel restores the transparent background and clears the choice, so the next
		// touch reports even the same letter again.
		case MotionEvent.ACTION_UP:
			this
					.setBackgroundResource(R.drawable.v5_3_0_friend_background_transparent);
			this.choose = -1;
			invalidate();
			break;
		}
		return true;
	}

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.show)
			return;
		if (this.letters == null || this.letters.length == 0)
			return;
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any leftover pixels below the last slot; for example, 530/26
		// gives 20.
		int singleHeight = height / this.letters.length;

		for (int i = 0; i < this.letters.length; i++) {
			paint.setColor(color);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(Variables.density * 15);
			// Offset of the baseline from the slot center: portrait draws 10 px above the center,
			// while landscape switches to a fixed text size of 8 and draws 6 px below it.
			int moveY = 10;
			//横屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			    paint.setTextSize(8);
			    moveY = -6;
			}
			float xPos = width / 2
					- paint.measureText(String.valueOf(letters[i])) / 2;
			float yPos = singleHeight * i + singleHeight / 2
					- moveY;
			canvas.drawText(String.valueOf(letters[i]), xPos, yPos, paint);
			// reset clears the color, typeface and size, which is why they are set again at the
			// top of each pass.
			paint.reset();
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		Rect r = new Rect();
		this.getGlobalVisibleRect(r);
		int orientation = getResources().getConfiguration().orientation;
		// The bar is shown only when its global visible bottom lies within 200 density-scaled
		// units of screenLongSide in portrait, or within 100 of screenShortSide otherwise.
		float bottom = r.bottom;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (bottom < Variables.screenLongSide - Variables.density * 200) {
				this.show = false;
			} else {
				this.show = true;
			}
		} else {
			if (bottom < Variables.screenShortSide - Variables.density * 100) {
				this.show = false;
			} else {
				this.show = true;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Null or empty input keeps the previous letters; otherwise the array is copied, so later
	 * changes to the caller's array do not affect the bar.
	 */
	public void setChars(char[] c) {
		if (c == null || c.length == 0)
			return;
		letters = new char[c.length];
		for (int i = 0; i < c.length; i++) {
			letters[i] = c[i];
		}
		this.invalidate();
	}

	public void setOnTouchingLetterChangedListener(
			final OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(int charId);
	}
}
