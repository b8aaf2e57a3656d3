/*
 * Turns epoch-millisecond timestamps into fixed English date and time strings in the default time
 * zone, names yesterday, today and tomorrow relative to the current moment, and formats durations
 * given in seconds. Relative-day checks either compare yyyy-MM-dd strings or ask TimeDecoder.
 */
package com.meltavex.chimesns.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long time) {
        // A new SimpleDateFormat per call, since the class is not thread-safe; Locale.US keeps
        // digits and month and day names in English.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(time));
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return format.format(new Date(time));
    }

    /**
     * dateStr must use the yyyy-MM-dd form of formatDate to match; any other string, or any other
     * day, comes back unchanged.
     */
    public static String relativeDayName(String dateStr) {
        Date now = new Date();
        String today = formatDate(now.getTime());
        if (today.equals(dateStr)) return "Today";
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        // Adding one to DATE rolls over month and year, so at a month's end tomorrow is the first
        // of the next month.
        calendar.add(Calendar.DATE, 1);
        String tomorrow = formatDate(calendar.getTime().getTime());
        if (tomorrow.equals(dateStr)) return "Tomorrow";
        return dateStr;
    }

    /**
     * Compares year, month and day of month in the default calendar and time zone, so the time of
     * day is ignored.
     */
    public static boolean isSameDay(long from, long to) {
        Date date1 = new Date(from);
        Date date2 = new Date(to);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean sameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        // Lower-casing changes only the AM/PM marker, giving for example "03:05 pm".
        return format.format(new Date(time)).toLowerCase();
    }

    public static String formatWeekAndTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
        Date date = new Date(time);
        StringBuilder sb = new StringBuilder();
        sb.append(format.format(date));
        sb.append(", ");
        // The same formatter is re-patterned after the weekday, giving for example "Tue, Mar 05,
        // 03:05 PM", with AM/PM left in capitals.
        format.applyPattern("MMM dd, hh:mm a");
        sb.append(format.format(date));
        return sb.toString();
    }

    public static String formatWeekAndDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
        Date date = new Date(time);
        StringBuilder sb = new StringBuilder();
        sb.append(format.format(date));
        sb.append(", ");
        format.applyPattern("MMM dd");
        sb.append(format.format(date));
        return sb.toString();
    }

    public static String formatRelativeDay(long timestamp){
        StringBuilder dateString = new StringBuilder();
        TimeDecoder decoder = new TimeDecoder(timestamp);
        // Checked in order yesterday, today, tomorrow; otherwise the month name, a space and the
        // day, plus a comma and the year with no space between when the year differs from the
        // current one.
        String day = decoder.isYesterday() ? "Yesterday" :
                decoder.isToday() ? "Today" :
                        decoder.isTomorrow() ? "Tomorrow" : "" +
                                (decoder.isSameYear() ? decoder.getMonthName() + " " + decoder.getDayOfMonth() : decoder.getMonthName() + " " + decoder.getDayOfMonth() + "," + decoder.getYear());
        dateString.append(day);
        return dateString.toString();
    }

    public static String formatDayOrRelative(long timestamp) {
        StringBuilder dateString = new StringBuilder();
        TimeDecoder decoder = new TimeDecoder(timestamp);
        String day = decoder.isYesterday() ? "Yesterday" :
                decoder.isToday() ? "Today" :
                        decoder.isTomorrow() ? "Tomorrow" : formatDate(timestamp);
        dateString.append(day);
        return dateString.toString();
    }

    public static String formatClock(long timestamp){
        TimeDecoder decoder = new TimeDecoder(timestamp);
        // Hour and minute text come from TimeDecoder; only the AM/PM marker is lower-cased here.
        return decoder.formatHour() + ":" + decoder.formatMinute() + " " + decoder.getAmPm().toLowerCase();
    }

    /**
     * duration is in seconds and hours appear only when nonzero: 3725 gives "01:02:05" and 125
     * gives "02:05", while zero or negative gives "00:00".
     */
    public static String formatDuration(long duration) {
        String result = "00:00";
        if (duration > 0) {
            long hour = duration / 3600L;
            long remaining = duration % 3600;
            long min = remaining / 60;
            long sec = remaining % 60;
            String hourString = padTwoDigits(hour);
            String minText = padTwoDigits(min);
            String secText = padTwoDigits(sec);
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hourString);
                sb.append(":");
            }
            sb.append(minText);
            sb.append(":");
            sb.append(secText);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Any leftover seconds round the minutes up: 30 gives "1 min", 3661 gives "1h 2 mins", and
     * 3599 becomes 60 minutes, which carries into "1h".
     */
    public static String formatDurationMinutes(long duration) {
        String result = "0 min";
        if (duration > 0) {
            long hour = duration / 3600L;
            long min = 0;
            long remaining = duration % 3600;
            if (remaining > 0) {
                min = remaining / 60;
                long sec = remaining % 60;
                if (sec > 0) {
                    min += 1;
                    if (min == 60) {
                        hour += 1;
                        min = 0;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                if (min > 0) {
                    sb.append(hour);
                    sb.append("h ");
                    sb.append(min);
                    sb.append((min <= 1) ? " min" : " mins");
                } else {
                    sb.append(hour);
                    sb.append("h");
                }
            } else {
                sb.append(min);
                sb.append((min <= 1) ? " min" : " mins");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Pads only values below 10, so 5 becomes "05" while 123 stays "123".
     */
    private static String padTwoDigits(long val) {
        String text = String.valueOf(val);
        return (val < 10) ? ("0" + text) : text;
    }

}
