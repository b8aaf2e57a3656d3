package com.meltavex.chimesns.android.course;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;

public class CourseHttpService {
    /**
     * 获取课程详情
     */
    public static INetRequest getCourse(long courseId, com.meltavex.chimesns.android.framework.net.INetResponse responseListener, boolean sync) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.getCourse";
        builder.sync = sync;
        builder.response = responseListener;

        // This parameter is named "courseId", while the other calls use "course_id".
        INetRequest request = builder.addParam("courseId", courseId).build();
        // With sync true the request is only built and returned, and the caller must execute it.
        // With false it is sent at once and also returned.
        if (!sync) {
            request.execute(false);
        }
        return request;
    }


    /**
     * 课程的课程列表
     */
    public static INetRequest getCourseSections(long courseId, int page, int needLastPlaySection, INetResponse responseListener, boolean sync) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.getCourseSections";
        builder.sync = sync;
        builder.response = responseListener;

        // Page size is fixed at 100. need_learning_status is always 0, so learning status is never
        // requested here.
        INetRequest request = builder.addParam("course_id", courseId)
                .addParam("page", page)
                .addParam("page_size", 100L)
                .addParam("need_last_play_section", needLastPlaySection)
                .addParam("need_learning_status", 0L /* 学习状态，0-不展示，1-展示 */)
                .build();
        if (!sync) {
            request.execute(false);
        }
        return request;
    }

    /**
     * profile 主页课程列表
     */
    public static void listProfileCourse(int type,
                                         long userId,
                                         int page,
                                         int pageSize,
                                         com.meltavex.chimesns.android.framework.net.INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.listProfileCourse";
        builder.response = responseListener;

        // These calls are always asynchronous and return nothing, so the result arrives only
        // through responseListener.
        builder.addParam("type", type)
                .addParam("uid", userId)
                .addParam("page", page)
                .addParam("page_size", pageSize)
                .build().execute(false);
    }

    /**
     * 节信息
     */
    public static void getSectionInfo(long courseId, long sectionId,
                                      com.meltavex.chimesns.android.framework.net.INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.getSectionInfo";
        builder.response = responseListener;

        builder.addParam("course_id", courseId)
                .addParam("section_id", sectionId)
                .build().execute(false);
    }

    /**
     * 正在学习的课程列表
     */
    public static void listLearningCourses(com.meltavex.chimesns.android.framework.net.INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.listLearningCourses";
        builder.response = responseListener;

        builder.build().execute(false);
    }

    /**
     * 保存播放记录
     */
    public static void savePlayRecord(String playRecords, INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newBuilder();
        builder.method = "academy.savePlayRecord";
        builder.response = responseListener;

        // playRecords is sent exactly as given, so the caller must already have serialized the
        // records into a string.
        builder.addParam("play_records", playRecords).build().execute(false);
    }
}
