/*
 * A LinearLayout that caps its own height at a dimension read from XML, for use as the outermost
 * layout of a popup window.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.R;

/**
 * 最外层的 LinearLayout 布局，用作popupWindow 最大高度
 */
public class popupWindowLinearLayout extends LinearLayout {

	private float mMaxHeight ;

	public popupWindowLinearLayout(Context context) {
		super(context);
	}

	public popupWindowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.popupWindowLinearLayout);

		// Index 0 is the first attribute of the popupWindowLinearLayout styleable, and the cap
		// defaults to 0 when that attribute is unset.
		mMaxHeight  =  typedArray.getDimension(0,
				0.0F);

		// 记得释放资源
		typedArray.recycle();
	}

	/**
	 * 重写该函数，使其最大高度不会超过 mMaxHeight
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced outright. For example, with a 300px cap, 500px of
		// content measures at most 300px and 100px of content stays 100px. With the one-argument
		// constructor the cap stays 0.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)mMaxHeight,
				View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
