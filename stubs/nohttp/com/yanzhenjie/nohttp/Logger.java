// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp;

import android.util.Log;

/** Debug log switch of the HTTP layer. Logs through android.util.Log when debug is on. */
public final class Logger {

    private static volatile boolean debug;
    private static volatile String tag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String newTag) {
        tag = newTag == null ? "NoHttp" : newTag;
    }

    public static void d(String message) {
        if (!debug) {
            return;
        }
        try {
            Log.d(tag, String.valueOf(message));
        } catch (RuntimeException e) {
            // not on Android (plain JVM): no log
        } catch (LinkageError e) {
            // not on Android (plain JVM): no log
        }
    }

    public static void e(String message, Throwable error) {
        if (!debug) {
            return;
        }
        try {
            Log.e(tag, String.valueOf(message), error);
        } catch (RuntimeException e) {
            // not on Android (plain JVM): no log
        } catch (LinkageError e) {
            // not on Android (plain JVM): no log
        }
    }
}
