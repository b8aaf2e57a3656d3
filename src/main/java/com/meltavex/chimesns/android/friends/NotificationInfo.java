/*
 * Declares an empty type with no fields or methods.
 */
package com.meltavex.chimesns.android.friends;

public class NotificationInfo {
}
