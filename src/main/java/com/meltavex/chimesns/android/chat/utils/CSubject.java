/*
 * Subject side of the observer pair, which takes CObserver instances through attach.
 */
package com.meltavex.chimesns.android.chat.utils;

public interface CSubject {
    abstract void attach(CObserver observer);
}
