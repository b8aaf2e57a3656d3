/*
 * Turns timestamps into display strings for chat lists: HTTP-style dates, full timestamps,
 * elapsed-time phrases and day-relative labels. Each relative formatter finds local midnight today
 * and midnight on January 1 with a fresh Calendar, then checks the timestamp against those cutoffs
 * from newest to oldest. Three labels are read from resources through the application context when
 * the class loads, so that context must exist before first use.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormat {
	private static String cachedMonth;
	private static String cachedTime;
	private static final String justNowLabel = RenrenApplication.getContext().getString(R.string.DateFormat_java_3);
	private static final String yesterdayLabel = RenrenApplication.getContext().getString(R.string.DateFormat_java_4);
	private static final String dayBeforeYesterdayLabel = RenrenApplication.getContext().getString(R.string.DateFormat_java_36);
	private static final String[] weekdayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Shared by formatHttpDate, which overwrites its time on each call.
	 */
	private static Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	/**
	 * Maps a zero-based Calendar month to an English abbreviation; any value outside 0 to 11
	 * yields Jan.
	 */
	public static String monthAbbreviation(int month) {
		switch (month) {
		case 0:
			return "Jan";
		case 1:
			return "Feb";
		case 2:
			return "Mar";
		case 3:
			return "Apr";
		case 4:
			return "May";
		case 5:
			return "Jun";
		case 6:
			return "Jul";
		case 7:
			return "Aug";
		case 8:
			return "Sep";
		case 9:
			return "Oct";
		case 10:
			return "Nov";
		case 11:
			return "Dec";
		}
		return "Jan";
	}
	/**
	 * Builds text like "Sun, 1 Mar 2020 9:05:09 +0800" from the shared calendar in the default
	 * time zone. The hour is not padded while minutes and seconds are, and the offset is fixed
	 * text.
	 */
	public static String formatHttpDate(Date date) {
		calendar.setTime(date);
		StringBuffer buffer = new StringBuffer("");
		String dayWeek = "Sun";
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			dayWeek = "Mon";
			break;
		case Calendar.TUESDAY:
			dayWeek = "Tue";
			break;
		case Calendar.WEDNESDAY:
			dayWeek = "Wed";
			break;
		case Calendar.THURSDAY:
			dayWeek = "Thu";
			break;
		case Calendar.FRIDAY:
			dayWeek = "Fri";
			break;
		case Calendar.SATURDAY:
			dayWeek = "Sat";
			break;
		case Calendar.SUNDAY:
			dayWeek = "Sun";
			break;
		}
		buffer.append(dayWeek).append(", ");
		buffer.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
		buffer.append(monthAbbreviation(calendar.get(Calendar.MONTH)));
		buffer.append(" ").append(calendar.get(Calendar.YEAR));
		buffer.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY))
				.append(":");
		buffer.append(padTwoDigits(calendar.get(Calendar.MINUTE))).append(":");
		buffer.append(padTwoDigits(calendar.get(Calendar.SECOND)));
		buffer.append(" ").append("+0800");
		return buffer.toString();
	}
	/**
	 * An empty or null pattern falls back to full date and time. SimpleDateFormat uses the default
	 * locale and time zone.
	 */
	private static String formatDate(Date date, String pattern) {
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy/MM/dd HH:mm:ss";
		}
		return new java.text.SimpleDateFormat(pattern).format(date);
	}
	/**
	 * 判断时间是否在今天
	 * @param timeInMillisecond 毫秒时间戳
	 * @return 是否在今天零点之后
	 */
	public static boolean isToday(long timeInMillisecond){
		// Compares against local midnight today. Milliseconds are not cleared, so the cutoff is
		// midnight plus the current millisecond fraction, and a time exactly at the cutoff does
		// not count as today.
		long timeStamp = System.currentTimeMillis();
		Calendar tc=Calendar.getInstance(TimeZone.getDefault());
		tc.setTimeInMillis(timeStamp);	
		tc.set(Calendar.HOUR_OF_DAY,0);
		tc.set(Calendar.MINUTE,0);
		tc.set(Calendar.SECOND,0);
		long todayHour=tc.getTimeInMillis();
		//今年第一天
		tc.set(Calendar.DAY_OF_YEAR,1);
		tc.getTimeInMillis();
		tc.setTimeInMillis(timeInMillisecond);	
		if(timeInMillisecond>todayHour){
			return true;
		}
		return false;
	}
	private static String padTwoDigits(int val) {
		return val < 10 ? "0".concat(String.valueOf(val)) : String.valueOf(val);
	}

	public static String formatRelativeTime(long timeInMillisecond) {
        if(0 == timeInMillisecond){
            return "";
        }
		// onehour is five hours (18,000,000 ms), so elapsed times from one to five hours are
		// reported in hours; a timestamp in the future is shown as month-day.
		final long oneMinute = 1*60*1000;
		final long onehour = 5*60*60*1000;
		long now=System.currentTimeMillis();
		long over = now- timeInMillisecond;
		if(over<0){
			return formatDate(new Date(timeInMillisecond),"MM-dd");
		}
		if(over < oneMinute){
			long overInSecond=over/1000;
			// Truncated to whole seconds with a floor of 1, e.g. 450 ms gives 1 and 45,300 ms
			// gives 45.
			overInSecond=(overInSecond==0)?1:overInSecond;
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_32,overInSecond);
		}else if(over < 60 * oneMinute){
			// Whole minutes, e.g. 150,000 ms gives 2.
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_33,over/60/1000);
		}else if(over<onehour){
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_34,over/60/60/1000);
		}
		//当天
		Calendar tc=Calendar.getInstance(TimeZone.getDefault());
		tc.setTimeInMillis(now);	
		tc.set(Calendar.HOUR_OF_DAY,0);
		tc.set(Calendar.MINUTE,0);
		tc.set(Calendar.SECOND,0);
		long todayHour=tc.getTimeInMillis();
		//今年第一天
		tc.set(Calendar.DAY_OF_YEAR,1);
		long yearDay=tc.getTimeInMillis();
		tc.setTimeInMillis(timeInMillisecond);	
		// Past five hours, a time today shows HH:mm. Each 24-hour window before midnight then
		// gives day count 1, 2 or 3, e.g. 30 hours before midnight gives 2.
		if(timeInMillisecond>todayHour){
			return formatDate(tc.getTime(),"HH:mm");
		}else if(timeInMillisecond>todayHour-24*oneMinute*60){
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_35,1);
		}else if(timeInMillisecond>todayHour-24*oneMinute*60*2){
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_35,2);
		}else if(timeInMillisecond>todayHour-24*oneMinute*60*3){
			return RenrenApplication.getContext().getResources().getString(R.string.DateFormat_java_35,3);
		}
		Date date=tc.getTime();
		// Beyond three days, a time after January 1 shows month-day and an earlier one only
		// year-month.
		if(timeInMillisecond>yearDay){
			return formatDate(date,"MM-dd");
		}else{
			return formatDate(date,"yyyy-MM");
		}
	}
	/**
	 * Date and time to the second, e.g. 2020-03-01 08:05:09.
	 */
	public static String formatFullTime(long timeInMillisecond) {
		return formatDate(new Date(timeInMillisecond), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Zero gives an empty string. Today shows HH:mm, the 24 hours before midnight give the
	 * yesterday label and the next 24 the day-before label. Anything later than six days before
	 * midnight gives the weekday name, and older times show month-day this year or the full date
	 * before it.
	 */
	public static String formatChatTime(long timeInMillisecond) {
        if(0 == timeInMillisecond){
            return "";
        }
		long now=System.currentTimeMillis();
		//当天
		Calendar tc=Calendar.getInstance(TimeZone.getDefault());
		tc.setTimeInMillis(now);	
		tc.set(Calendar.HOUR_OF_DAY,0);
		tc.set(Calendar.MINUTE,0);
		tc.set(Calendar.SECOND,0);
		long todayHour=tc.getTimeInMillis();
		//今年第一天
		tc.set(Calendar.DAY_OF_YEAR,1);
		long yearDay=tc.getTimeInMillis();
		tc.setTimeInMillis(timeInMillisecond);	
		final long oneDay =24*60*60*1000;
		if(timeInMillisecond>todayHour){
			return formatDate(tc.getTime(),"HH:mm");
		}else if(timeInMillisecond>todayHour - oneDay){
			return yesterdayLabel;
		}else if(timeInMillisecond>todayHour -2* oneDay){
			return dayBeforeYesterdayLabel;
		}else if(timeInMillisecond>todayHour -6* oneDay){
			// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes the Sunday-first name
			// array.
			return weekdayNames[tc.get(Calendar.DAY_OF_WEEK)-1];
		}
		Date date=tc.getTime();
		if(timeInMillisecond>yearDay){
			return formatDate(date,"MM-dd");
		}else{
			return formatDate(date,"yyyy-MM-dd");
		}
	}
}
