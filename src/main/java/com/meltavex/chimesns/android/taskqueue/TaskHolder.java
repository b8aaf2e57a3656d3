/*
 * Row form of a task: its id, class name and JSON. fromTask builds a row and deserialize turns it
 * back into a task through GsonConverter.
 */
package com.meltavex.chimesns.android.taskqueue;

public class TaskHolder {
  public long taskId;
  public String className;
  public String json;
  
  
  public static <T extends Task> T deserialize(String className, String json)
      throws ClassNotFoundException {
    Class<T> clazz = (Class<T>) Class.forName(className);
    SQLiteQueue.Converter<T> converter = new GsonConverter<T>(clazz);
    return converter.fromJson(json);
  }
  
  public static TaskHolder fromTask(Task task) {
    TaskHolder holder = new TaskHolder();
    holder.taskId = task.getId();
    // Saves the runtime class name, so deserialize rebuilds the concrete subclass rather than the
    // Task interface.
    holder.className = task.getClass().getName();
    holder.json =
        new GsonConverter<Task>((Class<Task>) task.getClass()).toJson(task);
    return holder;
  }
  
  
}
