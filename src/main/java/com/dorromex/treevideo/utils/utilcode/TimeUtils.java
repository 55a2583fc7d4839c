package com.dorromex.treevideo.utils.utilcode;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public final class TimeUtils {

    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};
    private static final String[] UNITS = {"天", "小时", "分钟", "秒", "毫秒"};

    private TimeUtils() {
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    /** null when the text does not parse */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    /**
     * The time between two dates in its largest units, at most precision of them, e.g. "3天" or
     * (precision 2) "3天4小时"; "" when they are equal.
     */
    public static String getFitTimeSpan(Date date1, Date date2, int precision) {
        long millis = Math.abs(date1.getTime() - date2.getTime());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < UNITS.length && precision > 0; i++) {
            if (millis >= UNIT_MILLIS[i]) {
                sb.append(millis / UNIT_MILLIS[i]).append(UNITS[i]);
                millis %= UNIT_MILLIS[i];
                precision--;
            }
        }
        return sb.toString();
    }
}
