/*
 * Callback whose two hooks do nothing; HttpProvider uses it when a request has no callback.
 */
package com.meltavex.chimesns.android.framework.net;

/**
 * 空callback
 */
public class EmptyCallBack extends NetCallback {
    @Override
    protected final void onError(INetRequest req) {
    }

    @Override
    protected final void onResponseBody(String content, INetRequest req) {

    }
}
