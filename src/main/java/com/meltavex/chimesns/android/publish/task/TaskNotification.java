/*
 * Empty marker interface whose type parameter is bounded by PublishTask.
 */
package com.meltavex.chimesns.android.publish.task;

public interface TaskNotification<T extends PublishTask> {}
