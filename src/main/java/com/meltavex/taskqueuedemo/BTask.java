/*
 * TestTask subtype with no new behaviour. The activity fetches these through getQueue(BTask.class)
 * and routes their events by exact class.
 */
package com.meltavex.taskqueuedemo;

public class BTask extends TestTask {
    public BTask(int age) {
        super(age);
    }
}
