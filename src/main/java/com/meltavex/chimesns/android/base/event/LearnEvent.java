/*
 * Memberless event class; BaseActivity.closeAudioFloat posts an instance to EventBus.
 */
package com.meltavex.chimesns.android.base.event;

public class LearnEvent {


}
