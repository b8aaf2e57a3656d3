/*
 * Fetches news from the server in a batch of three requests and handles each reply. Every reply
 * goes through handleNewsResponse, which cancels the pending LOAD_NEWS alarm, posts EventBus
 * notifications via pushNewsList and then hands the JSON to a store chosen by the source code.
 * Paging cursors live in SharedPrefHelper under per-user keys. saveNewsList writes
 * common_news_start_nid, which buildNewsRequest reads on the next load and which pushNewsList and
 * saveNewsList use to drop items already seen. One instance is held by a nested holder class, and
 * its two storing methods lock on that instance.
 */
package com.meltavex.chimesns.android.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.chat.dao.DAOFactory;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonNum;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.home.notification.NewMessageEvent;
import com.meltavex.chimesns.android.home.notification.NewMessageType;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GetNewsListHelper {

    /**
     * Type list sent by buildNotifyRequest through getNewsTypeIds.
     */
    private static String newsTypeIds = "541,1092,1093,1094,1095,1096,1097";

    /**
     * Created lazily on the first handleNewsResponse and reused afterwards.
     */
    AlarmManager alarmManager = null;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen exactly once, even across threads.
     */
    static class Singleton {
        static GetNewsListHelper instance = new GetNewsListHelper();

        private Singleton() {}
    }

    public static GetNewsListHelper getInstance() {
        return Singleton.instance;
    }

    /**
     * Posts one EventBus event per fresh item and, unless refreshing, broadcasts the raw list. An
     * item's id is the first element of its "id" array. Items with latest == 0, or whose id equals
     * the saved start nid or notify max id, are skipped before any type check.
     */
    private static void pushNewsList(JsonObject obj, boolean refresh) {
        if (!obj.hasKey("news_list")) {
            return;
        }
        JsonArray array = obj.getArray("news_list");
        if (array != null) {
            int count = array.items.size();
            for (int i = 0; i < count; i++) {
                JsonObject itemObj = (JsonObject) array.get(i);
                long id = Long.parseLong(itemObj.getArray("id").get(0).toString());
                int type = (int) itemObj.getLong("type");
                int latest = (int) itemObj.getLong("latest");
                if (latest == 0) {
                    continue;
                }
                // Both saved ids default to 1 when absent, and they are reread from preferences
                // for every item.
                if (id == SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.common_news_start_nid),
                                1)) {
                    continue;
                }
                if (id == SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.notify_news_max_id),
                                1)) {
                    continue;
                }
                // The branch order matters. Type 256 becomes an INVITATION event; then a fixed set
                // of types is dropped, then push-in-B types post NEWS, then another set is
                // dropped, and everything else posts NEWS.
                if (NewsConstant.isVipNewsType(type)) {
                    continue;
                }
                if (type == 256) {
                    NewsItem newsItem = NewsFactory.fromJson(itemObj);
                    NewMessageEvent e = new NewMessageEvent(NewMessageType.INVITATION, newsItem);
                    EventBus.getDefault().post(e);
                } else if (type == 581 || type == 1088 || type == 1089 || NewsConstant.isHiddenNewsType(type) && !NewsConstant.isSpecialLikeType(type)) {
                    continue;
                } else if (NewsConstant.isPushNewsTypeInB(type)) {
                    NewsItem newsItem = NewsFactory.fromJson(itemObj);
                    NewMessageEvent e = new NewMessageEvent(NewMessageType.NEWS, newsItem);
                    EventBus.getDefault().post(e);
                } else if (type == 1052 || NewsConstant.isPushNewsType(type) || type == 24 || type == 25) {
                    continue;
                } else {
                    NewsItem newsItem = NewsFactory.fromJson(itemObj);
                    NewMessageEvent e = new NewMessageEvent(NewMessageType.NEWS, newsItem);
                    EventBus.getDefault().post(e);
                }
            }
            // Only a non-refresh load broadcasts the whole array, including skipped items,
            // restricted to this app's package.
            if (!refresh) {
                Intent intent = new Intent();
                intent.putExtra("from", "news_push_service");
                intent.putExtra("news_push_list_data", array.toJsonString());
                intent.setAction("com.meltavex.mobile.android.desktop.newspush");
                intent.setPackage(RenrenApplication.getContext().getPackageName());
                RenrenApplication.getContext().sendBroadcast(intent);
            }
        } else {
            // update newscount
            Intent intent = new Intent();
            // Reached when news_list is present but getArray returns null; listeners get only the
            // "update_news_count" signal, with no list data.
            intent.putExtra("from", "update_news_count");
            intent.setAction("com.meltavex.mobile.android.desktop.newspush");
            RenrenApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Formats the argument as a millisecond timestamp in HH:mm (default time zone) and tests it
     * against the saved window, which defaults to 00:00 to 08:00. Times are compared as minutes of
     * the day.
     */
    public static boolean isInDoNotDisturb(long repeatInterval) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String targetString = format.format(repeatInterval);
        String[] splits = targetString.split(":");
        int currentHour = Integer.valueOf(splits[0]);
        int currentMin = Integer.valueOf(splits[1]);
        int startHour = SharedPrefHelper.getInt2(RenrenApplication.getContext().getString(R.string.bt_notify_dont_disturb_hour_of_start_time),
                0);
        int startMin = SharedPrefHelper.getInt2(RenrenApplication.getContext()
                .getString(R.string.bt_notify_dont_disturb_min_of_start_time), 0);

        int endHour = SharedPrefHelper.getInt2(RenrenApplication.getContext().getString(R.string.bt_notify_dont_disturb_hour_of_end_time),
                8);
        int endMin = SharedPrefHelper.getInt2(RenrenApplication.getContext().getString(R.string.bt_notify_dont_disturb_min_of_end_time),
                0);

        int startTime = startHour * 60 + startMin;
        int endTime = endHour * 60 + endMin;
        int currentTime = currentHour * 60 + currentMin;

        // A same-day window includes both ends: with 00:00 to 08:00, 08:00 (480) is inside and
        // 08:01 is not.
        if (startTime < endTime) {
            if (currentTime < startTime || currentTime > endTime) {
                return false;
            } else {
                return true;
            }
        } else {
            // Window crossing midnight, e.g. 22:00 to 07:00 (1320, 420): 23:00 = 1380 is inside,
            // while 12:00 = 720 is below 1320 and above 420, so it is outside. When start equals
            // end this branch runs and every time counts as inside.
            if (currentTime < startTime && currentTime > endTime) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns a new String with the same content as newsTypeIds.
     */
    private static String getNewsTypeIds() {
        StringBuilder ret = new StringBuilder(newsTypeIds);
        return ret.toString();
    }

    /**
     * Walks the list from the last index down to 0, collects the items to insert and stores them.
     * The whole reply is dropped if its first item's id equals the saved start nid. Example with
     * ids [[9,7],[5]]: i = 1 adds item 5; i = 0 adds item 9 and queues 7 for deletion. Row 7 is
     * then deleted, both items are inserted, and a non-refresh load saves 9 as the new start nid.
     */
    public final void saveNewsList(JsonObject obj, Context context, boolean isRefresh) {
        // Locks on the same instance as handleNewsResponse, which calls this while holding that
        // lock; Java monitors are reentrant, so this does not deadlock.
        synchronized (this) {
            if (obj.fields.size() > 0) {

                if (isRefresh) {
                    obj.hasKey("news_list");
                }

                JsonArray array = obj.getArray("news_list");
                long start_nid = SharedPrefHelper.getLong2(Variables.userId
                        + RenrenApplication.getContext().getString(R.string.common_news_start_nid), 1);
                if (array != null && array.items.size() > 0) {
                    int count = array.items.size();
                    ArrayList<NewsItem> newsArray = new ArrayList<NewsItem>();
                    StringBuffer sb = new StringBuffer("");
                    Set<Long> nidSet = new HashSet<Long>();
                    JsonObject firstItem = (JsonObject) array.get(0);
                    JsonArray dataArray = firstItem.getArray("id");
                    if (dataArray != null && dataArray.items.size() > 0) {
                        long tmp_start_nid = Long.parseLong(((JsonNum) dataArray.get(0)).toString());
                        if (tmp_start_nid == start_nid) {
                            Methods.logDebug("GetNewsListHelper", "start_nid已更新,此数据可抛弃");
                            return;
                        }
                    }
                    int rIndex = count - 1;
                    for (int i = rIndex; i >= 0; i--) {
                        JsonObject itemObj = (JsonObject) array.get(i);
                        int type = (int) itemObj.getLong("type");
                        String user_ids = NewsFactory.joinValues(itemObj.getArray("user_id"));
                        String sourceIds =
                                (type == 543) ? itemObj.getString("photo_id") : String.valueOf(itemObj.getLong("source_id"));
                        if (NewsConstant.isVipNewsType(type)) {
                            continue;
                        }
                        // For push-in-B types above 300000 on a normal load, older rows with the
                        // same users, source and type are deleted first. The item at the highest
                        // index is exempt from this deletion.
                        if (type > 300000) {
                            if (!NewsConstant.isPushNewsTypeInB(type)) {
                                continue;
                            }
                            Methods.logDebug("GetNewsListHelper", "jo = " + itemObj.toJsonString());
                            if (!isRefresh && i != rIndex) {
                                try {
                                    DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                                    NewsDAO.deleteNewsByUserSourceAndType(context, user_ids, sourceIds,
                                            String.valueOf(type));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Types 1031 and 1032 are kept only when NewsConstant accepts their
                        // source_type.
                        if (type == 1031 || type == 1032) {
                            String sourceType = itemObj.getString("source_type");
                            if (!NewsConstant.isLbsStatusType(sourceType)) {
                                continue;
                            }
                        }
                        if (i == rIndex) {
                            JsonArray nidArray = itemObj.getArray("id");
                            if (nidArray != null && nidArray.items.size() > 0) {
                                long min_id =
                                        Long.parseLong(((JsonNum) nidArray.get(nidArray.items.size() - 1)).value);
                                // Only a refresh records the last id of the highest-index item as
                                // news_min_id.
                                if (isRefresh) {
                                    SharedPrefHelper.putLong2(Variables.userId
                                            + RenrenApplication.getContext().getString(R.string.news_min_id), min_id);
                                }
                            }
                        }

                        JsonArray idArray = itemObj.getArray("id");
                        // Index 0 is the item's own id; the ids after it are gathered so their
                        // separate rows can be deleted before this item is inserted.
                        if (idArray.items.size() > 1) {
                            for (int j = 1; j < idArray.items.size(); j++) {
                                long nid = Long.parseLong(idArray.get(j).toString());
                                sb.append(nid);
                                sb.append(",");
                                nidSet.add(nid);
                            }
                        }

                        NewsItem newsItem = NewsFactory.fromJson(itemObj);
                        // An item whose id equals the saved start nid is parsed but not inserted.
                        if (newsItem.newsId != start_nid) {
                            newsArray.add(newsItem);
                        }

                        if (i == 0) {
                            JsonArray dataArray0 = itemObj.getArray("id");
                            if (dataArray0 != null && dataArray0.items.size() > 0) {
                                JsonNum oneNid = (JsonNum) dataArray0.get(0);
                                // Only a normal load moves the start cursor, and only to the first
                                // id of item 0. That is why a later reply starting with the same
                                // id is dropped at the top of this method.
                                if (!isRefresh) {
                                    SharedPrefHelper.putLong2(Variables.userId
                                            + RenrenApplication.getContext().getString(R.string.common_news_start_nid),
                                            Long.parseLong(oneNid.value));
                                }

                            }
                        }
                    }

                    if (nidSet.size() > 0) {
                        // Removes the trailing comma. nidSet is non-empty exactly when something
                        // was appended, so this never runs on an empty buffer.
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }
                    if (!TextUtils.isEmpty(sb)) {
                        Methods.logDebug("GetNewsListHelper", "sb.toString = " + sb.toString());
                    }
                    // Database errors are printed and swallowed, and the header URL below is still
                    // updated.
                    try {
                        if (!TextUtils.isEmpty(sb)) {
                            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                            NewsDAO.deleteNewsByIds(context, sb.toString());
                        }

                        DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                        NewsDAO.insertNews(newsArray, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (newsArray.size() > 0) {
                        // Because the loop runs backwards, the last element added is the item
                        // nearest index 0.
                        SharedPrefHelper.putString2(Variables.userId + "feed_list_header_notify_head_url",
                                        newsArray.get(newsArray.size() - 1).linkUrl);
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending LOAD_NEWS alarm and clears its flag on every reply, before checking it.
     * A non-object or unsuccessful reply stops there. Otherwise pushNewsList runs first, and then
     * source 1, 2 or 3 picks the store; any other source only pushes.
     */
    public final synchronized void handleNewsResponse(JsonValue jsonValue, int source, boolean isRefresh) {
        Methods.logDebugWithTag(null, "obj = " + jsonValue.toJsonString());
        if (alarmManager == null) {
            alarmManager = (AlarmManager) RenrenApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        }
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.meltavex.chimesns.android.LOAD_NEWS");
        PendingIntent loadNewsIntent =
                PendingIntent.getBroadcast(RenrenApplication.getContext(), 0, newsIntent, 0);
        // cancel matches any PendingIntent whose intent has the same action and request code 0, so
        // it removes the one built the same way elsewhere.
        alarmManager.cancel(loadNewsIntent);
        SharedPrefHelper.putBoolean2(Variables.userId + RenrenApplication.getContext().getString(R.string.is_load_news_alarm_exist), false);
        if (jsonValue instanceof JsonObject) {
            JsonObject obj = (JsonObject) jsonValue;
            new StringBuilder("newsPush = ").append(obj.toJsonString());

            if (!Methods.isResponseSuccessDefault(obj)) {
                obj.getLong("error_code");
                obj = null;
            }
            if (obj == null) {
                return;
            }

            pushNewsList(obj, isRefresh);

            if (source == 1) {
                saveNewsList(obj, RenrenApplication.getContext(), isRefresh);
            } else if (source == 2) {
                ProcessUGCNewsHelper.getInstance().processNewsList(obj, RenrenApplication.getContext(), isRefresh);
            } else if (source == 3) {
                ProcessFriendsNewsDataHelper.getInstance().saveFriendsNews(obj);
            }
        }

    }

    public final void loadNews() {
        Methods.logDebug("GetNewsListHelper", "loadNews ");
        INetRequest req = buildNewsRequest();
        INetRequest req2 = buildNotifyRequest();
        INetRequest req3 = buildFriendsNewsRequest();
        // All three requests run as one batch, and each reply's callback passes isRefresh false.
        HttpService.runBatch(new INetRequest[] { req, req2, req3 });
    }

    public final INetRequest buildNewsRequest() {
        INetResponse response = new INetResponse() {

            @Override
            public void onValue(INetRequest req, JsonValue jsonValue) {
                handleNewsResponse(jsonValue, 1, false);
            }

        };
        // This is the cursor saveNewsList advances, so each load continues from the newest stored
        // item; it is 1 before anything is saved.
        long start_nid = SharedPrefHelper.getLong2(Variables.userId +
                        RenrenApplication.getContext().getString(R.string.common_news_start_nid),
                        1);

        INetRequest request = FriendHttpService.newsList2Request(response,
                "16,17,18,19,27,28,1054,1055,1056,1057,1058,1059,100001,100002,100003,100004,100006,100007,100008,100009,170,171,172,173,175,196,197,100011,100012,100013,100014,100016,100017,100018,100019,142,635,100501,100502,100503,100505,543,100032,1106,1109,1110,1116",
                start_nid, false, 100, true);
        return request;
    }

    public final INetRequest buildNotifyRequest() {
        INetResponse response = new INetResponse() {

            @Override
            public void onValue(INetRequest req, JsonValue jsonValue) {
                handleNewsResponse(jsonValue, 2, false);
            }

        };

        // This max id is also the one pushNewsList uses to skip an item already shown.
        long id = SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.notify_news_max_id), 1);
        INetRequest request = FriendHttpService.newsList2Request(response, getNewsTypeIds(), id, false, 100, true);

        return request;
    }

    public final INetRequest buildFriendsNewsRequest() {
        INetResponse listener = new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue jsonValue) {
                Methods.logDebugWithTag(null, "friendsObj = " + jsonValue.toJsonString());
                handleNewsResponse(jsonValue, 3, false);
            }

        };
        // Defaults to true; when on, 581 is added to the requested types.
        boolean is_contact_match_turn_on = SharedPrefHelper.getBoolean2(Variables.userId + RenrenApplication.getContext().getString(R.string.is_contact_match_turn_on),
                        true);
        String typeId = "";
        if (is_contact_match_turn_on) {
            typeId = "256,581,1088,1089";
        } else {
            typeId = "256,1088,1089";
        }
        // The friends list keeps its own start cursor, separate from the common news one.
        long startNid = SharedPrefHelper.getLong2(Variables.userId +
                        RenrenApplication.getContext().getString(R.string.friends_news_start_nid),
                        1);
        INetRequest request =
                FriendHttpService.newsListRequest(listener, typeId, 4, startNid, Variables.lastActiveTime, true);
        return request;
    }

}
