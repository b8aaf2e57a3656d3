/*
 * Static helpers that resolve resources, inflate views and post work through the context and
 * handler held by RenrenApplication. A few more take a context for screen width, status bar height
 * and activity liveness, and two more truncate text to three lines and show a centered preview
 * toast. Most methods take no Context, so RenrenApplication must already hold one.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.utils.Constants;

public class AppUtils {
    public static <T extends View> T inflate2(int id) {
        return inflateInto(id, null);
    }

    /**
     * Passing attachToRoot false means the group only supplies layout parameters and the view
     * comes back unattached; with a null group, as inflate2 passes, the root element's layout
     * attributes are not applied.
     */
    public static <T extends View> T inflateInto(int id, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(RenrenApplication.getContext());
        return (T) inflater.inflate(id, group, false);
    }

    public static String getQuantityString2(int id, int quantity, Object formatArg) {
        return RenrenApplication.getContext().getResources().getQuantityString(id, quantity, formatArg);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static String getString2(int id) {
        return RenrenApplication.getContext().getResources().getString(id);
    }

    public static String getFormattedString(int resId, Object... args) {
        return RenrenApplication.getContext().getResources().getString(resId, args);
    }

    /**
     * Cuts the text to what the first three laid-out lines hold and ends it with "…"; text of
     * three lines or fewer is returned whole. The view must already be laid out, since getLayout
     * is used.
     */
    public static String ellipsizeText(TextView textView) {
        String text = textView.getText().toString();
        if (textView.getLineCount() > 3) {
            Layout layout = textView.getLayout();
            int totalLength = layout.getLineEnd(2);
            text = textView.getText().subSequence(0, totalLength).toString();
            // With no space at all, the last character becomes "…"; a last word of two or more
            // characters is dropped with its space, so "the quick fox" becomes "the quick…"; a
            // one-character last word goes with the word before it and both spaces, so "go see a"
            // becomes "go…".
            String[] words = text.split(" ");
            int previousSpaceLength = words[words.length - 1].length();
            if (text.indexOf(' ') < 0) {
                text = text.substring(0, text.length() - 1) + "…";
            } else if (previousSpaceLength >= 2) {
                text = text.substring(0, text.length() - previousSpaceLength - 1) + "…";
            } else {
                int secondPreviousSpaceLength = words[words.length - 2].length();
                text = text.substring(0, text.length() - previousSpaceLength - secondPreviousSpaceLength - 2) + "…";
            }
        }
        return text;
    }

    public static boolean post2(Runnable runnable) {
        return RenrenApplication.getHandler().post(runnable);
    }

    public static boolean postDelayed2(Runnable runnable, long delayMillis) {
        return RenrenApplication.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Drawable getDrawable2(int id) {
        return RenrenApplication.getContext().getResources().getDrawable(id);
    }

    public static int getColor2(int id) {
        return RenrenApplication.getContext().getResources().getColor(id);
    }

    public static void showPreviewToast(final String message, final int resId) {
        // The toast is built and shown inside a Runnable posted to the application handler, so the
        // view work runs on that handler's thread rather than the caller's.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                Resources res = RenrenApplication.getContext().getResources();
                Toast mshowPreviewToast = new Toast(RenrenApplication.getContext());
                LayoutInflater inflater = LayoutInflater.from(RenrenApplication.getContext());
                View v = inflater.inflate(R.layout.preview_toast, null);
                LinearLayout toast_layoutView = (LinearLayout) v.findViewById(R.id.toast_LayoutView);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Methods.dipToPx(135), Methods.dipToPx(135));
                toast_layoutView.setLayoutParams(lp);
                ImageView dialogImg = (ImageView) v.findViewById(R.id.preview_dialog_img);
                TextView dialogMessage = (TextView) v.findViewById(R.id.preview_dialog_message);
                dialogMessage.setText(TextUtils.isEmpty(message) ? "" : message);
                // A message equal to Constants.STATUS_IGNORED gets the preview_text colour; every
                // other message, empty included, gets preview_dialog_success.
                dialogMessage.setTextColor(res.getColor(Constants.STATUS_IGNORED.equals(message) ? R.color.preview_text : R.color.preview_dialog_success));

                // Only a positive resource id shows the image; zero or negative hides it with
                // GONE.
                if (resId > 0) {
                    dialogImg.setVisibility(View.VISIBLE);
                    dialogImg.setImageResource(resId);
                } else {
                    dialogImg.setVisibility(View.GONE);
                }
                mshowPreviewToast.setView(v);
                mshowPreviewToast.setGravity(Gravity.CENTER, 0, 0);
                mshowPreviewToast.show();
            }
        });
    }

    /**
     * Null counts as dead and any non-Activity context as alive; for an Activity only isDestroyed
     * decides, so a finishing but not yet destroyed Activity still counts as alive.
     */
    public static boolean isActivityAlive(Context activity) {
        if (activity == null) {
            return false;
        } else if (activity instanceof Activity) {
            return !((Activity) activity).isDestroyed();
        } else {
            return true;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name; when the lookup returns 0 the method returns 0
        // instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
