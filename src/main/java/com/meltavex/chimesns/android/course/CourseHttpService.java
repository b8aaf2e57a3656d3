/*
 * Static helpers that build calls to the academy API methods through HttpService.RequestBuilder.
 * Each one sets the method name, the response listener and the parameters. getCourse and
 * getCourseSections take a sync flag. When it is false they execute the request at once and also
 * return it. When it is true they set skipSession and return the built request without executing
 * it, leaving execution to the caller. The other four always execute immediately and return
 * nothing, so their results arrive only through the listener.
 */
package com.meltavex.chimesns.android.course;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;

public class CourseHttpService {
    /**
     * 获取课程详情
     */
    public static INetRequest getCourse(long courseId, com.meltavex.chimesns.android.framework.net.INetResponse responseListener, boolean sync) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.getCourse";
        builder.callback = responseListener;
        // The same sync flag both sets skipSession and decides below whether the request runs now.
        builder.skipSession = sync;

        // The parameter key here is "courseId", while getCourseSections sends "course_id". Keep
        // each key exactly as written.
        INetRequest request = builder.addLongParam("courseId", courseId).build();
        if (!sync) {
            request.execute(false);
        }
        return request;
    }


    /**
     * 课程的课程列表
     */
    public static INetRequest getCourseSections(long courseId, int page, int needLastPlaySection, INetResponse responseListener, boolean sync) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.getCourseSections";
        builder.callback = responseListener;
        builder.skipSession = sync;

        // The page size is fixed at 100 per page. The int arguments page and needLastPlaySection
        // are widened to long for addLongParam.
        INetRequest request = builder.addLongParam("course_id", courseId)
                .addLongParam("page", page)
                .addLongParam("page_size", 100L)
                .addLongParam("need_last_play_section", needLastPlaySection)
                .addLongParam("need_learning_status", 0L /* 学习状态，0-不展示，1-展示 */)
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
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listProfileCourse";
        builder.callback = responseListener;

        // Building and executing are chained, so the caller gets no handle to the request.
        builder.addLongParam("type", type)
                .addLongParam("uid", userId)
                .addLongParam("page", page)
                .addLongParam("page_size", pageSize)
                .build().execute(false);
    }

    /**
     * 节信息
     */
    public static void getSectionInfo(long courseId, long sectionId,
                                      com.meltavex.chimesns.android.framework.net.INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.getSectionInfo";
        builder.callback = responseListener;

        builder.addLongParam("course_id", courseId)
                .addLongParam("section_id", sectionId)
                .build().execute(false);
    }

    /**
     * 正在学习的课程列表
     */
    public static void listLearningCourses(com.meltavex.chimesns.android.framework.net.INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listLearningCourses";
        builder.callback = responseListener;

        // Only the method name and callback are set; no parameters are sent.
        builder.build().execute(false);
    }

    /**
     * 保存播放记录
     */
    public static void savePlayRecord(String playRecords, INetResponse responseListener) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.savePlayRecord";
        builder.callback = responseListener;

        // playRecords is sent as one string exactly as given; its format is up to the caller.
        builder.addStringParam("play_records", playRecords).build().execute(false);
    }
}
