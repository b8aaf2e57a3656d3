package com.meltavex.taskqueuedemo;

import android.widget.BaseAdapter;

import com.meltavex.chimesns.android.taskqueue.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of tasks. Subclasses supply getView, and setData swaps the whole list
 * and notifies the list view.
 */
public abstract class TaskAdapter<T extends Task> extends BaseAdapter {
        private List<T> jobList = new ArrayList<>();

        @Override
        public int getCount() {
            return jobList.size();
        }

        @Override
        public T getItem(int position) {
            return jobList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across setData.
            return position;
        }

        public void setData(List<T> jobList){
            // Keeps the caller's list reference rather than a copy. Later changes to that list
            // show up only after the next notifyDataSetChanged.
            this.jobList = jobList;
            notifyDataSetChanged();
        }

    }
