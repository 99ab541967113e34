/*
 * Formats a date with a given pattern. A fresh SimpleDateFormat per call avoids sharing that
 * non-thread-safe class.
 */
package com.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
