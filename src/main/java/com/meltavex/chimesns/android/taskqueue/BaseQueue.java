/*
 * Queue contract for one task class: peek, add, remove, list every task and report the class.
 */
package com.meltavex.chimesns.android.taskqueue;

import java.util.List;

public interface BaseQueue<T extends Task> {

  T peek();

  void add(T task);

  Class<T> getTaskClass();

  void remove(T task);

  List<T> getAll();
}
