/*
 * Empty marker event the adapter posts on EventBus after rows change.
 */
package com.meltavex.chimesns.android.lead;

public class LeadEditEvent {
}
