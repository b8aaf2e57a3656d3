/*
 * Routes tasks into persistent per-class queues held by one shared instance. The first submit
 * opens the user database's task DAO, restores saved queues through TaskDaoProxy and keeps that
 * proxy; later submits reuse it to create a queue for any task class not seen before.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.taskqueue.Task;
import com.meltavex.chimesns.android.taskqueue.TaskDaoProxy;
import com.meltavex.chimesns.android.taskqueue.TaskQueue;

import java.util.Map;

/**
 * Description:第三方任务的管理类
 */
public class ThirdTaskManager {
    private static ThirdTaskManager instance = new ThirdTaskManager();

    private Map<Class, TaskQueue> queues;
    private TaskDaoProxy daoProxy;

    private ThirdTaskManager() {
    }

    public static ThirdTaskManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first submits cannot restore twice, and two callers cannot
     * create separate queues for one class; the user database must be available by the first call.
     */
    private synchronized <T extends Task> TaskQueue<T> getQueue(Class<T> taskClazz) {
        if (queues == null) {
            daoProxy = new TaskDaoProxy(DbUtils.getUserDataBase().getTaskDao());
            queues = daoProxy.restoreQueues();
        }
        TaskQueue taskQueue = queues.get(taskClazz);
        if (taskQueue == null) {
            taskQueue = TaskQueue.create(taskClazz, daoProxy);
            queues.put(taskClazz, taskQueue);
        }
        return taskQueue;
    }

    /**
     * The queue key is the task's runtime class, so a subclass instance lands in its own queue
     * rather than its parent's.
     */
    public final void submit(Task task) {
        ((TaskQueue) this.getQueue(task.getClass())).add(task);
    }

}
