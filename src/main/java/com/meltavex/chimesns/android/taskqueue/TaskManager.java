/*
 * Process-wide registry that maps each task class to its TaskQueue. The map is created lazily on
 * the first getQueue call, which opens the user database's TaskDao and restores a queue for each
 * class that has stored rows. enqueue sends a task to the queue for its class. The network
 * receiver calls resumeAll when connectivity is available, and suspendAll asks each queue to
 * suspend.
 */
package com.meltavex.chimesns.android.taskqueue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.chimesns.android.database.DbUtils;

import java.util.Collection;
import java.util.Map;

public class TaskManager {
  private static TaskManager instance = new TaskManager();
  /**
   * Null until the first getQueue call; resumeAll and suspendAll do nothing before then.
   */
  public Map<Class, TaskQueue> queues;
  public TaskDaoProxy daoProxy;
  
  private TaskManager() {

  }
  
  private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      // Only an active network that reports itself available triggers resumeAll; a broadcast with
      // no active network is ignored.
      if (info != null && info.isAvailable()) {
        new StringBuilder("NetworkInfo isAvailable\uff1a").append(info.getTypeName());
        resumeAll();
      }
    }
  };
  
  public static TaskManager getInstance() {
    return instance;
  }
  
  public final synchronized <T extends Task> TaskQueue<T> getQueue(Class<T> taskClass) {
    if (queues == null) {
      daoProxy = new TaskDaoProxy(DbUtils.getUserDataBase().getTaskDao());
      queues = daoProxy.restoreQueues();
    }
    // Keyed by the exact runtime class, so a subclass gets its own queue, separate from its
    // parent's.
    TaskQueue queue = this.queues.get(taskClass);
    if (queue == null) {
      queue = TaskQueue.create(taskClass, daoProxy);
      this.queues.put(taskClass, queue);
    }
    return queue;
  }
  
  public final void enqueue(Task task) {
    TaskQueue queue = getQueue(task.getClass());
    queue.add(task);
  }
  
  public final synchronized void removeQueue(TaskQueue queue) {
    this.queues.remove(queue.getTaskClass());
  }
  
  /**
   * Submits one run to each worker. A run executes the head task, or removes its queue from this
   * map once peek finds no task.
   */
  public final synchronized void resumeAll() {
    if (this.queues == null) {
      return;
    }
    Collection<TaskQueue> queues = this.queues.values();
    if (queues != null) {
      for (TaskQueue taskQueue : queues) {
        taskQueue.worker.scheduleNext();
      }
    }
  }
  
  /**
   * Suspending only clears each worker's running flag; queued rows stay in storage.
   */
  public final void suspendAll() {
    if (this.queues != null) {
      Collection<TaskQueue> queues = this.queues.values();
      if (queues != null) {
        for (TaskQueue taskQueue : queues) {
          taskQueue.suspend();
        }
      }
    }
  }
}
