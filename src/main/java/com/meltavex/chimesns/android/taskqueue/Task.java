/*
 * A queued unit of work: it executes with a callback, carries an id and gets add and remove hooks.
 */
package com.meltavex.chimesns.android.taskqueue;

public interface Task {

  void execute(TaskCallback callback);

  long getId();

  void setId(long id);

  void onAdd();

  void onRemove();
}
