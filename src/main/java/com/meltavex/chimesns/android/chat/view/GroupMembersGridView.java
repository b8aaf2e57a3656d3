/*
 * A GridView whose height spec is replaced by a very large AT_MOST bound, so it measures to its
 * full content height; the width spec passes through unchanged.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GroupMembersGridView extends GridView {

	public GroupMembersGridView(Context context) {
		super(context);
	}

	public GroupMembersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupMembersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with an unbounded height so that every row is shown
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits a MeasureSpec can hold, since the top two
		// bits carry the mode.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
