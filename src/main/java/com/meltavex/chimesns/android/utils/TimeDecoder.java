/*
 * Breaks an event time in milliseconds into calendar fields in the default time zone and compares
 * it with the present. Two notions of now coexist. nowCalendar is captured once in the constructor
 * and drives the month, year and day comparisons. The elapsed* methods read the clock again on
 * every call.
 */
package com.meltavex.chimesns.android.utils;

import java.util.Calendar;
import java.util.Locale;

public class TimeDecoder {


    Calendar eventCalendar = Calendar.getInstance();
    /**
     * Fixed at construction, so the day comparisons drift if a TimeDecoder is kept across
     * midnight.
     */
    private Calendar nowCalendar = Calendar.getInstance();
    private long eventMillis;

    /**
     * @param mills 事件时间（毫秒）
     */
    public TimeDecoder(long mills) {
        eventMillis = mills;
        eventCalendar.setTimeInMillis(mills);
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * new Time with current val
     */
    public TimeDecoder() {
        this(System.currentTimeMillis());
    }

    /**
     * 1~12
     */
    private int getHour12() {
        int h = eventCalendar.get(Calendar.HOUR);
        // Calendar.HOUR runs from 0 to 11, so noon and midnight both map to 12.
        h = h == 0 ? 12 : h;
        return h;
    }

    /**
     * 0~59
     */
    private int getMinute() {
        return eventCalendar.get(Calendar.MINUTE);
    }

    /**
     * 获取与现在的时间差
     */
    public final long elapsedSeconds() {
        return (System.currentTimeMillis() - eventMillis) / 1000;
    }

    public final long elapsedMinutes() {
        // Negative for future events, and division truncates toward zero: an event 90 s ahead
        // gives elapsedSeconds −90 and elapsedMinutes −1.
        return (System.currentTimeMillis() - eventMillis) / 1000 / 60;
    }

    public final long elapsedHours() {
        return (System.currentTimeMillis() - eventMillis) / 1000 / 60 / 60;
    }

    public final long elapsedDays() {
        return (System.currentTimeMillis() - eventMillis) / 1000 / 60 / 60 / 24;
    }

    /**
     * 月份差
     */
    public final int monthsBetween() {
        // Ignores the day of month. An event in month index 10 of year Y, with now in month index
        // 1 of Y+1, gives 1 × 12 + (1 − 10) = 3.
        return (nowCalendar.get(Calendar.YEAR) - eventCalendar.get(Calendar.YEAR)) * 12
                + (nowCalendar.get(Calendar.MONTH) - eventCalendar.get(Calendar.MONTH));
    }


    public final int yearsBetween() {
        return nowCalendar.get(Calendar.YEAR) - eventCalendar.get(Calendar.YEAR);
    }

    public final String formatHour() {
        int i = getHour12();
        return i < 10 ? "0" + i : "" + i;
    }

    public final String formatMinute() {
        int i = getMinute();
        return i < 10 ? "0" + i : "" + i;
    }

    public final String getAmPm() {
        new StringBuilder("getAMPM: ").append(eventCalendar.get(Calendar.AM_PM));
        // AM_PM is 0 before noon.
        return eventCalendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
    }

    public final int getDayOfMonth() {
        return eventCalendar.get(Calendar.DATE);
    }

    public final String getWeekdayName() {
        // Short English names such as "Wed" or "Jan", regardless of the device locale.
        return eventCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
    }


    public final String getMonthName() {
        return eventCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
    }

    public final int getYear() {
        return eventCalendar.get(Calendar.YEAR);
    }

    /**
     * if event date is today
     */
    public final boolean isToday() {
        return isSameYear() &&
                (eventCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * if event date is yesterday
     */
    public final boolean isYesterday() {
        // Requires the same calendar year, so an event on the last day of one year is not
        // yesterday on the first day of the next.
        return isSameYear() &&
                (nowCalendar.get(Calendar.DAY_OF_YEAR) - eventCalendar.get(Calendar.DAY_OF_YEAR) == 1);
    }

    /**
     * if event date is tomorrow
     */
    public final boolean isTomorrow() {
        return isSameYear() &&
                (eventCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR) == 1);
    }

    /**
     * gap of days is at most 7
     */
    public final boolean isWithinWeek() {
        // Any future event in the same year also passes, because the day difference is then
        // negative.
        return isSameYear() &&
                (nowCalendar.get(Calendar.DAY_OF_YEAR) - eventCalendar.get(Calendar.DAY_OF_YEAR) <= 7);
    }

    public final boolean isSameWeek() {
        // WEEK_OF_YEAR depends on the default locale's first day of the week.
        return isSameYear() &&
                (eventCalendar.get(Calendar.WEEK_OF_YEAR) == nowCalendar.get(Calendar.WEEK_OF_YEAR));
    }


    public final boolean isSameYear() {
        return eventCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR);
    }
}
