/*
 * Process-wide crash logger: init installs the single instance as the default uncaught-exception
 * handler and remembers the previous one. On a crash it writes the package name, thread name and
 * stack trace to a timestamped file. It then hands the same exception to the previous handler, so
 * normal crash handling continues.
 */
package com.mobile.util;

import android.content.Context;

import com.mobile.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把崩溃信息写入 AppMacro.CRASH_MESSAGE_PATH，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Skipping when already installed keeps defaultHandler from pointing at this instance,
        // which would make uncaughtException call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            // Names have second precision and FileWriter does not append, so two crashes in the
            // same second share one file and the later replaces the earlier.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(AppMacro.CRASH_MESSAGE_PATH, "crash-" + time + ".log")));
            writer.println(context.getPackageName() + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            L.e("CrashHandler " + e.getMessage());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
