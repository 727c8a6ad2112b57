/*
 * Converts between Date and the app's Chinese date texts, and counts calendar pages and months. A
 * new SimpleDateFormat is made on every call, so no formatter is shared between threads. Parsing
 * and formatting use the default locale and time zone.
 */
package com.lannebex.xsgjz.untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日期写作"yyyy年MM月dd日"，月份写作"yyyy年MM月"
 */
public class DateUtil {

    private static final String DATE_FORMAT = "yyyy年MM月dd日";
    private static final String MONTH_FORMAT = "yyyy年MM月";

    public static String getDateString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /**
     * "yyyy年MM月dd日"转为Date，格式不对时为null
     */
    public static Date strDate(String date) {
        try {
            // Parsing stops at the last field of the pattern, so text after "日" is ignored. A
            // month-only text such as "2026年03月" lacks "日" and gives null.
            return new SimpleDateFormat(DATE_FORMAT).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 读出年和月，"yyyy年MM月"与"yyyy年MM月dd日"都可，结果为该月1号
     */
    public static Date strToYearMonth(String date) {
        try {
            // Parsing stops after "月", so a day text and a month text of the same month both give
            // midnight on that month's 1st.
            return new SimpleDateFormat(MONTH_FORMAT).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 是否同一天
     */
    public static boolean equalsDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Only the year and the day of the year are compared, so 17:45 and midnight of the same
        // day count as equal.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getYear(Date date) {
        return new SimpleDateFormat("yyyy").format(date);
    }

    public static String getMonth(Date date) {
        return new SimpleDateFormat("MM").format(date);
    }

    /**
     * 年月对应的日历页，本月为第500页
     */
    public static int DateToPosition(String year, String month) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the -1. When the current month is March (MONTH 2),
        // year+1 with month "03" gives 500 + 12 + 3 − 1 − 2 = 512.
        int months = (Integer.parseInt(year) - now.get(Calendar.YEAR)) * 12
                + Integer.parseInt(month) - 1 - now.get(Calendar.MONTH);
        return 500 + months;
    }

    /**
     * "5小时"为"5"
     */
    public static String eliminateHour(String hour) {
        return hour.replace("小时", "");
    }

    /**
     * "30分钟"为"30"
     */
    public static String eliminateMinute(String minute) {
        return minute.replace("分钟", "");
    }

    /**
     * "2.5h"为"2.5"
     */
    public static String eliminateh(String time) {
        return time.replace("h", "");
    }

    /**
     * date所在月份之后n个月（n为负时往前），写作"yyyy年MM月"
     */
    public static String previousDate(String date, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strToYearMonth(date));
        // Calendar.add carries across years, so month 01 moved by -1 becomes month 12 of the year
        // before; with n = 0 the call just drops the day.
        calendar.add(Calendar.MONTH, n);
        return new SimpleDateFormat(MONTH_FORMAT).format(calendar.getTime());
    }
}
