package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that reports the visible window height and its own height to the share dialog on each
 * layout pass.
 */
public class FeedShareDialogResizeFrameLayout extends FrameLayout {

	private Feed2TalkShareDialog.FeedShareDialogLayoutChangeListener onLayoutChangeListener;
	private Rect rect = new Rect();
	
	public FeedShareDialogResizeFrameLayout(Context context) {
		super(context);
	}

	public FeedShareDialogResizeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Without a listener it lays out as a plain FrameLayout.
		if (onLayoutChangeListener != null) {
				getWindowVisibleDisplayFrame(rect);
				// Height of the visible window area, e.g. a frame with top 50 and bottom 1200
				// gives 1150.
				int retainHeight = rect.bottom - rect.top;
				int height = b - t;
				// report the visible window height and the layout height to the dialog
				Message message = new Message();
				message.what = 2;
				message.arg1 = retainHeight;
				message.arg2 = height;
				onLayoutChangeListener.getHandler().sendMessage(message);
				// children are not laid out again while the layout is taller than the listener's limit
				if (onLayoutChangeListener.height < height) {
					return;
				}
		}
		super.onLayout(changed, l, t, r, b);
	}
	
	public void setOnLayoutChangeListener(Feed2TalkShareDialog.FeedShareDialogLayoutChangeListener l) {
		this.onLayoutChangeListener = l;
	}
}
