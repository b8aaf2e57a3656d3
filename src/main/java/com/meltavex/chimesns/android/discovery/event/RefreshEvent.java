/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.meltavex.chimesns.android.discovery.event;

public class RefreshEvent {
}
