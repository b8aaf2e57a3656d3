// Stand-in for StatusBarUtil (com.jaeger.library, not served): colours the status bar, or makes it
// see-through with the content drawn under it. Works from Android 5.0 (API 21); older does nothing.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    /** The shade laid over a colour when none is given (0 to 255). */
    private static final int DEFAULT_ALPHA = 112;

    private StatusBarUtil() {
    }

    /** A see-through status bar, with the activity's content drawn under it. */
    public static void setTransparent(Activity activity) {
        // Below API 21 this stub leaves the window untouched, while the library on KitKat makes
        // the status bar translucent and lays a coloured view under it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** The status bar in color, darkened by the default shade. */
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_ALPHA);
    }

    /**
     * The status bar in color, darkened by a black shade of statusBarAlpha (0 leaves the colour
     * as is).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float keep = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
