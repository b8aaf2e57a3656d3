/*
 * Declares a class with no fields or methods.
 */
package com.meltavex.chimesns.android.base.event;

public class EventCode {
}
