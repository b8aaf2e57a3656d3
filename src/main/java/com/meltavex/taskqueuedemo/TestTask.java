/*
 * Demo task that simulates work. It sleeps for a random time, suspends if there is no network, and
 * otherwise succeeds or fails. It reports through the callback and posts a TestEvent. onAdd and
 * onRemove post added and removed events.
 */
package com.meltavex.taskqueuedemo;

import com.meltavex.chimesns.android.taskqueue.BaseTask;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class TestTask extends BaseTask {
    private static final String TAG = "TestTask";
    public File file = new File("/sdcard/test.txt");
    public String name = "张三";
    public int age;


    public TestTask(int age) {
        // Replaces the default file with one named after age, and appends age to the default name.
        this.file = new File("/sdcard/" + age);
        this.name = name + age;
        this.age = age;
    }

    @Override
    public void execute(TaskCallback taskCallback) {
        Random random = new Random();
        // nextInt is 0 to 9, so the sleep lasts between 0 and 1800 ms.
        int nextInt = random.nextInt(10);
        //模拟执行任务
        try {
            Thread.sleep(nextInt * 200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //模拟网络检查
        if (!Utils.isNetworkAvailable()) {
            // A suspend returns before either outcome and posts no event.
            taskCallback.onSuspend(this);
            return;
        }

        // Values 2 through 9 succeed, which is 8 out of 10.
        if (nextInt > 1) {  //80%成功率
            taskCallback.onSuccess(this);
            EventBus.getDefault().post(new TestEvent(TestEvent.TASK_SUCESS, this));
            new StringBuilder("execute: ").append(name).append(" ").append(file).append(" ").append(age);
            return;
        }
        // Values 0 and 1 fail. The failure event is posted after the callback.
        taskCallback.onFailure(this, true);
        EventBus.getDefault().post(new TestEvent(TestEvent.TASK_FAILURE, this));
    }

    @Override
    public void onAdd() {
        EventBus.getDefault().post(new TestEvent(TestEvent.TASK_ADDED, this));
    }

    @Override
    public void onRemove() {
        EventBus.getDefault().post(new TestEvent(TestEvent.TASK_REMOVED, this));
    }
}
