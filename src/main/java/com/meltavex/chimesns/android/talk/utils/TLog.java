/*
 * Always-on file logger that writes one file per user and day, named from TalkManager's user id
 * and a yyyy_MM_dd date, in the same folder T uses. log first hands the message to T's debug log,
 * then formats it and appends it here when the current file could be created. writeLine reopens
 * the file whenever the date changes or the file was removed, and openLogFile refreshes logEnabled
 * each time.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class TLog {
    static File logFile;

    static Boolean logEnabled;

    static String currentDate;

    static String logDir;

    static {
        currentDate = formatDate();
        logDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.meltavex.chimesns.android/cache/talk_log/";
        File folder = new File(logDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        openLogFile();
    }

    private static void openLogFile() {
        // The user id is read only here, so a new id appears in the file name only after the next
        // day change or file removal.
        String filename = "talk_log_" + TalkManager.INSTANCE.getUserId() + "_" + currentDate + ".txt";
        String path = logDir + "/" + filename;
        logFile = new File(path);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        logEnabled = logFile.exists();
    }

    public static void writeLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }

        // Switch to a new file when the day changes or the file was removed
        String date = formatDate();
        if (TextUtils.isEmpty(currentDate) || !currentDate.equals(date) || !logFile.exists()) {
            currentDate = date;
            openLogFile();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(logFile, true);
            T.calendar.setTimeInMillis(System.currentTimeMillis());
            String msg = String.format("time:%s \n\t%s\n", T.calendar.getTime().toString(), line);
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

    public static void log(String format, Object ... args) {
        T.log(format,args);
        
        // Once false, this returns before writeLine, the only path that reopens the file, so log
        // stays off for the rest of the process.
        if (!logEnabled) {
            return;
        }

        if (TextUtils.isEmpty(format)) {
            return;
        }

        String line = String.format(format, args);
        writeLine(line);
    }

    private static String formatDate() {
        // A new formatter per call avoids sharing SimpleDateFormat state between callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
        return format.format(System.currentTimeMillis());
    }
}
