// Stand-in for the app's backend API server (see ApiServer): linked social accounts (third.*),
// posts scheduled for them, and the record of what the app posted to them. The networks
// themselves can't be reached from here: a scheduled post whose time has come is reported as
// failed (flag 1), and only the app's own posting (reported with third.addPosted) lands in the
// posted list.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialApi {
    static final int INSTAGRAM = 5;
    static final int PHOTOS = 3;
    static final int LINK = 4;
    static final int LISTING = 5;
    static final int STATUS = 6;

    private SocialApi() {
    }

    static void register(ApiServer s) {
        s.on("third.switch", c -> {
            long type = type(c.str("account_type"));
            for (Map<String, Object> a : accounts(c)) {
                if (a.get("account_type").equals(type)) {
                    return Json.obj("flag", 1);
                }
            }
            return Json.obj("flag", 0);
        });
        s.on("third.getAccount", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : accounts(c)) {
                if (!c.params.containsKey("account_type") || a.get("account_type").equals(c.num("account_type", 0))) {
                    list.add(a);
                }
            }
            return Json.obj("account", list);
        });
        s.on("third.bindAccount", c -> {
            long type = type(c.str("account_type"));
            if (type < 1 || type > INSTAGRAM || c.str("account_id").isEmpty() || c.str("token").isEmpty()) {
                throw new ApiServer.ApiError(10, "This account can't be linked");
            }
            Map<String, Object> a = null;
            for (Map<String, Object> each : accounts(c)) {
                a = each.get("account_id").equals(c.str("account_id")) && each.get("account_type").equals(type) ? each : a;
            }
            if (a == null) {
                a = Json.obj("t_id", c.store.newId(), "account_type", type, "account_id", c.str("account_id"),
                        "auto_post", false, "auto_post_freq", 0, "time_zone", "");
                accounts(c).add(a);
            }
            a.put("account_name", c.str("account_name"));
            a.put("account_url", c.str("account_url"));
            a.put("token", c.str("token"));
            a.put("token_secret", c.str("token_secret"));
            a.put("expire_time", c.num("expire_time", 0));
            a.put("parent_id", c.str("parent_id"));
            a.put("token_status", true);
            return Json.obj("result", 1, "id", a.get("t_id"));
        });
        s.on("third.unBindAccount", c -> {
            accounts(c).remove(account(c, c.num("t_id", -1)));
            return Json.obj("result", 1);
        });
        s.on("third.setAccountToken", c -> {
            for (Map<String, Object> a : accounts(c)) {
                if (a.get("account_id").equals(c.str("account_id")) && a.get("account_type").equals(c.num("account_type", 0))) {
                    a.put("token", c.str("token"));
                    a.put("token_secret", c.params.containsKey("token_secret") ? c.str("token_secret") : a.get("token_secret"));
                    a.put("token_status", c.num("is_expire", 0) != 1);
                    return Json.obj("result", 1);
                }
            }
            throw new ApiServer.ApiError(200, "This account is not linked");
        });
        s.on("third.enableAccountAutoPost", c -> {
            Map<String, Object> a = account(c, c.num("account_id", -1));
            a.put("auto_post", c.num("auto_post_freq", 0) > 0);
            a.put("auto_post_freq", c.num("auto_post_freq", 0));
            a.put("time_zone", c.str("time_zone"));
            return Json.obj("result", 1);
        });
        s.on("third.addPosted", c -> {
            Map<String, Object> posted = Json.obj("id", c.store.newId(), "feed_id", c.str("feed_id"), "feed_type", c.num("feed_type", 0),
                    "account_id", c.str("account_id"), "account_type", type(c.str("account_type")), "data", c.str("data"),
                    "create_time", System.currentTimeMillis());
            posted(c).add(0, posted);
            return Json.obj("result", 1, "id", posted.get("id"));
        });
        s.on("third.getPosted", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : posted(c)) {
                if (p.get("account_id").equals(c.str("account_id")) && p.get("account_type").equals(c.num("account_type", 0))) {
                    list.add(p);
                }
            }
            return Json.obj("count", list.size(), "feed_list", c.page(list, "page_size", 20));
        });
        s.on("third.checkSchedule", c -> {
            // Without the upgrade (unlocked by inviting), only a few posts may wait in the queue.
            long waiting = 0;
            for (Map<String, Object> item : scheduled(c)) {
                waiting += (Long) item.get("scheduleTime") > System.currentTimeMillis() ? 1 : 0;
            }
            if (!c.me().upgraded && waiting >= LearnApi.num(c.store.data.get("freeScheduleLimit"))) {
                throw new ApiServer.ApiError(500013, "Invite friends to schedule more posts");
            }
            return Json.obj("result", 1, "count", waiting);
        });
        s.on("third.postStatus", c -> schedule(c, STATUS, "status_feed", Json.obj("status", c.str("status"))));
        s.on("third.postLink", c -> schedule(c, LINK, "link_feed", Json.obj("coment", c.str("comment"), "place_data", c.str("url"),
                "big_emoticon", c.str("thumb_url"), "source_control", c.num("sourceControl", 0), "privacy_flag", c.num("privacy_flag", 1),
                "link_info", Json.obj("title", c.str("title"), "photo", c.str("thumb_url"), "url", c.str("url"), "description", c.str("comment")))));
        s.on("third.postPhotos", c -> schedule(c, PHOTOS, "photos_feed", Json.obj("caption", c.str("caption"), "album_id", c.str("qid"),
                "source_control", c.num("sourceControl", 0), "privacy_flag", c.num("privacy_flag", 1),
                "photos", AccountApi.list(parse(c.str("photos"))))));
        s.on("third.postListing", c -> {
            Map<String, Object> listing = PublishApi.listing(c);
            List<?> photos = AccountApi.list(parse(String.valueOf(listing.remove("photos_json"))));
            listing.put("photos", Json.obj("count", photos.size(), "img_detail", photos));
            return schedule(c, LISTING, "listing_feed", listing);
        });
        s.on("third.getUnpublishList", c -> {
            List<?> wanted = AccountApi.list(parse(c.str("accounts")));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : scheduled(c)) {
                boolean match = wanted.isEmpty();
                for (Object a : AccountApi.list(item.get("account"))) {
                    for (Object w : wanted) {
                        match |= String.valueOf(((Map<?, ?>) w).get("id")).equals(((Map<?, ?>) a).get("account_id"));
                    }
                }
                if (match) {
                    list.add(itemJson(c, item));
                }
            }
            return Json.obj("count", list.size(), "feed_list", c.page(list, "page_size", 20));
        });
        s.on("third.getUnpublishItem", c -> Json.obj("user_id", c.me().id, "company", c.me().company, "head_url", c.me().headUrl,
                "title", 0, "feed_list", AccountApi.listOf(itemJson(c, scheduled(c, c.num("t_id", -1))))));
        s.on("third.editScheduleTime", c -> {
            Map<String, Object> item = scheduled(c, c.num("t_id", -1));
            item.put("scheduleTime", c.num("schedule_time", 0) == 0 ? System.currentTimeMillis() : c.num("schedule_time", 0));
            item.put("updateTime", System.currentTimeMillis());
            return Json.obj("result", 1);
        });
        s.on("third.editScheduleStatus", c -> {
            // -1 cancels the post (the app hands it to Instagram itself, or drops it).
            Map<String, Object> item = scheduled(c, c.num("t_id", -1));
            if (c.num("status", 0) == -1) {
                scheduled(c).remove(item);
            } else {
                item.put("status", c.num("status", 0));
            }
            return Json.obj("result", 1);
        });
        s.on("third.deletePost", c -> {
            // t_status 0: a scheduled post; 1: a posted record, deleted and archived.
            List<Map<String, Object>> list = c.num("t_status", 0) == 0 ? scheduled(c) : posted(c);
            if (!list.removeIf(item -> item.get("id").equals(c.num("t_id", -1)))) {
                throw new ApiServer.ApiError(200, "This post no longer exists");
            }
            return Json.obj("result", 1);
        });
    }

    private static Object parse(String json) {
        try {
            return Json.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A type number, or its name ("facebook"...). */
    private static long type(String type) {
        List<String> names = java.util.Arrays.asList("", "facebook", "twitter", "linkedin", "facebook_page", "instagram");
        return type.matches("\\d+") ? Long.parseLong(type) : names.indexOf(type);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Call c, String key) {
        Map<String, Object> mine = c.store.social.get(c.me().id);
        if (mine == null) {
            mine = Json.obj("accounts", new ArrayList<Map<String, Object>>(), "scheduled", new ArrayList<Map<String, Object>>(),
                    "posted", new ArrayList<Map<String, Object>>());
            c.store.social.put(c.me().id, mine);
        }
        return (List<Map<String, Object>>) mine.get(key);
    }

    private static List<Map<String, Object>> accounts(Call c) {
        return listOf(c, "accounts");
    }

    private static List<Map<String, Object>> scheduled(Call c) {
        return listOf(c, "scheduled");
    }

    private static List<Map<String, Object>> posted(Call c) {
        return listOf(c, "posted");
    }

    private static Map<String, Object> account(Call c, long tid) {
        for (Map<String, Object> a : accounts(c)) {
            if (a.get("t_id").equals(tid)) {
                return a;
            }
        }
        throw new ApiServer.ApiError(200, "This account is not linked");
    }

    private static Map<String, Object> scheduled(Call c, long id) {
        for (Map<String, Object> item : scheduled(c)) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new ApiServer.ApiError(200, "This post no longer exists");
    }

    /**
     * Schedules a post of the kind (its content under key) for the call's accounts
     * ([{"id","type"}]) at schedule_time (0: now); old_schedule_id edits one already scheduled.
     */
    private static Object schedule(Call c, int type, String key, Map<String, Object> content) {
        List<Object> targets = new ArrayList<>();
        for (Object o : AccountApi.list(parse(c.str("accounts")))) {
            for (Map<String, Object> a : accounts(c)) {
                if (a.get("account_id").equals(String.valueOf(((Map<?, ?>) o).get("id")))) {
                    targets.add(Json.obj("t_id", a.get("t_id"), "account_type", a.get("account_type"), "account_id", a.get("account_id"),
                            "account_name", a.get("account_name"), "account_url", a.get("account_url"),
                            "token_status", a.get("token_status"), "publish_result", false, "time", 0));
                }
            }
        }
        if (targets.isEmpty()) {
            throw new ApiServer.ApiError(10, "Choose a linked account to post to");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> item = c.num("old_schedule_id", 0) > 0 ? scheduled(c, c.num("old_schedule_id", 0)) : Json.obj("id", c.store.newId());
        item.put("type", (long) type);
        item.put("scheduleTime", c.num("schedule_time", 0) > 0 ? c.num("schedule_time", 0) : now);
        item.put("updateTime", now);
        item.put("account", targets);
        item.put("content", key.equals("status_feed") ? content.get("status") : content.get(key.equals("link_feed") ? "coment" : "caption"));
        item.put(key, content);
        if (!scheduled(c).contains(item)) {
            scheduled(c).add(item);
        }
        return Json.obj("result", 1, "id", item.get("id"));
    }

    /**
     * A scheduled post with its flag (0 waiting, 1 its time has come and no network took it) and
     * the token_status each of its accounts has now.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> itemJson(Call c, Map<String, Object> item) {
        Map<String, Object> json = Json.obj();
        json.putAll(item);
        List<Object> targets = new ArrayList<>();
        for (Object o : AccountApi.list(item.get("account"))) {
            Map<String, Object> target = new java.util.LinkedHashMap<>((Map<String, Object>) o);
            for (Map<String, Object> a : accounts(c)) {
                if (a.get("t_id").equals(target.get("t_id"))) {
                    target.put("token_status", a.get("token_status"));
                }
            }
            targets.add(target);
        }
        json.put("account", targets);
        json.put("flag", (Long) item.get("scheduleTime") > System.currentTimeMillis() || item.get("type").equals((long) PHOTOS) ? 0 : 1);
        return json;
    }
}
