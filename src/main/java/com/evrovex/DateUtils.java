package com.evrovex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The day of millis, in the device's time zone, as year, month and day: "2026-12-17".
     */
    public static String ms2YYMMDD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
