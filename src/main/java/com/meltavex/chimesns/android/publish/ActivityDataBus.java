/*
 * Declares the pieces for sharing data between Fragments of one activity: an unchecked exception
 * whose message asks for a FragmentActivity context, and an empty ViewModel subclass.
 */
package com.meltavex.chimesns.android.publish;

import android.arch.lifecycle.ViewModel;

/**
 * 实现在activity的生命周期内Fragment之间的跨Fragment数据交互的工具类。
 */
public class ActivityDataBus {
    /**
     * 异常，当上下文错误时抛出
     */
    public static class IllegalContextException extends RuntimeException {
        public IllegalContextException() {
            super("ActivityDataBus 需要FragmentActivity作为上下文！");
        }
    }

    /**
     * 用以存储Fragment间共享数据的ViewModel
     */
    public static class ActivityShareData extends ViewModel {

    }
}
