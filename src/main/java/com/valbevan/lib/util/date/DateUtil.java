/*
 * Tests whether a millisecond timestamp falls within the current day, week, month or year, and
 * formats timestamps as strings. Each test reads the current time, moves a Calendar in the default
 * time zone to the start of the period, adds one period to get the end, and checks the timestamp
 * against both ends. Each formatter method makes its own SimpleDateFormat with the default locale.
 */
package com.valbevan.lib.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 判断是否是今天
     */
    public final static boolean isToday(long time) {
        Date date = new java.util.Date();
        // Calendar.getInstance uses the device's default time zone and locale, so the day bounds
        // follow local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        // Adding one day to local midnight gives the next midnight; Calendar carries the change
        // across month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date end = calendar.getTime();
        Date curDate = new Date(time);
        if ((curDate.after(start)) && curDate.before(end)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是本周
     */
    public final static boolean isCurWeek(long time) {
        Date date = new java.util.Date();
        Calendar calendar = Calendar.getInstance();
        // Setting Monday as the first day before moving to MONDAY makes the move go back to this
        // week's Monday; on a Sunday it goes six days back rather than forward.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        // The week is counted from Monday 00:00.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        // One week after Monday 00:00 is the following Monday 00:00, the end of the range.
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        Date end = calendar.getTime();
        Date curDate = new Date(time);
        if ((curDate.after(start)) && curDate.before(end)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是本月
     */
    public final static boolean isCurMonth(long time) {
        Date date = new java.util.Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day 1 at midnight starts the month; adding one month gives the first of the next month,
        // whatever the month's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        Date end = calendar.getTime();
        Date curDate = new Date(time);
        if ((curDate.after(start)) && curDate.before(end)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是今年
     */
    public final static boolean isCurYear(long time) {
        Date date = new java.util.Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day-of-year 1 at midnight starts the year; adding one year gives the start of the next
        // year, leap years included.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        Date end = calendar.getTime();
        Date curDate = new Date(time);
        if ((curDate.after(start)) && curDate.before(end)) {
            return true;
        }
        return false;
    }

    /**
     * 转换为yyyyMMddHHmmss格式
     */
    public final static String toYyyyMmDdHhMmSsString(long milliseconds) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // result has 14 zero-padded digits on a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        return formatter.format(new Date(milliseconds));
    }

    /**
     * 转换为小时分钟格式
     */
    public final static String toHourMinuteString(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        return formatter.format(new Date(milliseconds));
    }

    /**
     * 转换为月天格式
     */
    public final static String toMonthDayString(long milliseconds) {
        // Single M and d give months and days without zero padding, followed by the Chinese month
        // and day characters.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日",
                Locale.getDefault());
        return formatter.format(new Date(milliseconds));
    }

    /**
     * 转换为年月日格式
     */
    public final static String toYearMonthDayString(long milliseconds) {
        // Months and days are not zero-padded, while the year is written in full.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d",
                Locale.getDefault());
        return formatter.format(new Date(milliseconds));
    }

}
