/*
 * A new SimpleDateFormat is built on every call, so concurrent callers never share formatter
 * state.
 */
package com.example.yhbj.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /**
     * e.g. 2018-06-01 09:30:00
     */
    public static String getString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
