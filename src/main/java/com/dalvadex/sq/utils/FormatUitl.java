package com.dalvadex.sq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats for list times and day keys.
 */
public class FormatUitl {

    public static final SimpleDateFormat sdf_HHMM = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat sdf_YYYYMMDD_HHSS = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static String getTime_HHMM(Date date) {
        return sdf_HHMM.format(date);
    }

    /** Weekday name, e.g. "Monday". */
    public static String getDate_EE(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static String getDate_MM_DD(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    /** The day of date in GMT as yyyyMMdd digits. */
    public static String getDate_yyyyMMdd_GMT(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    /** yyyyMMdd to yyyy-MM-dd. */
    public static String getDate_yyyyMMdd_to_(String day) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(f.parse(day));
    }

    public static String getTimeToS_DateByLong(long ms, SimpleDateFormat format) {
        return format.format(new Date(ms));
    }
}
