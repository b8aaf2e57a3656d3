/*
 * Lets a task report success, failure along with network availability, or suspension.
 */
package com.meltavex.chimesns.android.taskqueue;

public interface TaskCallback {
  void onSuccess(Task task);

  void onFailure(Task task, boolean isNetworkAvailable);

  void onSuspend(Task task);
}
