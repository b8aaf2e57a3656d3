/*
 * Declares loading, attach/detach and data-change hooks for an object that also exposes its View.
 */
package com.meltavex.chimesns.android.relation;

import android.view.View;

public interface RelationUpdateCallback {

    public void setLoading(boolean isLoading);
    public void onLoadStart();
    public void onLoadFinish();
    public void onAttached();
    public void onDetached();
    public View getView();
    public void onDataChanged();
}
