/*
 * Holds an activity's id, its group id, and its start and end times.
 */
package com.meltavex.chimesns.android.chat.data;

public class ActivityDataWapper {

	public long startTime;

	public long endTime;

	public long activityId;

	public long groupId;
	
}
