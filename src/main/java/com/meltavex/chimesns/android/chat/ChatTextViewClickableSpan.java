/*
 * Makes a run of chat text clickable, draws it in a fixed color with no underline, and passes
 * clicks to an optional listener.
 */
package com.meltavex.chimesns.android.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ChatTextViewClickableSpan extends ClickableSpan
{

	View.OnClickListener clickListener;
	int textColor;
	String mText ; 

	public ChatTextViewClickableSpan(int color ,View.OnClickListener clickListener2)
	{
		clickListener = clickListener2;
		this.textColor = color;
   
	}
	
	public ChatTextViewClickableSpan(String text, int color, View.OnClickListener clickListener)
	{
		super();
		this.clickListener = clickListener;
		this.textColor = color;
		this.mText = text;
	}

	@Override
	public void onClick(View widget)
	{
		// A null listener leaves the span inert rather than throwing.
		if (clickListener == null)
			return;
		clickListener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint tp)
	{
		// Replaces ClickableSpan's default link color and underline with the given color and no
		// underline.
		tp.setColor(textColor);
		tp.setUnderlineText(false);
	}

}
