/*
 * Shows a title and a number. Construction inflates view_title_and_count into this frame, finds
 * its two text views, and sets the title from the TitleAndCountView styleable. setCount later
 * writes the number as text.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

public class TitleAndCountView extends FrameLayout {
	private TextView mCountView;
	private TextView mTitleView;

	public TitleAndCountView(Context context) {
		super(context);
		init(context, null);
	}

	public TitleAndCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TitleAndCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_title_and_count, this, true);
		mCountView = (TextView)findViewById(R.id.view_title_and_count_count);
		mTitleView = (TextView)findViewById(R.id.view_title_and_count_title);

		// Index 0 in getString is the first attribute of the TitleAndCountView styleable array.
		// The array is recycled right after use because TypedArrays are shared and pooled.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleAndCountView);
		if (typedArray != null) {
			String title = typedArray.getString(0);
			mTitleView.setText(title);
			typedArray.recycle();
		}
	}

	public void setCount(int count) {
		// The count is shown as a plain decimal with no grouping, so 1200 displays as "1200".
		mCountView.setText(String.valueOf(count));
	}
}
