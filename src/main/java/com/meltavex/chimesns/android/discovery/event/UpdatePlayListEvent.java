/*
 * Has no members, so an instance carries nothing but its type.
 */
package com.meltavex.chimesns.android.discovery.event;

public class UpdatePlayListEvent {
}
