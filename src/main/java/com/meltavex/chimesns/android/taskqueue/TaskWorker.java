/*
 * Runs one task queue on its own single-thread executor and is the callback its tasks report to.
 * Each run takes the head task, deletes its stored row and executes it. The callbacks then submit
 * the next run, so tasks run one after another. When peek finds no task, the flag is cleared and
 * the queue is dropped from TaskManager.
 */
package com.meltavex.chimesns.android.taskqueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskWorker implements TaskCallback, Runnable {
  private ExecutorService executor;
  private AtomicBoolean running;
  private TaskQueue queue;

  public TaskWorker(TaskQueue queue) {
    executor = Executors.newSingleThreadExecutor();
    running = new AtomicBoolean(false);
    this.queue = queue;
  }

  private void log(Task task, String message) {
    StringBuilder builder = new StringBuilder(Thread.currentThread().getId() + " "
        + queue.getTaskClass().getSimpleName() + " ");
    if (task != null) {
      builder.append(task).append(" ");
    }
    builder.append(message);
  }

  public final synchronized void start() {
    // The running flag keeps repeated adds from submitting extra runs while the queue is already
    // being worked.
    if (running.get()) {
      return;
    }
    running.set(true);
    scheduleNext();
  }

  @Override
  public final void onSuccess(Task task) {
    log(task, " onSuccess!");
    task.onRemove();
    scheduleNext();
  }

  @Override
  public final void onFailure(Task task, boolean isNetworkAvailable) {
    log(task, " onFailure!");
    task.onRemove();
    // 插入队尾
    if (isNetworkAvailable) {
      // Re-adding the task fires onAdd again and calls start, which does nothing while running is
      // true.
      task.setId(System.currentTimeMillis());
      queue.add(task);
    }
    scheduleNext();
  }

  public final void scheduleNext() {
    executor.submit(this);
    log(null, " next!!");
  }

  @Override
  public final void onSuspend(Task task) {
    log(task, " onSuspend!");
    running.set(false);
  }

  @Override
  public void run() {
    Task t = queue.peek();
    if (t != null) {
      running.set(true);
      try {
        queue.queue.remove(t);
        t.execute(this);
      } catch (Exception e) {
        e.printStackTrace();
        // A task that throws is not re-queued, because the network flag passed here is false.
        onFailure(t, false);

      }
      log(t, " execute!!");
      return;
    }

    running.set(false);
    log(null, " stop!!");
    TaskManager.getInstance().removeQueue(queue);
  }
}
