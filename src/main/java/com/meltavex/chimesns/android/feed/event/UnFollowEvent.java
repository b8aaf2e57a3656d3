/*
 * Declares no fields or methods, so an instance conveys only its type.
 */
package com.meltavex.chimesns.android.feed.event;

public class UnFollowEvent {
}
