/*
 * Turns a timestamp into a session-list time label, using one of three TimeTextFormat styles
 * depending on whether the time falls today, yesterday or earlier.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;

import com.meltavex.chimesns.android.utils.TimeTextFormat;

public class ChatTimeFotmat {
	
	private TimeTextFormat timeTextFormat;
	
	public ChatTimeFotmat(Context context,long time) {
		timeTextFormat = new TimeTextFormat(context,time);
		
	}
	
	/**
	 * 根据时间戳格式化时间
	 */
	public final String formatTime() {

		String time = null;

		if (timeTextFormat.time.isToday()) {
			time = timeTextFormat.formatStyle(2);
		}

		else if (timeTextFormat.time.isYesterday()) {
			// For yesterday, only the part of style 5 before its first "at" is kept.
			time = timeTextFormat.formatStyle(5).split("at")[0];
		}
			
		else {
			time = timeTextFormat.formatStyle(4);
		}
		return time;
	}
}
