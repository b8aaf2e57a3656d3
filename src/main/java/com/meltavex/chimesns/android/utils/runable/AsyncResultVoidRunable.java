package com.meltavex.chimesns.android.utils.runable;

/**
 * 异步Runnable, 结果类型为 Object
 */
public abstract class AsyncResultVoidRunable extends AsyncRunable<Object> {
}
