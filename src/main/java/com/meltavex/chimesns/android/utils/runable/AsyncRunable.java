/*
 * Runs computeResult on whatever thread calls run, then hands the result to onResult through a
 * Runnable posted with AppUtils.post2; run is final, so that order always holds.
 */
package com.meltavex.chimesns.android.utils.runable;

import com.meltavex.chimesns.android.utils.AppUtils;

/**
 * 异步Runnable,带返回, 计算结果通过 AppUtils 投递给 onResult
 */
public abstract class AsyncRunable<T> implements Runnable {

    @Override
    public final void run() {
        final T result = computeResult();
        // 计算完成后投递结果回调
        AppUtils.post2(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    protected abstract T computeResult();

    protected abstract void onResult(T result);
}
