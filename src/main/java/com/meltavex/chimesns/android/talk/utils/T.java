/*
 * Debug-only file logger: every public entry returns at once unless Config debug is on. Messages
 * go from log or logFormatted to prefixThreadId, then to writeLine, which appends a timestamped
 * entry to one fixed file; throwables go from logThrowable to logError, then to writeStackTrace.
 * The static block creates the folder and the file once and records in logFileReady whether the
 * file exists. TLog also uses the shared calendar for its timestamps.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TimeZone;

public final class T {
    static final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

    static File logFile;

    static Boolean logFileReady;

    static {
        String logFolderPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.meltavex.chimesns.android/cache/talk_log/";
        File folder = new File(logFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        logFile = new File(logFolderPath + "/talk_net_log.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked on every write and never recomputed, so a file missing at class load stops
        // writing for the life of the process.
        logFileReady = logFile.exists();
    }

    public static long sequence = 0;

    public static void prefixThreadId(String msg) {
        if (!Config.getDebug()) {
            return;
        }

        // For example, thread 12 logging "open" produces "12:open".
        msg = String.format("%d:%s", Thread.currentThread().getId(), msg);

        writeLine(msg);
    }

    public static void log(String format, Object ... args) {
        if (!Config.getDebug()) {
            return;
        }
        String msg = String.format(format, args);
        prefixThreadId(msg);
    }

    public static void logThrowable(Throwable t) {
        if (!Config.getDebug()) {
            return;
        }
        logError(t);
    }

    public static void writeLine(String line){
        if (!Config.getDebug()) {
            return;
        }
        
        if (!logFileReady) {
            return;
        }

        FileOutputStream out = null;
        try {
            // Opens in append mode and closes in finally for every line, so no stream stays open
            // between calls and write failures are silently dropped.
            out = new FileOutputStream(logFile, true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Each entry is a time line followed by the tab-indented message; getBytes uses the
            // platform default charset.
            String msg = String.format("time:%s \n\t%s\n", calendar.getTime().toString(), line);
            out.write(msg.getBytes());
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
        }finally{
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void logFormatted(String format, Object ... args) {
        if (!Config.getDebug()) {
            return;
        }
        String line = String.format(format, args);
        prefixThreadId(line);
    }

    private static void logError(Throwable t) {
        if (!Config.getDebug()) {
            return;
        }

        String message = String.format("%d:%s", Thread.currentThread().getId(), t.getMessage());
        writeStackTrace(t);
    }

    /**
     * Has no debug check of its own; logError is its only shown caller and already checks it.
     */
    private static void writeStackTrace(Throwable t) {
        if (!logFileReady) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(logFile, true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            PrintStream p = new PrintStream(out);
            // The stack trace is written before the time line, so a trace's timestamp follows it
            // instead of preceding it.
            t.printStackTrace(p);
            String msg = String.format("time:%s \n", calendar.getTime().toString());
            out.write(msg.getBytes());
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
        } finally{
            if(out!= null){
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
