/*
 * Event holding an int code and an optional payload; the one-argument constructor leaves data
 * null.
 */
package com.meltavex.chimesns.android.base.event;

public class EventCenter<T> {

    public T data;
    public int code;

    public EventCenter(int code) {
        this.code = code;
    }

    public EventCenter(int code, T data) {
        this.data = data;
        this.code = code;
    }

}
