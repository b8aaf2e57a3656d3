/*
 * Keeps the activity's content view as tall as the bottom edge of the window's visible frame, so
 * content shrinks when the soft keyboard covers the window. Each assistActivity call adds one
 * global layout listener that reuses a single Rect.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时，将内容区的高度调整为可见区域的底部
 */
public class AndroidBug5497Workaround {
	private View contentView;
	private Rect visibleFrame = new Rect();

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		
		contentView = activity.findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				contentView.getWindowVisibleDisplayFrame(visibleFrame);
				int visibleFrameBottom = visibleFrame.bottom;
				ViewGroup.LayoutParams lp = contentView.getLayoutParams();

				int contentViewHeight = visibleFrameBottom;

				// Skipping equal heights avoids a layout request that would fire this listener
				// again.
				if (lp.height != contentViewHeight) {
					lp.height = contentViewHeight;
					contentView.setLayoutParams(lp);
				}
			}
		});
	}
}
