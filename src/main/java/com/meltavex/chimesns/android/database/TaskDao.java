/*
 * Declares the stored-task operations: listing all or by class name, fetching the first by class
 * name, inserting and deleting.
 */
package com.meltavex.chimesns.android.database;

import com.meltavex.chimesns.android.taskqueue.TaskHolder;

import java.util.List;

public interface TaskDao {

    List<TaskHolder> getAllTasks();

    List<TaskHolder> getTasksByClassName(String className);

    void insert(TaskHolder task);

    TaskHolder getFirstTaskByClassName(String className);

    void delete(TaskHolder holder);
}
