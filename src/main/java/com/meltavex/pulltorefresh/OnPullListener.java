/*
 * Callbacks for the start, release and end of a pull.
 */
package com.meltavex.pulltorefresh;

/**
 * 刷新动作的回调类
 * 
 * 
 */
public interface OnPullListener {

    public void onPullStart();

    public void onPullRelease();

    public void onPullEnd();
}
