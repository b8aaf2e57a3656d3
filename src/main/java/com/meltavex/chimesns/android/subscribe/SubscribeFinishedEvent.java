/*
 * Carries no data; posting it makes subscribe screens finish themselves.
 */
package com.meltavex.chimesns.android.subscribe;

public class SubscribeFinishedEvent {
    public SubscribeFinishedEvent() {
    }
}
