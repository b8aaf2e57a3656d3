/*
 * Empty event type; posting an instance is its whole signal.
 */
package com.meltavex.chimesns.android.publish.model;

public class ListingClearEvent {
}
