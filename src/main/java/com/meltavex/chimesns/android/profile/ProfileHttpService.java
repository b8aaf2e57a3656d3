/*
 * Builds requests to the profile-related server API methods through HttpService's request
 * builders, with one static method per call and no shared state. Each method sets the API method
 * name and callback, adds any parameters, and calls build. Most methods then execute the request
 * at once with execute(false). deleteSignature and addSignature only build and return the request,
 * updateUserInfo returns it unexecuted only when isDirectReturn is true, and getProfileInfo both
 * executes and returns it. The two upload methods use the upload builder, which also takes a file
 * path and a media type derived from that path.
 */
package com.meltavex.chimesns.android.profile;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.framework.utils.UploadUtil;
import com.meltavex.chimesns.android.service.HttpService;

import java.util.HashMap;
import java.util.Map;

public class ProfileHttpService {

    /**
     * Sends a profile update of the given type with each entry of params added as a string
     * parameter. When isDirectReturn is true, the request is built with skipSession set and
     * returned unexecuted, so the caller must execute it. Otherwise it is executed here and null
     * is returned.
     */
    public static INetRequest updateUserInfo(int type, HashMap<String, String> params, NetCallback callback, boolean isDirectReturn) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.updateInfo";
        builder.callback = callback;
        builder.skipSession = isDirectReturn;
        // type is added as a long parameter before the map entries, and the entries are then added
        // to the builder this call returns.
        HttpService.RequestBuilder paramBuilder = builder.addLongParam("type", type);
        // An empty map sends only the type. HashMap iteration order decides the order in which the
        // entries are added.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramBuilder.addStringParam(entry.getKey(), entry.getValue());
        }
        INetRequest request = paramBuilder.build();
        if (isDirectReturn) {
            return request;
        } else {
            request.execute(false);
            return null;
        }
    }

    /**
     * Executes a profile.getInfo request for userId with a fixed type value and also returns the
     * request, so the caller keeps a handle to it. skipSession is false here.
     */
    public static INetRequest getProfileInfo(long userId, INetResponse callback) {

        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "profile.getInfo";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest req = builder.addLongParam("uid", userId)
                .addLongParam("type", 1074266112L)
                .build();
        req.execute(false);

        return req;
    }

    /**
     * Only builds the request, with skipSession true and del_type 1; the caller must execute it.
     */
    public static INetRequest deleteSignature(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.deleteSignature";
        builder.callback = callback;
        builder.skipSession = true;
        INetRequest req = builder.addLongParam("del_type", 1).build();
        return req;
    }

    /**
     * Like deleteSignature, this builds the request without executing it and sends content as
     * given.
     */
    public static INetRequest addSignature(String content, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.addSignature";
        builder.callback = callback;
        builder.skipSession = true;
        INetRequest req = builder.addStringParam("content", content).build();
        return req;
    }

    /**
     * Makes the same profile.getInfo call as getProfileInfo but with a caller-chosen type. It
     * executes at once, returns nothing, and does not set skipSession.
     */
    public static void getProfileInfoByType(long userId, long type, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "profile.getInfo";
        builder.callback = callback;
        INetRequest req = builder
                .addLongParam("uid", userId)
                .addLongParam("type", type)
                .build();
        req.execute(false);
    }

    /**
     * The user id is sent as user_id here, not uid as in the other calls.
     */
    public static void getBgImage(long userId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.getBgImg";
        builder.callback = callback;
        INetRequest req = builder
                .addLongParam("user_id", userId)
                .build();
        req.execute(false);
    }

    /**
     * isLike is sent as the integer is_like, so true gives 1 and false gives 0.
     */
    public static void hitLikeCommand(long user_id, String skillName, boolean isLike, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.hitLikeCommand";
        builder.callback = callback;
        INetRequest req = builder.addLongParam("uid", user_id)
                .addStringParam("skill_name", skillName)
                .addLongParam("is_like", isLike ? 1 : 0)
                .build();
        req.execute(false);
    }

    //认证接口：NAME, PHONE, EMAIL, LICENSE_ID, COMPANY, CITY_SATE
    public static void getRealNameVerifyStatus(String name, String phone, String email, String license_id, String company, String city_state, NetCallback callback) {
        // Sends the six fields named above as string parameters of client.getRealNameVerifyStatus
        // and executes the request at once.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.getRealNameVerifyStatus";
        builder.callback = callback;
        INetRequest req = builder
                .addStringParam("name", name)
                .addStringParam("phone", phone)
                .addStringParam("email", email)
                .addStringParam("license_id", license_id)
                .addStringParam("company", company)
                .addStringParam("city_state", city_state)
                .build();
        req.execute(false);
    }

    //热度排行
    public static void getSkillHotspotData(long user_id, NetCallback callback) {
        // Requests the skill hotspot data for one user, passed as uid.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.getSkillHotspotDataForMul";
        builder.callback = callback;
        INetRequest req = builder.addLongParam("uid", user_id).build();
        req.execute(false);
    }

    //获取头像列表
    public static void getHeadPhotos(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "photos.getHead";
        builder.callback = callback;
        // head_url_switch is the OR of bits 0 through 4, which is the value 31.
        INetRequest req = builder.addStringParamIf("user_ids", null, false)
                .addLongParam("head_url_switch", (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) | (1 << 4))
                .build();
        req.execute(false);
    }

    //上传头像
    public static void uploadHead(String imagePath, NetCallback callback) {
        // Uploads the image at imagePath as the head photo. The media type is derived from the
        // same path, so both come from one file.
        HttpService.UploadRequestBuilder builder = HttpService.newUploadRequestBuilder();
        builder.filePath = imagePath;
        builder.mediaType = UploadUtil.getMediaType(imagePath);
        builder.apiMethod = "photos.uploadHead";
        builder.callback = callback;
        // from is always sent as 0.
        INetRequest req = builder.addLongParam("from", 0).build();
        req.execute(false);
    }

    // 获取关注和粉丝人数
    public static void getFollowAndRelation(long userId, NetCallback callback) {
        // Requests follow and relation data for one user, passed as uid.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.getFollowAndRelation";
        builder.callback = callback;
        INetRequest req = builder.addLongParam("uid", userId).build();
        req.execute(false);
    }

    // 上传背景图
    public static void uploadBgImg(String url, NetCallback callback) {
        // url serves both as the upload file path and as the input for the media type. No other
        // parameter is sent.
        HttpService.UploadRequestBuilder builder = HttpService.newUploadRequestBuilder();
        builder.filePath = url;
        builder.mediaType = UploadUtil.getMediaType(url);
        builder.apiMethod = "user.uploadBgImg";
        builder.callback = callback;
        INetRequest req = builder.build();
        req.execute(false);
    }

    // 提交实名认证申诉
    public static void submitRealNameAppeal(String msg, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        // The appeal text goes to the client.getRealNameAppeal method as message_appeal.
        builder.apiMethod = "client.getRealNameAppeal";
        builder.callback = callback;
        INetRequest req = builder.addStringParam("message_appeal", msg).build();
        req.execute(false);
    }

    /**
     * str is sent unchanged as save_skill_info; its format is set entirely by the caller.
     */
    public static void saveSkillList(String str, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.saveSkillListCommand";
        builder.callback = callback;
        INetRequest request = builder.addStringParam("save_skill_info", str).build();
        request.execute(false);
    }
}
