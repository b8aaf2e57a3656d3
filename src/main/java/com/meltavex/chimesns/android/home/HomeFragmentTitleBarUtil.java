/*
 * Static factories for title bar contents: a horizontal row of icon buttons and a single-line bold
 * title text.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.IconTextView;

public class HomeFragmentTitleBarUtil {
  /**
   * Builds one IconTextView for each entry in icons, paired with the listener at the same index.
   * listeners must be at least as long as icons, or the loop throws
   * ArrayIndexOutOfBoundsException; an empty icons array gives an empty row.
   */
  public static View createIconButtons(Context context, int[] icons,
      View.OnClickListener[] listeners) {
    LinearLayout buttonContainer = new LinearLayout(context);
    buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

    for (int i = 0; i < icons.length; i++) {
      IconTextView button = new IconTextView(context);
      button.setText(icons[i]);
      button.setTextSize(22f);
      button.setGravity(Gravity.CENTER_VERTICAL);
      button.setTextColor(AppUtils.getColor2(R.color.preview_name));
      button.setOnClickListener(listeners[i]);
      // Each button is as wide as the titlebar_imagebtn_width dimension and as tall as the row.
      buttonContainer.addView(button, new LinearLayout.LayoutParams(
          context.getResources().getDimensionPixelOffset(R.dimen.titlebar_imagebtn_width),
          LinearLayout.LayoutParams.MATCH_PARENT));
    }

    return buttonContainer;
  }

  /**
   * The title text is one line, cut with an ellipsis at the end when too long, and drawn at 22 sp,
   * bold, black and centered.
   */
  public static TextView createTitleTextView(Context context) {
    TextView textView = new TextView(context);
    textView.setSingleLine();
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setTextSize(22f);
    textView.setTextColor(context.getResources().getColor(R.color.black));
    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    textView.setGravity(Gravity.CENTER);
    return textView;
  }
}
