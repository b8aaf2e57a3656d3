/*
 * Event posted on EventBus for a task's lifecycle, carrying one of four event-type constants and
 * the task itself.
 */
package com.meltavex.taskqueuedemo;

import android.support.annotation.IntDef;

import com.meltavex.chimesns.android.taskqueue.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestEvent {
    public static final int TASK_SUCESS = 1;
    public static final int TASK_FAILURE = 2;
    public static final int TASK_ADDED = 3;
    public static final int TASK_REMOVED = 4;

    /**
     * The IntDef with SOURCE retention lets lint check eventType against the four constants.
     * Nothing is checked at runtime.
     */
    @IntDef({TASK_SUCESS, TASK_FAILURE, TASK_ADDED, TASK_REMOVED})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}

    public final int eventType;

    /**
     * The activity reads this task's class to choose which queue to reload.
     */
    public Task task;

    public TestEvent(@State int eventType, Task task) {
        this.eventType = eventType;
        this.task = task;
    }
}
