/*
 * Supplies Task's id from the creation time in milliseconds, marked for Gson and settable, plus
 * empty onAdd and onRemove hooks that subclasses may override.
 */
package com.meltavex.chimesns.android.taskqueue;

import com.google.gson.annotations.Expose;

/**
 * A task whose id, the key it is stored under, is the time it was made; a retry renews it.
 */
public abstract class BaseTask implements Task {

    @Expose
    protected long id = System.currentTimeMillis();

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
    }
}
