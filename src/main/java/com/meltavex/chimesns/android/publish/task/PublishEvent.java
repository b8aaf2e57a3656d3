/*
 * Event posted on EventBus that carries a task and an int state; the tasks here post state 2 on a
 * failed publish.
 */
package com.meltavex.chimesns.android.publish.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PublishEvent {

    public final int state;
    public PublishTask task;

    public PublishEvent(int state, PublishTask task) {
        this.state = state;
        this.task = task;

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

}
