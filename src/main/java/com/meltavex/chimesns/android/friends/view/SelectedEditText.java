/*
 * Edit text in which a touch-down moves the cursor to the character under the finger and records
 * that character offset in the public field off; normal touch handling runs afterwards.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.chimesns.android.utils.Methods;

public class SelectedEditText extends EditText {
	 /**
	  * Last offset computed on touch-down; it is 0 until the first touch.
	  */
	 public int off;

	public SelectedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectedEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

	     Layout layout = getLayout();
	     if(action == MotionEvent.ACTION_DOWN){                
	        Methods.logDebug("sns_debug","---getScrollY=="+getScrollY()+",event.getY()=="+event.getY());
	        // Converts the touch to content coordinates. For example, scrollY 40 plus touch y 100
	        // minus top padding 10 gives 130, and the layout returns the line at that height.
	        int line = layout.getLineForVertical(getScrollY() + (int) event.getY() - getTotalPaddingTop());
	        Methods.logDebug("sns_debug","--line=="+line+",event.getX()=="+event.getX());
	        off = layout.getOffsetForHorizontal(line, getScrollX() + (int) event.getX() - getTotalPaddingLeft());
	        Methods.logDebug("sns_debug","--------off=="+off);
	        Selection.setSelection(getEditableText(), off);
	    }
		// Returns true for every event, so this view consumes all touches whatever super returns.
		super.onTouchEvent(event);
		return true;
	}
	
}
