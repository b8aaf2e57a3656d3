/*
 * Builds and sends the app's feed, comment, like, photo, share, status and listing API calls as
 * static methods; the class keeps no fields. Each public method gets a builder from
 * newRequestBuilder or newUploadRequestBuilder, sets the server method name in apiMethod, attaches
 * the caller's callback, adds key/value parameters and builds the request. Most methods execute
 * the request at once and return nothing. getFeedList returns its request and skips execution in
 * append-only mode, and getInviteFriendsInfo only builds and returns its request. The three
 * private add helpers leave out optional values that are zero, negative, null or empty, so those
 * keys are missing from the request.
 */
package com.meltavex.chimesns.android.feed;

import static com.meltavex.chimesns.android.service.HttpService.newRequestBuilder;
import static com.meltavex.chimesns.android.service.HttpService.newUploadRequestBuilder;

import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.framework.utils.UploadUtil;
import com.meltavex.chimesns.android.service.HttpService.RequestBuilder;
import com.meltavex.chimesns.android.service.HttpService.UploadRequestBuilder;

/**
 * Has only static methods and no fields, so no call depends on an earlier one.
 */
public class FeedHttpService {

    /**
     * Requests one page of the feed of the given type and always returns the built request. uid
     * goes through addLongParamIf, so a uid of 0 leaves the uid key out, while any other value,
     * negative included, is sent. The remaining keys are fixed values sent on every call.
     */
    public static INetRequest getFeedList(String feedType, int page, int pageSize, long uid, NetCallback callback, boolean appendParamOnly) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "feed.get";
        builder.callback = callback;
        // skipSession follows appendParamOnly, so the same flag both skips the session here and
        // stops execution below.
        builder.skipSession = appendParamOnly;

        INetRequest request = builder
                .addStringParam("type", feedType)
                .addLongParam("has_at_id", 1)
                .addLongParam("page", page)
                .addLongParam("page_size", pageSize)
                .addLongParam("ne_gif", 1)
                .addLongParam("need_share_count", 1)
                .addLongParam("param_control", 7)
                .addLongParam("head_url_switch", 2)
                .addLongParamIf("uid", uid, uid != 0)
                .addLongParam("main_privacy", 1)
                .addLongParam("feed.get", 20)
                .addLongParam("need_friends_comment", 1)
                .build();
        // The request starts only outside append-only mode; either way the caller receives the
        // same request object as a handle.
        if (!appendParamOnly) {
            request.execute(false);
        }
        return request;
    }

    /**
     * Asks for a feed entry for album albumId, with send_feed and privacy_flag fixed at 1.
     */
    public static void sendPhotosFeed(long albumId, int total, int sourceControl, INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "photos.sendFeed";
        builder.callback = callback;
        builder.addLongParam("send_feed", 1);
        builder.addLongParam("qid", albumId);
        builder.addLongParam("privacy_flag", 1);
        builder.addLongParam("sourceControl", sourceControl);
        // insFlag goes through addIntParam, so a total of 0 or less sends no insFlag key; a total
        // of 4 sends insFlag=4.
        addIntParam(builder, "insFlag", total);
        builder.build().execute(true);
    }

    /**
     * Sends mlsId under table_id and page under house_state, then starts the request with
     * execute(false).
     */
    public static void getMlsListings(long mlsId, int page, NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "listing.mls";
        builder.callback = callback;
        builder
        .addLongParam("table_id", mlsId)
        .addLongParam("house_state", page)
        .build()
        .execute(false);
    }

    /**
     * Fetches one page of comments on an entry; offset is fixed at 20 on every call and does not
     * change with page.
     */
    public static void getCommentList(long ownerId, long entryId, int type,
                                      int page, NetCallback netCallback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "comment.getCommentList";
        builder.callback = netCallback;
        builder
                .addLongParam("owner_id", ownerId)
                .addLongParam("entry_id", entryId)
                .addLongParam("type", type)
                .addLongParam("page", page)
                .addLongParam("offset", 20)
                .addLongParam("head_url_switch", 2)
                .addLongParam("has_at_id", 1)
                .build()
                .execute(false);
    }

    /**
     * Publishes share shareId of user userId with the caller's comment; sourceControl is sent
     * under the key source_type here, not sourceControl.
     */
    public static void publishShare(long shareId, long userId, int sourceControl, String comment, INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "share.publish";
        builder.callback = callback;
        builder.addLongParam("id", shareId)
                .addLongParam("uid", userId)
                .addLongParam("source_type", sourceControl)
                .addStringParam("comment", comment)
                .build()
                .execute(true);
    }

    /**
     * Identifies the comment by owner, entry, comment id and type together; all four keys are
     * always sent, with no zero checks.
     */
    public static void deleteComment(long ownerId, long entryId, long commentId, int type, NetCallback netCallback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "comment.deleteComment";
        builder.callback = netCallback;
        builder
                .addLongParam("owner_id", ownerId)
                .addLongParam("entry_id", entryId)
                .addLongParam("comment_id", commentId)
                .addLongParam("type", type)
                .build()
                .execute(false);
    }

    /**
     * uid and content are always sent, while aid, pid and rid are each sent only when non-zero;
     * for example albumId 0 with photoId 55 and replyId 0 sends pid=55 but no aid or rid.
     */
    public static void addPhotoComment(long uid, long albumId,long photoId, String content, long replyId ,INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "photos.addComment";
        builder.callback = callback;
        builder
                .addLongParam("uid", uid)
                .addLongParamIf("aid", albumId, albumId != 0)
                .addLongParamIf("pid", photoId, photoId != 0)
                .addStringParam("content", content)
                .addLongParamIf("rid", replyId, replyId != 0)
                .build()
                .execute(false);
    }

    /**
     * Loads one status by user and id, with the same fixed head_url_switch, need_share_count and
     * has_at_id values that getPhotos and getShare also send.
     */
    public static void getStatus(long userId, long statusId, NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "status.get";
        builder.callback = callback;
        builder
                .addLongParam("uid", userId)
                .addLongParam("id", statusId)
                .addLongParam("head_url_switch", 2)
                .addLongParam("need_share_count", 1)
                .addLongParam("has_at_id", 1)
                .build()
                .execute(false);
    }

    /**
     * entryId is sent under status_id. rid is added only for a non-zero replyId, so passing 0 adds
     * no reply key.
     */
    public static void addStatusComment(long ownerId, long entryId, String content, long replyId,INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "status.addComment";
        builder.callback = callback;
        builder
                .addLongParam("owner_id", ownerId)
                .addLongParam("status_id", entryId)
                .addStringParam("content", content)
                .addLongParamIf("rid", replyId, replyId != 0)
                .build()
                .execute(false);

    }

    /**
     * Unlike addStatusComment, addPhotoComment and addShareComment, rid is always sent here, even
     * when replyId is 0, and type is fixed at 2.
     */
    public static void addComment(long ownerId, long entryId, String content, long replyId, NetCallback netCallback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "comment.addComment";
        builder.callback = netCallback;
        builder
                .addLongParam("owner_id", ownerId)
                .addLongParam("entry_id", entryId)
                .addStringParam("content", content)
                .addLongParam("rid", replyId)
                .addLongParam("type", 2)
                .build()
                .execute(false);
    }

    /**
     * Forwards every argument unchanged and in order to schedulePhotoPost, which builds and
     * executes the request.
     */
    public static void postPhotos(long photoId, long oldScheduleId, String accounts,
                                  long scheduleId, String caption, String photoList, int sourceControl, INetResponse inetResponse) {
        FeedHttpService.schedulePhotoPost(photoId, oldScheduleId, accounts, scheduleId, caption, photoList, sourceControl, inetResponse);
    }

    /**
     * Sends the new text under status together with the two ids under the forward_ keys, and
     * executes with true.
     */
    public static void forwardStatus(long statusId, long doingId, String status, INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "status.forward";
        builder.callback = callback;
        builder
                .addStringParam("status", status)
                .addLongParam("forward_doing_id", statusId)
                .addLongParam("forward_owner_id", doingId)
                .build()
                .execute(true);
    }

    /**
     * Schedules a link post for time. url, schedule_time, privacy_flag and sourceControl are
     * always sent. article_id, comment, title, thumb_url, accounts and old_schedule_id go through
     * the filtering helpers. So an oldPostId of 0 sends no old_schedule_id, while 812 sends
     * old_schedule_id=812.
     */
    public static void postLinkScheduled(long oldPostId, long time, String originLink, String text, String title,
                                         String thumbUrl, String shareTo, int sourceControl, long templateId, INetResponse callback) {
        RequestBuilder postLink = newRequestBuilder();
        postLink.apiMethod = "third.postLink";
        postLink.callback = callback;
        // The chained adds return a builder, kept in builder so that the optional helpers below
        // add to the same request before build.
        RequestBuilder builder = postLink
                .addLongParam("schedule_time", time)
                .addStringParam("url", originLink)
                .addLongParam("privacy_flag", 1)
                .addLongParam("sourceControl", sourceControl);
        addLongParam(builder, "article_id", templateId);
        addStringParam(builder, "comment", text);
        addStringParam(builder, "title", title);
        addStringParam(builder, "thumb_url", thumbUrl);
        addStringParam(builder, "accounts", shareTo);
        addLongParam(builder, "old_schedule_id", oldPostId);
        builder.build().execute(true);
    }

    /**
     * Looks up one unpublished item by its id, sent under the key t_id.
     */
    public static void getUnpublishedItem(long id, INetResponse callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "third.getUnpublishItem";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("t_id", id)
                .build()
                .execute(false);
    }

    /**
     * Deletes one feed by id; the result reaches the caller only through callback.
     */
    public static void deleteFeed(long feedId, NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "feed.delete";
        builder.callback = callback;
        builder
                .addLongParam("feed_id", feedId)
                .build()
                .execute(false);
    }

    /**
     * Follows the same pattern as postLinkScheduled: fixed keys are chained first, then accounts
     * only for a non-empty shareTo and old_schedule_id only for a positive oldPostId. The source
     * key here is source_control, whereas the link, photo and listing posts use sourceControl.
     */
    public static void postStatusScheduled(long oldPostId, String content, int sourceControl, String shareTo,
                                           long scheduleTime, INetResponse callback) {
        RequestBuilder status = newRequestBuilder();
        status.apiMethod = "third.postStatus";
        status.callback = callback;
        RequestBuilder builder = status
                .addStringParam("status", content)
                .addLongParam("schedule_time", scheduleTime)
                .addLongParam("source_control", sourceControl)
                .addLongParam("privacy_flag", 1);

        addStringParam(builder, "accounts", shareTo);
        addLongParam(builder, "old_schedule_id", oldPostId);

        builder
                .build()
                .execute(true);

    }

    /**
     * Schedules a property listing post. schedule_time, street_address, city, price, size,
     * sourceControl, privacy_flag and purchase_type are always added. Every other detail passes
     * through the helpers, so empty strings and non-positive numbers are left out. For example
     * hoaFee 0 and yearBuilt 0 send neither hoa_fee nor year_build.
     */
    public static void postListing(long oldScheduleId, String accounts, long time, String caption, String address, String city,
                                   long price, String size, String photos, String tag, String video,
                                   String zipCode, float bathRooms, int bedRooms, String mls, String propertyType,
                                   int yearBuilt, String schoolDistrict, long hoaFee, String purchaseType, String water,
                                   String heating, String cooling, String flooring, String equipment, String openHouse, int sourceControl, INetResponse callback) {
        RequestBuilder postListingBuilder = newRequestBuilder();
        postListingBuilder.apiMethod = "third.postListing";
        postListingBuilder.callback = callback;
        RequestBuilder builder = postListingBuilder
                .addLongParam("schedule_time", time)
                .addStringParam("street_address", address)
                .addStringParam("city", city)
                .addLongParam("price", price)
                .addStringParam("size", size)
                .addLongParam("sourceControl", sourceControl);
        // These two are added straight to the builder, so purchase_type is sent even when
        // purchaseType is empty.
        builder.addLongParam("privacy_flag", 1);
        builder.addStringParam("purchase_type", purchaseType);

        addStringParam(builder, "water", water);
        addStringParam(builder, "heating", heating);
        addStringParam(builder, "cooling", cooling);
        addStringParam(builder, "flooring", flooring);
        addStringParam(builder, "equipment", equipment);
        addStringParam(builder, "accounts", accounts);
        addStringParam(builder, "caption", caption);
        addStringParam(builder, "photos", photos);
        addStringParam(builder, "tag", tag);
        addStringParam(builder, "video", video);
        addStringParam(builder, "zip_code", zipCode);
        addIntParam(builder, "bed_rooms", bedRooms);
        addStringParam(builder, "mls", mls);
        addStringParam(builder, "property_type", propertyType);
        addIntParam(builder, "year_build", yearBuilt);
        addStringParam(builder, "school_district", schoolDistrict);
        addLongParam(builder, "hoa_fee", hoaFee);
        addStringParam(builder, "open_house", openHouse);
        addStringParam(builder, "caption", caption);


        // bath_rooms is sent as text and only when above 0. A whole value prints without a decimal
        // part, so 2.0f becomes "2" and 2.5f stays "2.5".
        if (bathRooms > 0) {
            // The cast truncates: 2.5f gives 2, which differs from 2.5f, so the String.valueOf
            // branch is used; 3.0f gives 3, equal, so "3" is sent.
            int bathRoomsInt = (int) bathRooms;
            addStringParam(builder, "bath_rooms", (bathRoomsInt == bathRooms ? ("" + bathRoomsInt) : String.valueOf(bathRooms)));
        }

        addLongParam(builder, "old_schedule_id", oldScheduleId);
        builder
                .build()
                .execute(true);
    }

    /**
     * Sends upgradeuser.set with no parameters of its own; only the callback sees the response.
     */
    public static void setUpgradeUser(NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "upgradeuser.set";
        requestBuilder.callback = callback;
        requestBuilder
                .build().execute(false);
    }

    /**
     * Adds value only for a non-null builder and a value above zero, so 0 works as unset; for
     * example bedRooms 0 sends no bed_rooms and bedRooms 3 sends bed_rooms=3. The int is widened
     * to long for addLongParam.
     */
    private static void addIntParam(RequestBuilder builder, String key, int value) {
        if (builder != null &&
                value > 0) {
            builder.addLongParam(key, value);
        }
    }

    /**
     * Applies the same filter to long values: an oldScheduleId of 0 or -1 adds no old_schedule_id
     * key, and 812 adds it.
     */
    private static void addLongParam(RequestBuilder builder, String key, long value) {
        if (builder != null &&
                value > 0) {
            builder.addLongParam(key, value);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both leave the key out; a string of spaces is
     * non-empty and is sent.
     */
    private static void addStringParam(RequestBuilder builder, String key, String value) {
        if (builder != null &&
                !TextUtils.isEmpty(value)) {
            builder.addStringParam(key, value);
        }
    }

    /**
     * 发送状态动态
     */
    public static void setStatus(String content, int sourceControl, INetResponse callback) {
        // Publishes at once through status.set, unlike postStatusScheduled, with has_content and
        // privacy_flag fixed at 1 and the source key spelled source_control.
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "status.set";
        builder.callback = callback;
        builder
                .addStringParam("status", content)
                .addLongParam("has_content", 1)
                .addLongParam("source_control", sourceControl)
                .addLongParam("privacy_flag", 1)
                .build()
                .execute(true);
    }


    /**
     * Fetches likers of gid one page at a time; page_size is fixed at 20 and only page changes
     * between calls.
     */
    public static void getLikeUsers(String gid, int page, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "like.getUsersByGid";
        requestBuilder.callback = callback;
        requestBuilder
                .addStringParam("gid", gid)
                .addLongParam("page", page)
                .addLongParam("page_size", 20)
                .build()
                .execute(false);
    }

    /**
     * No callback is attached, so the response is not passed on to any caller.
     */
    public static void removeLikeUser(String gid, long ownerId) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "like.removeUser";
        requestBuilder.callback = null;
        requestBuilder
                .addStringParam("gid_str", gid)
                .addLongParam("owner_id", ownerId)
                .addStringParamIf("password", null, !TextUtils.isEmpty(null))
                .build()
                .execute(false);
    }

    /**
     * Uploads the file at tempPath. The media type is taken from the path by UploadUtil before
     * build. caption goes through addStringParamIf, so null leaves it out but an empty caption is
     * still sent. The other keys apart from the ids, seqid and sourceControl are fixed values.
     */
    public static void uploadPhotoBin(String tempPath, long multiAlbumId, int albumTotal, String caption, int seqId, int sourceControl, INetResponse callback) {
        UploadRequestBuilder requestBuilder = newUploadRequestBuilder();
        requestBuilder.filePath = tempPath;
        requestBuilder.mediaType = UploadUtil.getMediaType(tempPath);
        requestBuilder.apiMethod = "photos.uploadbin";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("qid", multiAlbumId)
                .addLongParam("photo_total", albumTotal)
                .addStringParamIf("caption", caption, caption != null)
                .addLongParam("seqid", seqId)
                .addLongParam("htf", 0)
                .addStringParam("place_data", "")
                .addLongParam("upload_type", 0)
                .addLongParam("from", 7)
                .addLongParam("tail_appid", 0)
                .addLongParam("target_page_id", 0)
                .addLongParam("privacy_flag", 1)
                .addLongParam("sourceControl", sourceControl)
                .build()
                .execute(true);
    }

    /**
     * Uploads the file with no extra parameters. Unlike the other methods, the caller chooses the
     * flag passed to execute through sync.
     */
    public static void uploadPhotosOnly(String path, INetResponse callback, boolean sync) {
        UploadRequestBuilder requestBuilder = newUploadRequestBuilder();
        requestBuilder.mediaType = UploadUtil.getMediaType(path);
        requestBuilder.filePath = path;
        requestBuilder.apiMethod = "photos.uploadOnly";
        requestBuilder.callback = callback;
        requestBuilder
                .build()
                .execute(sync);
    }

    /**
     * Sends streetName under the key named key.
     */
    public static void getMlsStreet(String streetName, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "listing.mlsGetStreet";
        requestBuilder.callback = callback;
        requestBuilder
                .addStringParam("key", streetName)
                .build()
                .execute(false);
    }

    /**
     * Publishes a link at once. It uses the same url, privacy_flag and sourceControl keys and the
     * same optional article_id, thumb_url, title and comment as postLinkScheduled. It sends no
     * schedule_time, accounts or old_schedule_id.
     */
    public static void publishShareLink(String originLink, String text, String title, String thumbUrl, int sourceControl, long templateId, INetResponse callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "share.publishLink";
        builder.callback = callback;
        RequestBuilder linkBuilder = builder
                .addStringParam("url", originLink)
                .addLongParam("privacy_flag", 1)
                .addLongParam("sourceControl", sourceControl);
        addLongParam(linkBuilder, "article_id", templateId);
        addStringParam(linkBuilder, "thumb_url", thumbUrl);
        addStringParam(linkBuilder, "title", title);
        addStringParam(linkBuilder, "comment", text);
        linkBuilder.build().execute(true);
    }

    /**
     * Sends the same listing fields as postListing, with the same filtering and bath_rooms
     * formatting, but without schedule_time and old_schedule_id. The request is executed with
     * false rather than true.
     */
    public static void addListing(String accounts, String caption, String address, String city, long price,
                                  String size, String photos, String tag, String video, String zipCode,
                                  float bathRooms, int bedRooms, String mls, String propertyType, int yearBuilt,
                                  String schoolDistrict, long hoaFee, String purchaseType, String water,
                                  String heating, String cooling, String flooring, String equipment, String openHouse, int sourceControl, INetResponse callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "listing.add";
        requestBuilder.callback = callback;

        addStringParam(requestBuilder, "water", water);
        addStringParam(requestBuilder, "heating", heating);
        addStringParam(requestBuilder, "cooling", cooling);
        addStringParam(requestBuilder, "flooring", flooring);
        addStringParam(requestBuilder, "equipment", equipment);
        requestBuilder
                .addStringParam("street_address", address)
                .addStringParam("city", city)
                .addLongParam("price", price)
                .addStringParam("size", size)
                .addStringParam("purchase_type", purchaseType);

        addStringParam(requestBuilder, "accounts", accounts);
        addStringParam(requestBuilder, "caption", caption);
        addStringParam(requestBuilder, "photos", photos);
        addStringParam(requestBuilder, "tag", tag);
        addStringParam(requestBuilder, "video", video);
        addStringParam(requestBuilder, "zip_code", zipCode);

        // Uses the same text form as postListing: 3.0f is sent as "3" and 1.5f as "1.5"; 0 or less
        // sends no bath_rooms.
        if (bathRooms > 0) {
            int bathRoomsInt = (int) bathRooms;
            addStringParam(requestBuilder, "bath_rooms", (bathRoomsInt == bathRooms ? ("" + bathRoomsInt) : String.valueOf(bathRooms)));
        }

        addIntParam(requestBuilder, "bed_rooms", bedRooms);
        addStringParam(requestBuilder, "mls", mls);
        addStringParam(requestBuilder, "property_type", propertyType);
        addIntParam(requestBuilder, "year_build", yearBuilt);
        addStringParam(requestBuilder, "school_district", schoolDistrict);
        addLongParam(requestBuilder, "hoa_fee", hoaFee);
        addStringParam(requestBuilder, "open_house", openHouse);
        addStringParam(requestBuilder, "caption", caption);

        // privacy_flag and sourceControl are always added last, just before build.
        requestBuilder
                .addLongParam("privacy_flag", 1)
                .addLongParam("sourceControl", sourceControl)
                .build()
                .execute(false);
    }

    /**
     * Only builds the request, with the session skipped; nothing is sent until the caller executes
     * the returned request.
     */
    public static INetRequest getInviteFriendsInfo(NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "friends.getInviteFriendsInfo";
        builder.callback = callback;
        builder.skipSession = true;
        return builder.build();
    }

    /**
     * Loads one photo by user and photo id with the common share-count, head URL and at-id values.
     */
    public static void getPhotos(long uid, long photoId, NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "photos.get";
        builder.callback = callback;
        builder
                .addLongParam("uid", uid)
                .addLongParam("pid", photoId)
                .addLongParam("need_share_count", 1)
                .addLongParam("head_url_switch", 2)
                .addLongParam("has_at_id", 1)
                .build()
                .execute(false);
    }

    /**
     * rid is added only for a non-zero replyId, as in addStatusComment and addPhotoComment.
     */
    public static void addShareComment(long shareUserId, long shareId, String content, long replyId ,INetResponse callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "share.addComment";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("user_id", shareUserId)
                .addLongParam("id", shareId)
                .addStringParam("content", content)
                .addLongParamIf("rid", replyId, replyId != 0)
                .build()
                .execute(false);
    }

    /**
     * Schedules a post of photos for scheduleTime. photoId goes under qid and send_feed is fixed
     * at 1, as in sendPhotosFeed. caption and photos are always added. accounts is sent only when
     * non-empty and old_schedule_id only when positive. postPhotos reaches the server through this
     * method.
     */
    public static void schedulePhotoPost(long photoId, long oldScheduleId, String accounts,
                                  long scheduleTime, String caption, String photos, int sourceControl, INetResponse callback) {

        RequestBuilder postPhotoBuilder = newRequestBuilder();
        postPhotoBuilder.apiMethod = "third.postPhotos";
        postPhotoBuilder.callback = callback;
        RequestBuilder builder = postPhotoBuilder
                .addLongParam("send_feed", 1)
                .addLongParam("qid", photoId)
                .addLongParam("schedule_time", scheduleTime)
                .addStringParam("caption", caption)
                .addStringParam("photos", photos)
                .addLongParam("privacy_flag", 1)
                .addLongParam("sourceControl", sourceControl);
        addStringParam(builder, "accounts", accounts);
        addLongParam(builder, "old_schedule_id", oldScheduleId);
        builder.build().execute(true);
    }

    /**
     * Sends feed.read for one feed id, passed under the key id.
     */
    public static void readFeed(long feedId, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "feed.read";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("id", feedId)
                .build()
                .execute(false);
    }

    /**
     * Follows the same pattern as removeLikeUser but calls like.addUser. It also runs with a null
     * callback, so the response is not passed on.
     */
    public static void addLikeUser(String gid, long ownerId) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "like.addUser";
        requestBuilder.callback = null;
        requestBuilder
                .addStringParam("gid_str", gid)
                .addLongParam("owner_id", ownerId)
                .addLongParamIf("group_id", -1, false)
                .build()
                .execute(false);
    }

    /**
     * Takes no parameters; the server's reply reaches the caller only through callback.
     */
    public static void checkSchedule(NetCallback callback) {
        RequestBuilder builder = newRequestBuilder();
        builder.apiMethod = "third.checkSchedule";
        builder.callback = callback;
        builder
                .build()
                .execute(false);
    }

    /**
     * Always asks for page 1 with page_size 9; there is no paging argument, so only that first
     * page is requested.
     */
    public static void getPhotosByAlbum(long uid, long aid, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "photos.getPhotosWithChildId";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("uid", uid)
                .addLongParam("aid", aid)
                .addLongParam("page", 1)
                .addLongParam("page_size", 9)
                .addLongParam("need_share_count", 1)
                .addLongParam("head_url_switch", 2)
                .addLongParam("has_at_id", 1)
                .build()
                .execute(false);
    }

    /**
     * user_id comes from AccountUtil.getCurrentUserId() at call time rather than from a parameter.
     * The callback is set on videoConfigBuilder, the same builder that is built below, so it is in
     * place before build.
     */
    public static void getVideoConfig(NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "listing.videoConfig";
        RequestBuilder videoConfigBuilder = requestBuilder
                .addLongParam("user_id", AccountUtil.getCurrentUserId());
        videoConfigBuilder.callback = callback;
        videoConfigBuilder
                .build()
                .execute(false);
    }

    /**
     * Loads one share and adds ne_pic_size, ne_gif and with_source on top of the common
     * share-count, head URL and at-id values.
     */
    public static void getShare(long userId, long shareId, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "share.get";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("uid", userId)
                .addLongParam("id", shareId)
                .addLongParam("ne_pic_size", 1)
                .addLongParam("ne_gif", 1)
                .addLongParam("with_source", 1)
                .addLongParam("need_share_count", 1)
                .addLongParam("head_url_switch", 2)
                .addLongParam("has_at_id", 1)
                .build()
                .execute(false);
    }

    /**
     * Loads one listing by id together with a user_id; both are always sent.
     */
    public static void getListing(long listingId, long userId, NetCallback callback) {
        RequestBuilder requestBuilder = newRequestBuilder();
        requestBuilder.apiMethod = "listing.get";
        requestBuilder.callback = callback;
        requestBuilder
                .addLongParam("id", listingId)
                .addLongParam("user_id", userId)
                .build()
                .execute(false);
    }
}
