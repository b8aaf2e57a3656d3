/*
 * Pairs the stored queue for one task class with the TaskWorker that runs it. Adding a task
 * persists it, fires onAdd and starts the worker, which then peeks at and executes the stored
 * tasks.
 */
package com.meltavex.chimesns.android.taskqueue;

import java.util.List;

public class TaskQueue<T extends Task> implements BaseQueue<T> {

  final BaseQueue<T> queue;
  final TaskWorker worker;

  private TaskQueue(BaseQueue<T> queue) {
    this.queue = queue;
    worker = new TaskWorker(this);
  }

  public static <T extends Task> TaskQueue create(Class<T> taskClass,
                                                  TaskDaoProxy daoProxy) {
    return new TaskQueue(new SQLiteQueue(taskClass,
        daoProxy));
  }


  @Override
  public final T peek() {
    return queue.peek();
  }

  @Override
  public final synchronized void add(T task) {
    queue.add(task);
    task.onAdd();
    worker.start();
  }

  @Override
  public final Class<T> getTaskClass() {
    return queue.getTaskClass();
  }

  @Override
  public final void remove(T task) {
    // Only fires the task's onRemove hook and leaves the stored row in place; the worker deletes
    // rows through the inner queue instead.
    task.onRemove();
  }

  @Override
  public final List<T> getAll() {
    return queue.getAll();
  }

  public final void suspend() {
    // The head task is passed only for logging; the worker just clears its running flag.
    worker.onSuspend(queue.peek());
  }

}
