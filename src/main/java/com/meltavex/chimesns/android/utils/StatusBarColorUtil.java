/*
 * Colours the status bar and switches its text and icons between dark and light.
 * applyDarkStatusBar tries three ways in a fixed order (two reflective lookups of non-standard
 * window flags, then the API 23 system UI flag) and stops at the first that reports success.
 * setStatusBarColor runs that attempt first and then picks a StatusBarUtil.setColor overload from
 * its outcome.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarColorUtil {

    public static void setStatusBarColor(Activity activity, int color, boolean isDarkColor){
        // applyDarkStatusBar is evaluated on every call because it leads the &&. The two-argument
        // setColor runs only when no dark-mode path succeeded and color is nonzero; otherwise the
        // three-argument overload is called with 0.
        if (!applyDarkStatusBar(activity, isDarkColor) && color != 0) {
            StatusBarUtil.setColor(activity, color);
        }else{
            StatusBarUtil.setColor(activity, color, 0);
        }
    }

    public static boolean applyDarkStatusBar(Activity activity, boolean isDark) {
        boolean result = false;
        if (setMiuiDarkMode(activity, isDark)) {
            result = true;
        } else if (setMeizuDarkMode(activity, isDark)) {
            result = true;
        } else if (setAndroidMDarkMode(activity, isDark)) {
            result = true;
        }
        return result;
    }

    /**
     * 设置MIUI状态栏字体图标为深色
     *
     * @param activity Activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Any failure here, such as this class, the field or setExtraFlags being absent on
                // the system, is swallowed and leaves result false, so the caller tries the next
                // path.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                // setExtraFlags gets the flag as its second argument in both cases; the first
                // argument is the flag to set it, or 0 to clear it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置魅族状态栏图标为深色
     *
     * @param activity Activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();

        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static (null receiver), while meizuFlags is read from this
                // window's LayoutParams. The bit is ORed in or masked out, and setAttributes then
                // applies the changed params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    private static boolean setAndroidMDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        // Below API 23 nothing changes and false is returned. From API 23 on, the light-status-bar
        // flag is set for dark icons or cleared, and the result is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
            result = true;
        }
        return result;
    }
}
