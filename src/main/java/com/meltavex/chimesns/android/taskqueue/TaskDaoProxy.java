/*
 * Wraps TaskDao to turn stored TaskHolder rows back into tasks and to rebuild the queue map. Each
 * row is decoded through TaskHolder.deserialize, using the class name saved with it. Every method
 * catches exceptions and prints them. Instead of throwing, it returns whatever it has built so
 * far: a partial list, a partial map or null.
 */
package com.meltavex.chimesns.android.taskqueue;

import com.meltavex.chimesns.android.database.TaskDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDaoProxy {
  
  /**
   * Package-private so SQLiteQueue can insert and delete rows directly, without going through the
   * proxy's decoding.
   */
  TaskDao taskDao;
  
  public TaskDaoProxy(TaskDao taskDao) {
    super();
    this.taskDao = taskDao;
  }
  
  private static <T extends Task> T toTask(TaskHolder holder) throws Exception {
    return TaskHolder.deserialize(holder.className, holder.json);
  }
  
  
  /**
   * One row that fails to decode ends the loop: the tasks decoded before it are returned and the
   * rows after it are skipped.
   */
  public final <T extends Task> List<T> loadTasks(String className) {
    List<T> tasks = new ArrayList<T>();
    try {
      List<TaskHolder> list = this.taskDao.getTasksByClassName(className);
      if (!list.isEmpty()) {
        for (TaskHolder holder : list) {
          T task = toTask(holder);
          tasks.add(task);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return tasks;
  }
  
  /**
   * Builds a TaskQueue per stored row's class. A class that appears on several rows gets a new
   * queue each time, and the last put replaces the earlier ones. A class name that cannot be
   * loaded is skipped.
   */
  public final Map<Class, TaskQueue> restoreQueues() {
    HashMap<Class, TaskQueue> queues = new HashMap<Class, TaskQueue>();
    try {
      List<TaskHolder> list = this.taskDao.getAllTasks();
      if (!list.isEmpty()) {
        for (TaskHolder holder : list) {
          try {
            Class taskClass = Class.forName(holder.className);
            queues.put(taskClass, TaskQueue.create(taskClass, this));
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return queues;
  }
  
  public final <T extends Task> T loadTask(String className) {
    T task = null;
    try {
      // Returns null when no row exists or no row of the class decodes.
      TaskHolder holder = this.taskDao.getFirstTaskByClassName(className);
      if (holder != null) {
        try {
          task = toTask(holder);
        } catch (Exception e) {
          e.printStackTrace();
          // If the first row fails to decode, walks every row of the class and keeps the first one
          // that decodes.
          for (TaskHolder next : this.taskDao.getTasksByClassName(className)) {
            try {
              task = toTask(next);
              break;
            } catch (Exception skip) {
              skip.printStackTrace();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return task;
  }
}
