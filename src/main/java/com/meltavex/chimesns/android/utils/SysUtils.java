/*
 * Reads the current process name, checks the device brand and builds a user-agent string.
 */
package com.meltavex.chimesns.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class SysUtils {

	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Finds this process's pid among the running app processes; returns null when none
		// matches.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}

		return null;
	}

	public static boolean isHuaweiDevice(){
		// A null brand counts as empty; the lowercased brand must equal one of two fixed names
		// exactly.
		String deviceBrand = Build.BRAND == null ? "" : Build.BRAND;
		deviceBrand = deviceBrand.toLowerCase();
		return deviceBrand.equals("huawei") || deviceBrand.equals("honor");
	}

    public static String getUserAgent(Context mContext) {
        // For SDK 28 and release "9" it begins "Android/28_9/", followed by brand_model,
        // "/release/", the package name and a fixed tail.
        String userAgent = "Android/" + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE + "/" + Build.BRAND + "_" + Build.MODEL
                + "/release/" + mContext.getPackageName() + "/1.14.0/Native";
        return userAgent;
    }
}
