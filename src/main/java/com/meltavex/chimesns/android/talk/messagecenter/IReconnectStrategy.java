/*
 * scheduleReconnect arms a later attempt; cancelReconnect drops a pending one.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

/**
 * 定义连接失败后的重连机制
 */
public interface IReconnectStrategy {
  void scheduleReconnect();

  void cancelReconnect();
}
