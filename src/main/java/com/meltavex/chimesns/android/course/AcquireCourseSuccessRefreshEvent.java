package com.meltavex.chimesns.android.course;

/**
 * 邀请页领取礼包课程成功事件
 */
public class AcquireCourseSuccessRefreshEvent {
}
