/*
 * Scrolls the nearest enclosing ScrollView just enough to show a view in full. It sums getTop
 * offsets up the parent chain to find the view's y inside that ScrollView, then scrolls up when
 * the top is hidden or down when the bottom is.
 */
package com.meltavex.chimesns.android.utils;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollUtils {

	/**
	 * 调整屏幕上移，保证指定的View能完整显示
	 */
	public static void scrollToView(View targetView) {
		View currentView = targetView;
		View parentView;
		int offsetY = 0;

		do {
			offsetY += currentView.getTop();
			ViewParent parent = currentView.getParent();
			// 到达视图树根部时父节点不是View
			parentView = parent instanceof View ? (View) parent : null;
			currentView = parentView;
		} while (parentView != null && !(parentView instanceof ScrollView));

		if (parentView != null) {
			ScrollView scrollView = (ScrollView) parentView;
			if (scrollView.getScrollY() > offsetY) {
				scrollView.smoothScrollTo(0, offsetY);
			} else if (scrollView.getScrollY() < offsetY + targetView.getHeight() - scrollView.getHeight()) {
				scrollView.smoothScrollTo(0, offsetY + targetView.getHeight() - scrollView.getHeight());
			}
		}
	}
}
