/*
 * Handles touches on a TextView that holds clickable spans. A press under a span selects that
 * span's text, and a release under a span runs the first span's onClick. Moves are consumed. A
 * touch that lands on no span clears the selection and, like other actions, falls to the default
 * link handling. getInstance creates one shared instance lazily.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
	private long downTime = 0;
	private static CustomLinkMovementMethod sInstance;

	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new CustomLinkMovementMethod();
		} 
		return sInstance;
	}
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		// Only up and down are hit-tested. A move returns true at once, so the default handler
		// never sees drags, and every other action goes to super.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			if (action == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		else {
			if(action == MotionEvent.ACTION_DOWN){
				downTime = System.currentTimeMillis();
			}
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Subtracting padding and adding scroll turns view coordinates into layout coordinates
			// before the character offset is found.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
			if (spans.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					System.currentTimeMillis();
					spans[0].onClick(widget);
				}else if(action == MotionEvent.ACTION_DOWN){
					Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
				}
				return true;
			}
			Selection.removeSelection(buffer);
		}
		return super.onTouchEvent(widget,buffer, event);
	}
}
