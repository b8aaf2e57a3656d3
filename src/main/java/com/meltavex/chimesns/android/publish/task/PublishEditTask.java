/*
 * Base of the edit tasks. execute only runs tidyUploadPhotos, and subclasses call it first, then
 * check the upload counts and send their own request. It also holds the photo JSON string that
 * they fill.
 */
package com.meltavex.chimesns.android.publish.task;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.taskqueue.TaskCallback;

public class PublishEditTask extends PublishTask {

    private TaskNotification mNotification;

    protected final String TAG = getClass().getSimpleName();

    /**
     * Stays "" unless a subclass fills it from jsonArray; it is sent as-is when no photos were
     * collected.
     */
    public String photoJsonResult = "";

    @Expose
    public boolean isSendFeed = false;

    public PublishEditTask(PublishParamsBundle bundle) {
        super(bundle);
        task = this;
    }

    public PublishEditTask() {
        task = this;
    }

    @Override
    public void execute(TaskCallback taskCallback) {
        tidyUploadPhotos(taskCallback);
    }

    @Override
    public void onAdd() {
        super.onAdd();
    }
}
