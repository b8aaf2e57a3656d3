/*
 * Singleton uncaught-exception handler that prints the stack trace, saves a crash log through the
 * context the application assigns, waits one second, then kills its own process; System.exit
 * follows only if the kill returns.
 */
package com.meltavex.chimesns.android.base;

import android.content.Context;

import com.meltavex.chimesns.android.utils.Methods;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        handleException(ex);
        System.exit(16);
    }

    /**
     * A null throwable skips logging and the kill, so uncaughtException goes straight to exit.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        ex.printStackTrace();
        Methods.saveCrashLog(context, ex);
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
    }


}
