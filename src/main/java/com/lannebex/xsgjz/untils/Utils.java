/*
 * Maps a calendar page to its month, with page 500 as the current month and 499 as last month. It
 * also pads numbers to two digits, so 3 becomes "03".
 */
package com.lannebex.xsgjz.untils;

import java.util.Calendar;

/**
 * 日历翻页工具：第500页为本月
 */
public class Utils {

    /**
     * 第page页所在月份的Calendar
     */
    public static Calendar getSelectCalendar(int page) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to the 1st before moving, so the result is the first day of the target
        // month.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, page - 500);
        return calendar;
    }

    /**
     * 补足两位，如 3 为 "03"
     */
    public static String LeftPad_Two_Zero(int num) {
        return String.format("%02d", num);
    }
}
