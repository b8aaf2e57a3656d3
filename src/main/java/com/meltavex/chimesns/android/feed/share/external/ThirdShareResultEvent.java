/*
 * Pairs an integer result code with a message as a plain event payload.
 */
package com.meltavex.chimesns.android.feed.share.external;

public class ThirdShareResultEvent {
    public int resultCode;
    public String message;

    public ThirdShareResultEvent(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }
}
