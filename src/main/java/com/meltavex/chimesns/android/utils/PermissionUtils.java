/*
 * Checks runtime permissions through ContextCompat and shows a dialog whose positive button opens
 * this app's page in the system settings. Every check funnels into hasPermission, and every dialog
 * variant into the four-argument showPermissionDialog, which passes its requestCode on to
 * openAppSettings. All settings screens are launched through startSettings, which chooses between
 * startActivityForResult and startActivity from the requestCode and the kind of Context.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.DialogBuilder;

/** Runtime permission checks, and the dialogs that send the user to the system settings. */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * Stops at the first permission not granted; with no permissions passed the loop never runs
     * and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Explains why a permission is needed and offers the app's page in the system settings. */
    public static void showPermissionDialog(Context context, int titleId, int messageId) {
        showPermissionDialog(context, titleId, messageId, 0);
    }

    /** As above; a non-zero requestCode opens the settings for a result when context is an Activity. */
    public static void showPermissionDialog(final Context context, int titleId, int messageId, final int requestCode) {
        // Skips the dialog when there is no context or the Activity is already finishing, so no
        // window is attached to an Activity that is going away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new DialogBuilder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs later, on the click; the captured requestCode then decides in
                        // startSettings whether a result comes back to the Activity.
                        openAppSettings(context, requestCode);
                    }
                })
                .setNegativeButton(R.string.permission_dialog_cancel, null)
                .build().show();
    }

    public static void showPermissionDeniedDialog(Context context, int titleId, int messageId) {
        showPermissionDialog(context, titleId, messageId, 0);
    }

    public static void showPermissionDeniedNotice(Context context, int titleId, int messageId) {
        showPermissionDialog(context, titleId, messageId, 0);
    }

    public static void showPermissionSettingDialog(Context context, int titleId, int messageId) {
        showPermissionDialog(context, titleId, messageId, 0);
    }

    public static void showPermissionSettingDialogForRequest(Context context, int titleId, int messageId, int requestCode) {
        showPermissionDialog(context, titleId, messageId, requestCode);
    }

    public static void openAppSettings(Context context, int requestCode) {
        // The "package" URI names this app, so the settings open on its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        startSettings(context, intent, requestCode);
    }

    /** The app's notification settings (the app's details page before Android 8). */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // From Android 8 the notification page exists and takes the package as an extra instead of
        // a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Code 0 always means a plain startActivity with no result.
        startSettings(context, intent, 0);
    }

    private static void startSettings(Context context, Intent intent, int requestCode) {
        try {
            // A result is only asked for when requestCode is non-zero and there is an Activity to
            // receive it; requestCode 5 from an Application context still goes to startActivity.
            if (requestCode != 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            // A settings screen that cannot be opened, such as an ActivityNotFoundException, is
            // only printed; the caller is never told.
            e.printStackTrace();
        }
    }
}
