package com.dalvadex.sq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and calendar helpers. Despite its name getSysTimeSecond returns milliseconds, the unit
 * every caller compares with.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    public static long getSysTimeSecond() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch (a UTC instant) of the given date. */
    public static long getDateTime_GMT(Date date) {
        return date.getTime() / 1000;
    }

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    public static boolean isToday(String day) {
        return getToday().equals(day);
    }

    public static boolean isToday(long ms) {
        return getToday().equals(new SimpleDateFormat(DAY, Locale.US).format(new Date(ms)));
    }

    /** Day of month of a millisecond time. */
    public static int getTimeDay(long ms) throws ParseException {
        return field(ms, Calendar.DAY_OF_MONTH);
    }

    /** Month (1-12) of a millisecond time. */
    public static int getTimeMonth(long ms) throws ParseException {
        return field(ms, Calendar.MONTH) + 1;
    }

    public static int getCurMontn() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private static int field(long ms, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(field);
    }
}
