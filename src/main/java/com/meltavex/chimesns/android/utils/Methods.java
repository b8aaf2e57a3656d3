/*
 * Static helpers used across the app. They cover network-type checks, toasts posted through the
 * application handler, crash and debug log files, turning server error codes from JSON responses
 * into toasts or a forced logout, file copy, size and delete routines, number and phone-string
 * formatting, and screen and system-bar measurements. The methods are largely independent. A few
 * share static state: debugMode gates the debug logging and log-file writes, lastClickTime and
 * lastTapTime hold the stamps for the two click debouncers, and actionLogLock serializes the
 * action-count preference updates. The response checks go through handleErrorCode, which shows its
 * messages through showToastIfEnabled and then showToastWithFlag.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.statisticsLog.OpLog;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用方法集合
 * 
 */
public class Methods {
    /**
     * Monitor object for recordActionLog. It makes the read, increment and write of a preference
     * counter one step for threads in this process.
     */
    public static String actionLogLock = "lock";

    public enum DataCheckType {
        Type_Year, Type_Month, Type_Day;
    }

    /**
     * SystemClock.elapsedRealtime stamp of the last click that isDoubleClick accepted. It starts
     * at 0, so the first call is accepted once uptime passes 1000 ms.
     */
    public static long lastClickTime;

    /**
     * Stamp of the last tap that isRapidTap accepted. It is kept apart from lastClickTime, so the
     * two debouncers do not block each other.
     */
    public static long lastTapTime;

    /**
     * Defaults to false. logDebug, logDebugWithTag, writeLogFile and logWithCaller all return at
     * once while it is false, so no debug text reaches the log file unless something sets it.
     */
    public static boolean debugMode = false;

    /**
     * Holds the dialog created by the invite button of the 500014 branch in handleErrorCode. Each
     * press replaces it with a new instance.
     */
    private static FriendRequestDialog friendRequestDialog;

    private static char placeholderChar = 'c';

    public static final String[] specialDeviceModels = {"MI-ONE Plus", "GT-I9100", "HTC Incredible S", "N7000",
            "GT-N7000", "HTC Desire S", "HUAWEI A199", "i579"};

    /**
     * Returns 1 for an active Wi-Fi network and 2 for any other type. It also returns 2 when no
     * network is active, so a caller cannot tell cellular from offline through this value.
     */
    public static int getNetworkType(Context context) {
        int netwrokType;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 2;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netwrokType = 1;
        } else {
            netwrokType = 2;
        }
        return netwrokType;
    }

    public static String formatTime(Context context, long time) {
        return new TimeTextFormat(context, time).formatStyle(9);
    }

    /** Reports an event (by its code) to the server's op log. */
    public static void reportEvent(String eventName) {
        OpLog.report(eventName);
    }

    /**
     * This and the other toast helpers below all end in showToastWithFlag, so the toast is posted
     * through the application handler whatever thread calls them.
     */
    public static void showNetworkExceptionToast() {
        showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.network_exception), false);
    }

    public static void showToastById(int id) {
        showToastWithFlag(RenrenApplication.getContext().getString(id), false);
    }

    public static void showToastByIdWithFlag(int id, boolean flag) {
        showToastWithFlag(RenrenApplication.getContext().getString(id), flag);
    }

    /**
     * 崩溃信息写入到缓存目录
     * 
     * @param context
     * @param ex
     */
    public static void saveCrashLog(Context context, Throwable ex) {
        // First tries a nested crash-log directory under the external cache dir, which can be null
        // when shared storage is unavailable. If that dir is null or mkdirs fails, cacheDir is
        // reset to null so the internal cache is tried next.
        File cacheDir = null;
        File dir = RenrenApplication.getContext().getExternalCacheDir();
        if (dir != null) {
            cacheDir = new File(dir, "renren_log");
            cacheDir = new File(cacheDir, "crash");
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    cacheDir = null;
                }
            }
        }
        // Fallback: the same nested path under the app-private cache dir from the passed context.
        if (cacheDir == null) {
            File internalDir = context.getCacheDir();
            cacheDir = new File(internalDir, "renren_log");
            cacheDir = new File(cacheDir, "crash");
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    cacheDir = null;
                }
            }
        }
        // If neither directory exists or can be created, the method returns before building the
        // report, so the analytics tracker is not told about the crash either.
        if (cacheDir == null) {
            return;
        }

        StringWriter infoWriter = new StringWriter();

        PrintWriter pw = new PrintWriter(infoWriter);
        // Prints the trace of the thrown exception, then walks getCause and prints each cause's
        // trace in turn. The loop ends when the chain reaches null. The ex parameter is reused as
        // the cursor.
        do {
            ex.printStackTrace(pw);
            ex = ex.getCause();
        } while (ex != null);

        // Adds versionName and versionCode when the package lookup succeeds. NameNotFoundException
        // is swallowed so the report still goes out without them.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                pw.append("\r\n" + pi.versionName);
                pw.append("\r\nversionCode=" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Records the screen names held in the static fields of BaseActivity and BaseFragment at
        // the moment of the crash.
        pw.append("\r\nactivity=" + BaseActivity.currentActivityName);
        pw.append("\r\nfragment=" + BaseFragment.currentFragmentName);
        long timestamp = System.currentTimeMillis();
        // Underscore-separated pattern, so the same string can also serve as part of a file name.
        String fileTimeStr = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(timestamp);
        pw.append("\r\ncrashTime=" + fileTimeStr);
        pw.append("\r\nbuildTime=" + AppConfig.getRevision());
        pw.append("\r\nfromid=" + AppConfig.getFromId());

        // Dumps every declared field of android.os.Build by reflection. get(null) reads static
        // fields, and any field whose read throws is skipped by the empty catch, so one bad field
        // never stops the dump.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                pw.append("\r\n" + field.getName() + ": " + field.get(null));
            } catch (Exception e) {
            }
        }

        String infoString = infoWriter.toString();

        // The full report goes to the analytics tracker as a fatal exception hit before the file
        // is written. The hit is therefore sent even if the file write below fails.
        RenrenApplication.getDefaultTracker().send(
                new HitBuilders.ExceptionBuilder().setDescription(infoString).setFatal(true).build());

        // infoString was captured above, so closing the writer here does not affect what is saved.
        pw.close();

        try {
            // A fresh timestamp is taken for the file name. The file is named crash, then the
            // time, then Variables.userId, then .txt. FileWriter opens in append mode, so two
            // crashes in the same second for the same user end up in one file. Write errors are
            // swallowed.
            timestamp = System.currentTimeMillis();
            fileTimeStr = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(timestamp);
            String fileName = "crash-" + fileTimeStr + "-" + Variables.userId + "-" + ".txt";
            File file = new File(cacheDir, fileName);
            FileWriter writer = new FileWriter(file, true);
            writer.write(infoString);
            writer.flush();
            writer.close();

        } catch (Exception e) {
        }
    }

    /**
     * No-op when either the application context or the view is null. It closes the input method
     * through the view's window token, with flags 0.
     */
    public static void hideKeyboard(View view) {
        if (RenrenApplication.getContext() == null) {
            return;
        }

        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) RenrenApplication.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void logDebug(Object obj, String msg) {
        if (!debugMode) {
            return;
        }
        if (obj != null) {
            if (obj instanceof String) {
                msg = obj + ":" + msg;
            } else {
                msg = obj.getClass().getSimpleName() + ":" + msg;
            }
        }
    }

    public static void showToast(final String msg) {
        showToastWithFlag(msg, false);
    }

    /**
     * Posting defers Toast.makeText to the application handler's thread, so callers on any thread
     * get the same behaviour. msg and showLong are final so the Runnable can capture them.
     * showLong selects LENGTH_LONG, otherwise LENGTH_SHORT.
     */
    public static void showToastWithFlag(final String msg, final boolean showLong) {
        RenrenApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(RenrenApplication.getContext(), msg, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The stack trace always goes to System.err. The copy passed to writeLogFile is written only
     * when debugMode is true, because writeLogFile checks it.
     */
    public static void logException(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        System.err.println(writer);
        writeLogFile(writer.toString());
    }

    public final static AtomicBoolean enabledFlag = new AtomicBoolean(true);

    @Deprecated
    public static boolean handleErrorCode(final int errorCode, final String errorMsg, final boolean showError) {

    	// app在后台时不弹出错误提示
    	final boolean onBoolean=RenrenApplication.isAppBackground()? false:showError;
        // The mix of "return false" and "break" does not change the result. Both paths give false,
        // and a break only skips to the last return.
        switch (errorCode) {
            case 0:
                return true;
            case 1:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_5), onBoolean);
                return false;
            case 3:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_6), onBoolean);
                return false;
            case 4:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_4), onBoolean);
                return false;
            case 5:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_7), onBoolean);
                return false;
            case 6:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_8), onBoolean);
                return false;
            case 10:
                showToastIfEnabled(errorMsg, onBoolean);
                return false;
            case 100:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_9), onBoolean);
                return false;
            case 101:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_10), onBoolean);
                return false;
            case 103:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_12), onBoolean);
                return false;
            case 102:
            case 104:
                // The login_session_expired flag (default true) is cleared first, so only the
                // first 102 or 104 response performs the logout and dialog. Later ones do nothing
                // until code elsewhere sets the flag back to true. Tasks are suspended before the
                // synchronous logout, and the dialog is posted to the handler afterwards.
                boolean flag = SharedPrefHelper.getBoolean2("login_session_expired", true);
                if (flag) {
                    SharedPrefHelper.putBoolean2("login_session_expired", false);
                    TaskManager.getInstance().suspendAll();
                    AccountManager.INSTANCE.logoutSync();
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is built on VarComponent.getActivity() when the Runnable
                            // runs, not when the error arrived. Its single button opens
                            // AccountEntryActivity through the application context, and
                            // canceledOnTouchOutside is false, so a tap outside does not close it.
                            DialogBuilder builder = new DialogBuilder(VarComponent.getActivity()).setTitle(
                                    R.string.Methods_java_11_no_code).setPositiveButton(R.string.setting_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AccountEntryActivity.show(
                                                    RenrenApplication.getContext(), 0);
                                        }
                                    });
                            builder.canceledOnTouchOutside = false;
                            builder.showTitle = false;
                            builder.build().show();
                        }
                    });
                }
                break;
            case 105:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_14), onBoolean);
                return false;
            // Same suspend and logout as 102/104, but with no once-only flag and no dialog. It
            // runs on the caller's thread, opens the account entry screen at once, then calls
            // closeAudioFloat on the current activity.
            case 120003:
                TaskManager.getInstance().suspendAll();
                AccountManager.INSTANCE.logoutSync();
                AccountEntryActivity.show(RenrenApplication.getContext(), 0);
                VarComponent.getActivity().closeAudioFloat();
                break;
            // These codes, like the -9000/-97/-99/-90, 2100/2103, 20001, 20100 and 10005 cases,
            // return false with no message. -97 and -99 are also the codes that isNoResponse
            // reports.
            case 500013:
                break;
            case 60003:
            case 30005:
                break;
            // Same lookup as getResources().getString. The string comes from a resource named for
            // another screen's adapter.
            case 200:
                showToastIfEnabled(RenrenApplication.getContext().getString(R.string.NewsfeedAdapter_java_4), onBoolean);
                break;
            case 300:
                // Posts the verify-failure dialog from ProfileUtil on the current activity. It
                // ignores showError and the background check.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileUtil.showVerifyFailureDialog(VarComponent.getActivity());
                    }
                });
                break;
            case 10201:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_22), onBoolean);
                break;
            case 10202:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_23), onBoolean);
                break;
            case -9000:
            case -97:
            case -99:
            case -90:
                break;
            case 400:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.operate_user_unverify), onBoolean);
                break;
            case 452:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_15), onBoolean);
                break;
            case 2100:
            case 2103:
                break;
            case 10403:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_28), onBoolean);
                return false;
            case 10141:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_no_account), onBoolean);
                return false;
            case 10142:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_format), onBoolean);
                return false;
            case 10143:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_58), onBoolean);
                return false;
            case 10110:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_password), onBoolean);
                return false;
            case 10111:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_no_account), onBoolean);
                return false;
            case 10112:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_format), onBoolean);
                return false;
            case 10113:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_58), onBoolean);
                return false;
            // Several codes share one message here. 10141/10111, 10142/10112 and 10143/10113 also
            // resolve to the same strings in their pairs.
            case 10114:
            case 10145:
            case 10115:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_num_registra), onBoolean);
                return false;
            case 10116:
            case 10123:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_much_frequency), onBoolean);
                return false;
            case 10124:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_much_quantity), onBoolean);
                return false;
            case 10125:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_sms), onBoolean);
                return false;
            case 10126:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_unknow), onBoolean);
                return false;
            case 10133:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_no_send_verify), onBoolean);
                return false;
            case 10134:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_verify), onBoolean);
                return false;
            case 10135:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_verify_too_much), onBoolean);
                return false;
            case 10136:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.bound_phone_error_unknow_verify), onBoolean);
                return false;
            case 10000:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_16), onBoolean);
                return false;
            case 10001:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_17), onBoolean);
                return false;
            case 10002:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_18), onBoolean);
                return false;
            case 10003:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.methods_noerror_account_error), onBoolean);
                return false;
            case 10004:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_20), onBoolean);
                return false;
            case 10005:
                return false;
            case 10204:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_24), onBoolean);
                break;
            case 10205:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_25), onBoolean);
                break;
            case 10206:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_26), onBoolean);
                break;
            case 10207:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_27), onBoolean);
                break;
            case 20001:
                break;
            case 20002:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_29), onBoolean);
                break;
            case 20004:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_30), onBoolean);
                break;
            case 20006:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_31), onBoolean);
                break;
            case 20007:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_32), onBoolean);
                break;
            case 20100:
                break;
            case 20101:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_35), onBoolean);
                break;
            case 20102:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_36), onBoolean);
                break;
            case 20103:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_37), onBoolean);
                break;
            case 20106:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_38), onBoolean);
                break;
            case 20107:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_39), onBoolean);
                break;
            case 20109:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_40), onBoolean);
                break;
            case 20110:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_41), onBoolean);
                break;
            case 20200:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_42), onBoolean);
                break;
            case 20201:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_43), onBoolean);
                break;
            case 20202:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_44), onBoolean);
                break;
            case 20203:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_45), onBoolean);
                break;
            // Reuses the string of code 20006.
            case 20300:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_31), onBoolean);
                break;
            case 20301:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_46), onBoolean);
                break;
            case 21102:
                showToastIfEnabled(RenrenApplication.getContext().getResources().getString(R.string.Methods_java_57), onBoolean);
                break;
            // Posted to the handler. It builds a full-screen guide holding an inflated invite
            // layout. The close image only dismisses the guide. The invite button dismisses it,
            // then creates and shows a FriendRequestDialog kept in the static field.
            // dismissOnClick is set to false after show() is called.
            case 500014:
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(VarComponent.getActivity());
                        View view = AppUtils
                                .inflate2(R.layout.add_account_invite_friend);
                        view.findViewById(R.id.invite_friend_img_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fullScreenGuideView.dismiss();
                            }
                        });
                        view.findViewById(R.id.invite_friend_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fullScreenGuideView.dismiss();
                                friendRequestDialog = new FriendRequestDialog(VarComponent.getActivity(), CommentConstants.account);
                                friendRequestDialog.show();
                            }
                        });
                        fullScreenGuideView.addView(view, Gravity.CENTER, 0, 0, null, null);
                        fullScreenGuideView.show();
                        fullScreenGuideView.dismissOnClick = false;
                    }
                });
                break;
            // For any unlisted code, the server's error_msg is shown only when it is non-empty and
            // onBoolean allows it. An unknown code with an empty message is silent.
            default:
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToastIfEnabled(errorMsg, onBoolean);
                }
                break;
        }
        // Reached only by the cases that break, so their result is false too.
        return false;
    }

    /**
     * 判断ID是否落在 [600000000, 700000000) 区间
     * 
     * @param uid
     * @return
     */
    public static boolean isLegacyUserId(long uid) {
        // The range is half-open. For example, 600000000 and 699999999 give true, while 700000000
        // and 599999999 give false.
        return uid >= 600000000 && uid < 700000000;
    }

    /**
     * Compares year, month and day as split by getDateParts in the default time zone. Equality is
     * symmetric, so argument order does not matter. Two times two minutes apart on either side of
     * midnight give false, and noon on two different days gives false.
     */
    public static boolean isSameDay(long currentTime, long lastTime) {

        int[] oldDate = getDateParts(currentTime);
        int[] newDate = getDateParts(lastTime);
        Methods.logDebug("renren", "lastDate : " + newDate[0] + "-" + newDate[1] + "-" + newDate[2]
                + "    currentDate : " + oldDate[0] + "-" + oldDate[1] + "-" + oldDate[2]);
        return (oldDate[0] == newDate[0]) && (oldDate[1] == newDate[1]) && (oldDate[2] == newDate[2]);
    }

    /**
     * Lists every installed package and compares names without regard to case, so the cost grows
     * with the number of installed apps. isAppInstalled below asks for one exact name instead.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : list) {
            if (pi.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifi(NetworkInfo info) {
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Deprecated
    public static boolean isResponseSuccess(JsonObject resp) {
        return isResponseSuccessWithFlag(resp, true);
    }

    /**
     * 只是用来简单检验是否调用成功，不排除可能有错误码
     * 
     * @param jvo
     * @return true为正确
     */
    @Deprecated
    public static boolean isResponseSuccessWithFlag(JsonObject jvo, boolean showError) {
        // A response with no error_code key counts as success. When the key is present, its value
        // is cast to int and judged by handleErrorCode, where only 0 passes. jvo must be non-null,
        // since containsKey is called on it directly.
        if (!jvo.containsKey("error_code")) {
            return true;
        }
        int errorCode = (int) jvo.getNum("error_code");
        String errorMsg = jvo.getString("error_msg");
        return handleErrorCode(errorCode, errorMsg, showError);
    }

    /**
     * Depth-first: the children are deleted before their directory, because File.delete fails on a
     * non-empty directory. The result reflects only the delete of the top-level file. A child that
     * fails to delete makes the parent's delete return false. A path that does not exist gives
     * false, and listFiles returning null skips the children.
     */
    public static boolean deleteFileRecursively(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    return file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            deleteFileRecursively(files[i]);
                        }
                    }
                    return file.delete();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An existing target with override false counts as done and returns true without copying. With
     * override true the target is deleted before the source is checked, so a missing or unreadable
     * source returns false after the old target is gone. The copy uses a 1 KB buffer until read
     * returns a count of 0 or less, and any exception gives false.
     */
    public static boolean copyFile(String oldPath, String newPath, boolean override) {
        File nf = new File(newPath);
        if (nf.exists()) {
            if (override) {
                nf.delete();
            } else {
                return true;
            }
        }
        try {

            int byteread = 0;

            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return false;
            }
            if (!oldfile.canRead()) {
                return false;
            }
            FileInputStream inStream = new FileInputStream(oldPath); // 读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEmptyCollection(Collection<?> col) {
        return (col == null || col.size() == 0);
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 80 for this format. The
     * bytes hold the full-resolution image.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, blob);
        return blob.toByteArray();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density 1.5,
     * 3 dip gives 4.5 + 0.5 = 5.0, so 5. For negative input the cast truncates toward zero: -3
     * gives -4.0, so -4.
     */
    public static int dipToPx(int dipValue) {
        return (int) (dipValue * RenrenApplication.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Recursively sums the lengths of regular files. Directory entries add nothing themselves. A
     * null file or a null listFiles result, such as a non-directory or an I/O error, counts as 0.
     * An OutOfMemoryError stops the walk and returns the partial sum.
     */
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     * 
     * @param fileS
     * @return K/M/G
     */
    public static String formatFileSize(long fileS) {
        // Uses binary thresholds (1024, 1048576, 1073741824) and the "#.00" pattern, which always
        // shows two decimals. For example, 1536 gives "1.50K", 1048576 gives "1.00M" and 3 *
        // 1073741824 gives "3.00G". Any value below 1024, negative ones included, returns "0M".
        String fileSizeString = "0M";
        if (fileS == 0) {
            return fileSizeString;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            // 不足1K时返回"0M"
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**** 打电话调用 ****/
    public static void dialPhone(Context context, String phoneNum) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Any exception, such as no activity to handle the intent, is swallowed silently.
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + phoneNum));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 邮件
     * 
     * @param mailto
     */
    public static void sendEmail(Context context, String mailto) {
        try {
            // ACTION_SENDTO with a mailto: URI targets only apps that handle that scheme. A
            // failure to start one is ignored.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + mailto));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 短信
     * 
     * @param smsto
     */
    public static void sendSms(Context context, String smsto) {
        try {
            // Same pattern with an smsto: URI, so only messaging apps match. Exceptions are
            // swallowed.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + smsto));
            context.startActivity(sendIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors hideKeyboard's null checks. showSoftInput expects the view to be the one that has
     * input focus, with flags 0.
     */
    public static void showKeyboard(View view) {
        if (RenrenApplication.getContext() == null) {
            return;
        }
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) RenrenApplication.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Runs only in debug mode. Any Throwable from the file write is swallowed, so calling it can
     * never throw into the caller.
     */
    public static void logDebugWithTag(Object obj, String message) {
        if (!debugMode) {
            return;
        }
        StringBuilder tag = new StringBuilder("=====:");
        if (obj != null) {
            if (obj instanceof String) {
                tag.append(obj);
            } else {
                tag.append(obj.getClass().getName());
            }
        }
        tag.append("----->").append(message);
        try {
            writeLogFile(message);
        } catch (Throwable t) {
        }
    }

    /**
     * 写LOG到文件中
     * 
     * @param message
     */
    public static void writeLogFile(String message) {
        // Appends each message, prefixed with CRLF, to a log.txt in a cache subdirectory, using
        // the platform default charset for getBytes. When the file grows past 100,000 bytes (1000
        // * 100, not 102400) it is deleted and recreated before the append. The file therefore
        // holds at most about 100 KB plus the newest message.
        if (!debugMode) {
            return;
        }
        try {
            String path = FileUtils.getCacheDir2("renren_log");
            File sdCardDir = new File(path);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
            File logf = new File(sdCardDir, "log.txt");
            // 判断文件是否存在
            if (!logf.exists()) {
                try {
                    logf.createNewFile();// 创建新文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (logf.length() > 1000 * 100) {
                // 当文件大小大于了100K就清空log
                try {
                    logf.delete();
                    logf.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            message = "\r\n" + message;
            FileOutputStream s = new FileOutputStream(logf, true);

            s.write(message.getBytes());
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取调用的类和行数,只在debug版本下使用
     */
    public static void logWithCaller(String message) {
        if (!debugMode) {
            return;
        }
        try {
            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.fillInStackTrace().getStackTrace();
            // Index 0 of the trace is logWithCaller itself, so index 1 is the method that called
            // it. Its class, method and line are placed in front of the message.
            int topOfStack = 1;
            StackTraceElement element = stackElements[topOfStack];
            if (element == null) {
                return;
            }
            StringBuilder buffer = new StringBuilder();
            buffer.append(element.getClassName()).append(".");
            buffer.append(element.getMethodName()).append("->");
            buffer.append(element.getLineNumber());
            buffer.append(": ").append(message);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    public static void traceCaller() {
        new Throwable().getStackTrace();
    }

    /**
     * A from-id of 0 is treated as not set.
     */
    public static boolean hasFromId() {
        return AppConfig.getFromId() != 0;
    }

    /**
     * The single gate for handleErrorCode's messages. They always use the short toast duration.
     */
    private static void showToastIfEnabled(String message, boolean show) {
        if (show) {
            showToastWithFlag(message, false);
        }
    }

    /** 判断是否有10M可用的存储空间 */
    public static boolean hasEnoughStorageSpace() {
        // filesize is 1 MiB, and the integer division rounds free space down to whole MiB. With
        // 4096-byte blocks, 2560 free blocks give 10485760 bytes, which is 10, so true. 2559
        // blocks give 9, so false. Storage that is not mounted always gives false.
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            long filesize = 1024 * 1024;
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            long availableSize = (blocks * blockSize) / filesize;
            return 10 <= availableSize;
        } else {
            return false;
        }
    }

    /**
     * Plain comparison against Build.VERSION.SDK_INT. Any exception falls through to false.
     */
    public static boolean isSdkAtLeast(int sdk) {
        try {
            if (Build.VERSION.SDK_INT >= sdk) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No active network gives false. Otherwise the result is NetworkInfo.isAvailable, not whether
     * a connection is established.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo());
    }

    /**
     * Two comma-prefixed flags: "0" when a network is available, else "1", then "1" for Wi-Fi,
     * else "2". Wi-Fi that is up gives ",0,1". Offline gives ",1,2". Cellular gives ",0,2".
     */
    public static String getNetworkStatusString(Context context) {
        return new StringBuilder().append(",").append(isNetworkAvailable(context) ? "0" : "1").append(",")
                .append(!isWifiConnected(context) ? "2" : "1").toString();
    }

    /**
     * Only mobile networks whose subtype is IDEN, 1xRTT, GPRS, CDMA or EDGE count. Wi-Fi, null or
     * any other subtype gives false.
     */
    public static boolean is2GNetwork(NetworkInfo info) {
        boolean result = false;
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                final int subtype = info.getSubtype();
                if (subtype == TelephonyManager.NETWORK_TYPE_IDEN || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                        || subtype == TelephonyManager.NETWORK_TYPE_GPRS
                        || subtype == TelephonyManager.NETWORK_TYPE_CDMA
                        || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                ) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Mobile subtypes of the EVDO, UMTS, HSxPA and eHRPD families count. A subtype in none of the
     * three lists, such as NETWORK_TYPE_UNKNOWN, makes all of is2G, is3G and is4G false.
     */
    public static boolean is3GNetwork(NetworkInfo info) {
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            final int subtype = info.getSubtype();
            if (subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_UMTS
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subtype == TelephonyManager.NETWORK_TYPE_EHRPD
                    || subtype == TelephonyManager.NETWORK_TYPE_HSPAP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only LTE counts, and only on a mobile-type network.
     */
    public static boolean is4GNetwork(NetworkInfo info) {
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean isResponseSuccessDefault(JsonObject object) {
        return isResponseSuccessWithFlag(object, true);
    }

    /** Whether the response carries a session error (102, 104 or 120003: log in again). */
    public static boolean isAuthError(JsonObject object) {
        // Only reads the code. Unlike handleErrorCode, it triggers no logout or dialog. A null
        // object gives false.
        if (object == null) {
            return false;
        }
        long errorCode = object.getNum("error_code");
        return errorCode == 102L || errorCode == 104L || errorCode == 120003L;
    }

    /** The client_info JSON that requests carry (device, OS, screen, channel and version). */
    public static String getClientInfo(Context context) {
        // Builds the common request parameters through HttpService and returns only their
        // client_info entry. The context argument is not read.
        return HttpService.buildCommonParams(true, true).getString("client_info");
    }

    /** 返回为空或错误码为 -97 / -99 时为true */
    public static boolean isNoResponse(JsonObject object) {
        // A null response counts as no response. -97 and -99 are among the codes handleErrorCode
        // skips without a toast.
        if (object == null) {
            return true;
        }
        long errorCode = object.getNum("error_code");
        return errorCode == -97L || errorCode == -99L;
    }

    /**
     * Formats the time in the default locale and time zone as year, month and day separated by
     * colons, then parses the three fields. The month is 1 to 12. If the string has fewer than
     * three parts, all three stay 0.
     */
    private static int[] getDateParts(long time) {
        int[] parts = {0, 0, 0};
        String dateStr = new SimpleDateFormat("yyyy:MM:dd").format(time);
        if (!TextUtils.isEmpty(dateStr)) {
            String[] ss = dateStr.split(":");
            if (ss != null && ss.length > 2) {
                parts[0] = Integer.parseInt(ss[0]);
                parts[1] = Integer.parseInt(ss[1]);
                parts[2] = Integer.parseInt(ss[2]);
            }
        }
        return parts;
    }

    /**
     * Multiplies by scaledDensity, which is density times the user's font scale, and rounds like
     * dipToPx. With scaledDensity 2.0, 14 gives 28.5, which truncates to 28.
     */
    public static int spToPx(int pxValue) {
        return (int) (pxValue * RenrenApplication.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    /**
     * 记录操作日志,记录每个操作行为的点击次数.
     * 
     * @param key 该次操作行为的key.
     */
    public static void recordActionLog(String key) {
        // The lock makes the read and increment one step for threads in this process, so parallel
        // calls do not lose counts. The first call for a key stores 1, and later calls add one.
        // commit writes to the action_logs preference file synchronously.
        synchronized (actionLogLock) {
            final SharedPreferences preferences = RenrenApplication.getContext().getSharedPreferences("action_logs",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (preferences.contains(key)) {
                int count = preferences.getInt(key, 0);
                count++;
                editor = preferences.edit().putInt(key, count);
            } else {
                editor = preferences.edit().putInt(key, 1);
            }
            editor.commit();
        }
    }

    /**
     * Never returns null. When the open or a read fails, the bytes read so far are returned,
     * possibly an empty array. Closing a ByteArrayOutputStream has no effect, so toByteArray still
     * works after the finally block.
     */
    public static byte[] readFileBytes(String path) {
        byte[] data = new byte[1024];
        FileInputStream fis;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(new File(path));
            int len;
            while ((len = fis.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    /**
     * Removes every character outside 0-9. For example, "(12) 3-4" becomes "1234". A null argument
     * throws from matcher.
     */
    public static String stripNonDigits(String number) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(number);

        return m.replaceAll("").trim();
    }

    /**
     * Empty input, input that PublishUtil.isNumeric rejects, and any parse exception all give 0.
     * Strings accepted by PublishUtil.isDigitsOnly go through Integer.valueOf, so a digit string
     * beyond the int range throws and returns 0. For example, "7" gives 7.0 and "2.5" gives 2.5.
     */
    public static float parseFloatSafe(String num) {
        if (!TextUtils.isEmpty(num) && PublishUtil.isNumeric(num)) {
            try {
                if (PublishUtil.isDigitsOnly(num)) {
                    return Integer.valueOf(num);
                } else {
                    return Float.parseFloat(num);
                }
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /** 去掉小数末尾多余的0以及末尾的小数点 */
    public static String stripTrailingZeros(String number) {
        // Strips only when a '.' appears after the first character. "1.500" gives "1.5", "2.000"
        // gives "2." and then "2", and "100.0" gives "100". "100" has no dot and stays as it is.
        // ".50" is unchanged because indexOf returns 0.
        return number.indexOf(".") > 0 ? number.replaceAll("0+?$", "").replaceAll("[.]$", "") : number;
    }

    /** 在第4位和第8位前插入'-' */
    public static String formatPhoneNumber(String number) {
        // Output positions 3 and 7 always hold '-'. A dash in the input is kept only at input
        // index 3 or 7 and dropped elsewhere. When the builder reaches length 4 or 8 with a digit
        // last, a dash goes in before that digit. So "13812345678" becomes "138-123-45678", and
        // feeding that result back in returns it unchanged.
        if (number != null && number.length() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                if (i == 3 || i == 7 || number.charAt(i) != '-') {
                    builder.append(number.charAt(i));
                    if ((builder.length() == 4 || builder.length() == 8)
                            && builder.charAt(builder.length() - 1) != '-') {
                        builder.insert(builder.length() - 1, '-');
                    }
                }
            }
            number = builder.toString();
        }
        return number;
    }

    /**
     * Takes the top activity of the first running task and returns its class name after the last
     * dot, so "a.b.MainActivity" gives "MainActivity". It returns null when the task list is null
     * or empty.
     */
    public static String getTopActivityName(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String className = null;
        // get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ComponentName componentInfo = taskList.get(0).topActivity;
            String[] className_ = componentInfo.getClassName().split("\\.");
            className = className_[className_.length - 1];
        }
        return className;
    }

    /**
     * Returns a new instance on each call, so callers can change it freely. The placeholder and
     * the failure image are the same default head drawable.
     */
    public static LoadOptions createDefaultLoadOptions() {
        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.common_default_head;
        options.imageOnFail = R.drawable.common_default_head;
        return options;
    }

    @Deprecated
    public static String resolveFilePath(String path) {
        return FileUtils.getCacheDir2(path);
    }

    /**
     * The path is trimmed before use. Directories are summed through getFolderSize, regular files
     * give their length, and an empty or nonexistent path gives 0.
     */
    public static long getFileSize(String path) {
        boolean empty = TextUtils.isEmpty(path);
        long size = 0;
        if (empty) {
            return 0;
        }
        File file = new File(path.trim());
        if (file.exists()) {
            if (file.isDirectory()) {
                size = getFolderSize(file);
            } else if (file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Exact-name lookup of a single package through the application context. NameNotFoundException
     * means it is not installed.
     */
    public static boolean isAppInstalled(String packageName) {

        try {

            Context context = RenrenApplication.getContext();
            PackageManager pm = context
                    .getPackageManager();
            pm.getPackageInfo(packageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否1秒内的快速点击
     *
     * @return
     */
    public static boolean isDoubleClick() {
        // The stamp is updated only when a click is accepted, so the window runs from the last
        // accepted click. If a click is accepted at 5000 ms, a call at 5600 returns true and the
        // stamp stays 5000. A call at 6100 (diff 1100) is accepted. The stamp is static, so one
        // accepted click anywhere in the app blocks every caller for one second.
        long time = SystemClock.elapsedRealtime();
        long diff = time - lastClickTime;
        if (diff < 1000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Same logic as isDoubleClick with a 200 ms window. For example, taps at 1000 and 1150 give
     * false and then true.
     */
    public static boolean isRapidTap() {
        long time = SystemClock.elapsedRealtime();
        long diff = time - lastTapTime;
        if (diff < 200) {
            return true;
        }
        lastTapTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * 判断应用是否在前台运行
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        // Matches only the process whose name equals the package name, with IMPORTANCE_FOREGROUND.
        // A null process list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ti : list) {
            if (ti.processName.equals(context.getPackageName())
                    && ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the platform dimen by name. If the platform has no such resource, the id is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources resource = RenrenApplication.getContext().getResources();
        int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
        int height = resource.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Returns the platform's navigation bar dimension whether or not a bar is shown on screen. A
     * missing resource throws, as in getStatusBarHeight.
     */
    public static int getNavigationBarHeight() {
        Resources resource = RenrenApplication.getContext().getResources();
        int resourceId = resource.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resource.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Starts from DisplayMetrics.heightPixels. On API 14 to 16 it replaces that with
     * Display.getRawHeight, and from API 17 with the y of getRealSize, both called through
     * reflection. Any reflection failure keeps the metrics height, and below API 14 the metrics
     * height is used as is.
     */
    public static int getRealScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenHeight = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                mGetRealSize.invoke(display, realSize);
                screenHeight = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    /**
     * Subtracts the app-usable display height from the real height given by getRealMetrics. For
     * example, a real height of 1920 and a usable height of 1794 give 126. When the reflective
     * call fails, 0 is returned.
     */
    public static int getNavigationBarHeightFromMetrics() {
        WindowManager wm = (WindowManager) RenrenApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        int navigationBarHeight = 0;
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            navigationBarHeight = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return navigationBarHeight;
    }

}
