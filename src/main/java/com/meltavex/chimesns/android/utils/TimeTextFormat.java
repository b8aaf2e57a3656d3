/*
 * Turns one moment into display text through a TimeDecoder built in the constructor. formatStyle
 * then picks one of ten layouts by an int from 0 to 9 and returns an empty string for any other
 * value. The two relative layouts walk from seconds up to years, stop at the first unit below its
 * limit, and wrap a plural resource with " ago" or " later". The absolute layouts combine the
 * event's weekday, short month name, day, year and a zero-padded 12-hour clock.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;

import com.meltavex.chimesns.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class TimeTextFormat {

    private Context context;
    public TimeDecoder time;

    public TimeTextFormat(Context context, long eventMillis) {
        this.context = context;
        time = new TimeDecoder(eventMillis);
    }

    /**
     * month is 1 to 12 and is shifted to Calendar's 0-based month. Day and clock time come from
     * the current moment, with the day capped at the length of the target month.
     */
    public TimeTextFormat(Context context, int year, int month) {
        this.context = context;
        Calendar mCalendar = Calendar.getInstance();
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is set before year and month so the lenient calendar cannot roll over. With today
        // the 31st and a 30-day target month, day 31 would spill into the following month, and
        // getActualMaximum would then read the wrong month. The clamp then gives day 30.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH,
                Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        time = new TimeDecoder(mCalendar.getTimeInMillis());
    }


    /**
     * A source-only marker with no members, so it does not restrict the ints passed to
     * formatStyle.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeFormatStyle {
    }


    /**
     * TIME_AGO
     */
    private String formatTimeAgo() {
        StringBuilder sb = new StringBuilder();
        String s;
        long time0;

        //seconds
        time0 = time.elapsedSeconds();
        // A future event gives a negative count, which is below 60, so any future time reads "Just
        // now".
        if (time0 < 60) {
            return "Just now";
        }

        //minutes
        time0 = time.elapsedMinutes();
        if (time0 < 60) {
            // getQuantityString picks the plural form from the int quantity and formats time0 into
            // it. For example, 90 minutes fails this test (90 ≥ 60) and falls through to hours,
            // where elapsedHours is 1.
            s = context.getResources().getQuantityString(R.plurals.time_min, (int) time0, time0);
            return sb.append(s).append(" ago").toString();
        }

        //hours
        time0 = time.elapsedHours();
        if (time0 < 24) {
            s = context.getResources().getQuantityString(R.plurals.time_hour, (int) time0, time0);
            return sb.append(s).append(" ago").toString();
        }

        //days
        time0 = time.elapsedDays();
        // 按照一个月30天计算
        if (time0 < 30) {
            s = context.getResources().getQuantityString(R.plurals.time_day, (int) time0, time0);
            return sb.append(s).append(" ago").toString();
        }

        //months
        time0 = time.monthsBetween();
        // From 30 elapsed days on, the count switches to calendar months, which ignore the day of
        // month.
        if (time0 < 12) {
            s = context.getResources().getQuantityString(R.plurals.time_month, (int) time0, time0);
            return sb.append(s).append(" ago").toString();
        }

        //years
        time0 = time.yearsBetween();
        // There is no upper limit: anything past the month branch is shown in calendar years.
        s = context.getResources().getQuantityString(R.plurals.time_year, (int) time0, time0);
        return sb.append(s).append(" ago").toString();
    }

    private String formatTimeLater() {
        StringBuilder sb = new StringBuilder();
        String s;
        long time0;

        //seconds
        time0 = Math.abs(time.elapsedSeconds());
        // Math.abs makes the counts positive for a future event. For example, 2 hours ahead gives
        // −7200 s → 7200, then 120 minutes, then 2 passed to the hour plural. Unlike
        // formatTimeAgo, under a minute uses a seconds plural, and a past event is formatted the
        // same way, also with " later".
        if (time0 < 60) {
            s = context.getResources().getQuantityString(R.plurals.time_sec, (int) time0, time0);
            return sb.append(s).append(" later").toString();
        }

        //minutes
        time0 = Math.abs(time.elapsedMinutes());
        if (time0 < 60) {
            s = context.getResources().getQuantityString(R.plurals.time_min, (int) time0, time0);
            return sb.append(s).append(" later").toString();
        }

        //hours
        time0 = Math.abs(time.elapsedHours());
        if (time0 < 24) {
            s = context.getResources().getQuantityString(R.plurals.time_hour, (int) time0, time0);
            return sb.append(s).append(" later").toString();
        }

        //days
        time0 = Math.abs(time.elapsedDays());
        if (time0 < 30) { // 按照一个月30天计算
            s = context.getResources().getQuantityString(R.plurals.time_day, (int) time0, time0);
            return sb.append(s).append(" later").toString();
        }

        //months
        time0 = Math.abs(time.monthsBetween());
        if (time0 < 12) {
            s = context.getResources().getQuantityString(R.plurals.time_month, (int) time0, time0);
            return sb.append(s).append(" later").toString();
        }

        //years
        time0 = Math.abs(time.yearsBetween());
        s = context.getResources().getQuantityString(R.plurals.time_year, (int) time0, time0);
        return sb.append(s).append(" later").toString();
    }

    /**
     * Simple Clock: 12:55 AM
     */
    private String formatClock() {
        return new StringBuilder()
                .append(time.formatHour())
                .append(":")
                .append(time.formatMinute())
                .append(" ")
                .append(time.getAmPm())
                .toString();
    }

    private String formatClockWithSeconds() {
        // Seconds are read straight from the decoder's package-visible eventCalendar and
        // zero-padded like hour and minute, giving a form such as 04:49:20 AM.
        int sec_int = time.eventCalendar.get(Calendar.SECOND);
        String second = sec_int < 10 ? "0" + sec_int : String.valueOf(sec_int);
        return new StringBuilder()
                .append(time.formatHour())
                .append(":")
                .append(time.formatMinute())
                .append(":")
                .append(second)
                .append(" ")
                .append(time.getAmPm())
                .toString();
    }

    /**
     * Simple Month Day: Jan 2
     */
    private String formatMonthDay() {
        // The day is not zero-padded, so the 2nd prints as "2".
        return new StringBuilder()
                .append(time.getMonthName())
                .append(" ")
                .append(time.getDayOfMonth())
                .toString();
    }

    private String formatMonthDayYear() {
        return new StringBuilder()
                .append(time.getMonthName())
                .append(" ")
                .append(time.getDayOfMonth())
                .append(", ")
                .append(time.getYear())
                .toString();
    }

    /**
     * Simple Day and Time: Yesterday at 12:55 AM
     */
    private String formatDayAndTime() {
        StringBuilder sb = new StringBuilder();
        String s;

        // Checked in this order with no branch for today, so an event earlier today prints as
        // month and day followed by the clock.
        if (time.isYesterday()) {
            s = "Yesterday";
        } else if (time.isTomorrow()) {
            s = "Tomorrow";
        } else if (time.isSameYear()) {
            s = formatMonthDay();
        } else {
            s = formatMonthDayYear();
        }
        sb.append(s).append(" at ").append(formatClock());
        return sb.toString();
    }

    /**
     * Normal Date and Time: Jan 2, 2013 at 12:55 AM
     */
    private String formatDateAndTime() {
        StringBuilder sb = new StringBuilder();
        String s;

        // The year is added only when the event falls in another calendar year.
        if (time.isSameYear()) {
            s = formatMonthDay();
        } else {
            s = formatMonthDayYear();
        }
        sb.append(s).append(" at ").append(formatClock());
        return sb.toString();
    }

    /**
     * Weekday Normal Date and Time: Wed, Jan 2, 2013, 12:55 am
     */
    private String formatWeekdayDateTime() {
        StringBuilder sb = new StringBuilder();
        String s;

        s = time.getWeekdayName() + ", ";
        sb.append(s);
        if (time.isSameYear()) {
            s = formatMonthDay();
        } else {
            s = formatMonthDayYear();
        }
        // The clock is lowercased here, so the suffix reads am or pm.
        sb.append(s).append(", ").append(formatClock().toLowerCase());
        return sb.toString();
    }

    /**
     * Month Year: Jan 2013
     */
    private String formatMonthYear() {
        return new StringBuilder()
                .append(time.getMonthName())
                .append(" ")
                .append(time.getYear())
                .toString();
    }

    /**
     * Sample output: Jan 29, 2015 at 04:49:20 AM
     */
    private String formatFullDateTime() {
        return new StringBuilder()
                .append(time.getMonthName())
                .append(" ")
                .append(time.getDayOfMonth())
                .append(", ")
                .append(time.getYear())
                .append(" at ")
                .append(formatClockWithSeconds())
                .toString();
    }


    /**
     * @return output string
     */
    public final String formatStyle(@TimeFormatStyle int style) {
        // Mapping: 0 ago, 1 later, 2 clock, 3 month-day, 4 month-day-year, 5 day and time, 6
        // weekday date-time, 7 date and time, 8 month-year, 9 full date-time with seconds.
        switch (style) {
            case 0:
                return formatTimeAgo();
            case 1:
                return formatTimeLater();
            case 2:
                return formatClock();
            case 3:
                return formatMonthDay();
            case 4:
                return formatMonthDayYear();
            case 5:
                return formatDayAndTime();
            case 6:
                return formatWeekdayDateTime();
            case 7:
                return formatDateAndTime();
            case 8:
                return formatMonthYear();
            case 9:
                return formatFullDateTime();
            default:
                return "";
        }
    }
}
