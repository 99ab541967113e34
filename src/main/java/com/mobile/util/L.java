/*
 * Sends log lines under one tag at info, debug or error level. String.valueOf turns a null message
 * into the text null.
 */
package com.mobile.util;

import android.util.Log;

/**
 * Log统一管理类
 */
public class L {

    private static final String TAG = "mobile";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
