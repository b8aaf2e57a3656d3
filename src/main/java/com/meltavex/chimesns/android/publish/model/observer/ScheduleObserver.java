/*
 * Observer signalled, with no arguments, when the schedule setting changes.
 */
package com.meltavex.chimesns.android.publish.model.observer;

public interface ScheduleObserver extends PublishParamsObserver {
	void onScheduleChanged();
}
