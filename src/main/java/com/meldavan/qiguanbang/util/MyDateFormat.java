/*
 * Turns a millisecond timestamp into a Chinese label for how long ago it was. Past seven days it
 * shows a year-month-day date instead.
 */
package com.meldavan.qiguanbang.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateFormat {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 与现在相差的时间：刚刚、N分钟前、N小时前、N天前（7天内），更早显示日期
     *
     * @param time 毫秒
     */
    public static String formatDateToDiffTime(long time) {
        long diff = System.currentTimeMillis() - time;
        // A timestamp in the future gives a negative diff, so it also reads as 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // Integer division truncates, so 47 hours gives 1天前.
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
