/*
 * Stores tasks of one class through TaskDaoProxy. add serializes a task into a TaskHolder row,
 * peek and getAll decode rows selected by the class name, and remove deletes by task id.
 */
package com.meltavex.chimesns.android.taskqueue;

import java.util.List;

public class SQLiteQueue<T extends Task> implements BaseQueue<T> {

  private Class<T> taskClass;
  private TaskDaoProxy daoProxy;

  public SQLiteQueue(Class<T> taskClass, TaskDaoProxy providerProxy) {
    this.taskClass = taskClass;
    this.daoProxy = providerProxy;
  }

  @Override
  public final T peek() {
    return daoProxy.loadTask(taskClass.getName());
  }

  @Override
  public final void add(T tast) {
    TaskHolder holder = TaskHolder.fromTask(tast);
    daoProxy.taskDao.insert(holder);
  }

  @Override
  public final Class<T> getTaskClass() {
    return taskClass;
  }

  @Override
  public final void remove(T task) {
    // Only taskId is set on the holder passed to delete; className and json stay null.
    TaskHolder holder = new TaskHolder();
    holder.taskId = task.getId();
    daoProxy.taskDao.delete(holder);
  }

  @Override
  public final List<T> getAll() {
    return daoProxy.loadTasks(taskClass.getName());
  }


  /**
   * Two-way mapping between a value and its JSON text; GsonConverter implements it.
   */
  public interface Converter<E> {
    String toJson(E e);

    E fromJson(String json);
  }
}
