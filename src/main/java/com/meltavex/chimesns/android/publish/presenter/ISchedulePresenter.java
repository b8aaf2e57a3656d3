/*
 * Presenter contract for the schedule: date and time are set through separate calls, and the date
 * is read back.
 */
package com.meltavex.chimesns.android.publish.presenter;

import java.util.Date;

public interface ISchedulePresenter extends PublishPresenter {
	/**
	 * 设置日期
	 */
	void setScheduleDate(Date date);
	/**
	 * 设置时刻
	 */
	void setScheduleTime(Date time);
	/**
	 * @return 当前设置的日期
	 */
	Date getScheduleDate();
}
