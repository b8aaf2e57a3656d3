/*
 * Starts HomeActivity from any context through a small request object.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.content.Intent;

public class HomeLauncher {
  public static LaunchRequest newRequest(Context context) {
    return new LaunchRequest(context);
  }

  public static class LaunchRequest {
    private Context context;

    public LaunchRequest(Context context) {
      this.context = context;
    }

    public final void launch() {
      Intent intent = new Intent(this.context, HomeActivity.class);
      // NEW_TASK lets a non-activity context start the activity. Together with CLEAR_TASK, it
      // clears the existing task, so HomeActivity becomes its only activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.context.startActivity(intent);
    }
  }
}
