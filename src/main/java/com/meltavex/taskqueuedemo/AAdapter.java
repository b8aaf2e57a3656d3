/*
 * Shows each TestTask as a single TextView holding its class simple name, name and id. A recycled
 * view is reused.
 */
package com.meltavex.taskqueuedemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AAdapter extends TaskAdapter<TestTask> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView apk;
        // The cast holds because this adapter only ever creates TextViews.
        if(convertView != null){
            apk = (TextView) convertView;
        }else{
            apk = new TextView(parent.getContext());
        }
        TestTask item = getItem(position);
        apk.setText(item.getClass().getSimpleName() +" " + item.name  +" " + item.getId());
        return apk;
    }
}
