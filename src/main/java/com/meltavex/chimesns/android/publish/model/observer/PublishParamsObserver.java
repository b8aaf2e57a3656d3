package com.meltavex.chimesns.android.publish.model.observer;

/**
 * 总的标志类型
 */
public interface PublishParamsObserver {
}
