/*
 * Demo screen where two buttons enqueue a TestTask or a BTask into the TaskManager singleton. The
 * list shows the matching queue through one of two adapters. Task events arriving over EventBus
 * refresh the adapter for the task's exact class. A connectivity broadcast resumes queued tasks
 * when the network is back. onCreate registers both the EventBus subscriber and the receiver, and
 * onDestroy unregisters both.
 */
package com.meltavex.taskqueuedemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.taskqueue.TaskManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DamoActivity extends AppCompatActivity {

    Button button1;
    Button button2;
    ListView listview;


    TaskAdapter taskAdapter;

    BAdapter bAdapter;

    /**
     * Runs on every connectivity change but resumes tasks only when a network is available.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isNetworkAvailable()) {
                TaskManager.getInstance().resumeAll();
            }
        }
    };

    /**
     * Supplies each new task's age and increases on every enqueue from either button, so ages are
     * sequential across both task types.
     */
    private int count;

    public void addTask() {

        TaskManager.getInstance().enqueue(new TestTask(count));
        count++;

        // Setting the adapter again switches the list back to TestTask items after addTask2
        // switched it to BTask items.
        listview.setAdapter(taskAdapter);


        List list = TaskManager.getInstance().getQueue(TestTask.class).getAll();


        taskAdapter.setData(list);

    }

    public void addTask2() {

        TaskManager.getInstance().enqueue(new BTask(count));
        count++;

        List list = TaskManager.getInstance().getQueue(BTask.class).getAll();

        listview.setAdapter(bAdapter);

        bAdapter.setData(list);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskqueuedemo);
        ButterKnife.bind(this);
        taskAdapter = new AAdapter();
        bAdapter = new BAdapter();
        listview.setAdapter(taskAdapter);

        // EventBus is registered before resumeAll, so events posted by resumed tasks can reach
        // onTaskEvent.
        EventBus.getDefault().register(this);
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //恢复任务
        TaskManager.getInstance().resumeAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(TestEvent event) {
        // Compares exact classes because a BTask is also a TestTask, and instanceof would send it
        // down the wrong branch. Events for any other class are ignored.
        if (event.task.getClass() == BTask.class) {
            List list = TaskManager.getInstance().getQueue(BTask.class).getAll();
            bAdapter.setData(list);
        } else if (event.task.getClass() == TestTask.class) {
            List list = TaskManager.getInstance().getQueue(TestTask.class).getAll();
            taskAdapter.setData(list);
        }

    }

}
