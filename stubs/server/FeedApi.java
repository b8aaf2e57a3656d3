// Stand-in for the app's backend API server (see ApiServer): statuses, links and photos, the feeds
// that list them, comments and likes.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class FeedApi {
    static final int STATUS = 502;
    static final int LINK = 107;
    static final int REFERRAL = 510;

    private FeedApi() {
    }

    static void register(ApiServer s) {
        s.on("status.set", c -> {
            if (c.str("status").trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "The status is empty");
            }
            Store.Feed f = post(c, STATUS);
            f.text = c.str("status");
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("share.publishLink", c -> {
            Store.Feed f = post(c, LINK);
            f.text = c.str("comment");
            f.url = c.str("url");
            f.title = c.str("title");
            f.thumb = c.str("thumb_url");
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("photos.uploadOnly", c -> {
            c.me();
            Map<String, Object> answer = AccountApi.photo(c);
            answer.put("result", 1);
            return answer;
        });
        s.on("feed.get", c -> {
            long uid = c.num("uid", 0);
            return feedPage(c, feeds(c, f -> uid != 0 ? f.uid == uid : follows(c, f.uid)));
        });
        s.on("feed.getUnfollowed", c -> feedPage(c, feeds(c, f -> !follows(c, f.uid))));
        s.on("feed.delete", c -> {
            Store.Feed f = null;
            for (Store.Feed each : c.store.feeds) {
                f = each.id == c.num("feed_id", -1) ? each : f;
            }
            if (f == null || f.uid != c.me().id) {
                throw new ApiServer.ApiError(200, "This post can't be deleted");
            }
            c.store.feeds.remove(f);
            return Json.obj("result", 1);
        });
        ApiServer.Handler addComment = c -> {
            Store.User me = c.me();
            Store.Feed f = entry(c);
            if (c.str("content").trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "The comment is empty");
            }
            Store.Comment comment = new Store.Comment();
            comment.id = c.store.newId();
            comment.uid = me.id;
            comment.replyTo = c.num("rid", 0);
            comment.time = System.currentTimeMillis();
            comment.content = c.str("content");
            f.comments.add(comment);
            return Json.obj("result", 1, "id", comment.id);
        };
        s.on("status.addComment", addComment);
        s.on("comment.addComment", addComment);
        s.on("photos.addComment", addComment);
        s.on("share.addComment", addComment);
        s.on("comment.getCommentList", c -> {
            Store.Feed f = entry(c);
            int size = (int) Math.max(1, c.num("offset", 20));
            int page = (int) Math.max(1, c.num("page", 1));
            int from = (page - 1) * size;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(f.comments.size(), from + size); i++) {
                list.add(commentJson(c.store, f.comments.get(i)));
            }
            return Json.obj("page", page, "count", f.comments.size(),
                    "has_more", from + size < f.comments.size() ? 1 : 0, "comment_list", list);
        });
        s.on("comment.deleteComment", c -> {
            long me = c.me().id;
            Store.Feed f = entry(c);
            for (Store.Comment comment : f.comments) {
                if (comment.id == c.num("comment_id", -1) && (comment.uid == me || f.uid == me)) {
                    f.comments.remove(comment);
                    return Json.obj("result", 1);
                }
            }
            throw new ApiServer.ApiError(200, "This comment can't be deleted");
        });
        s.on("like.addUser", c -> {
            byGid(c).likers.add(c.me().id);
            return Json.obj("result", 1);
        });
        s.on("like.removeUser", c -> {
            byGid(c).likers.remove(c.me().id);
            return Json.obj("result", 1);
        });
    }

    /** Whether the post of uid shows in the caller's following feed: their own, followed or friends. */
    static boolean follows(Call c, long uid) {
        long me = c.me().id;
        return uid == me || c.store.follows(me, uid) || c.store.areFriends(me, uid);
    }

    /** Posts of the call's types (all when none is given) whose author passes who, newest first. */
    static List<Store.Feed> feeds(Call c, Predicate<Store.Feed> who) {
        Set<String> types = new HashSet<>(Arrays.asList(c.str("type").replace(" ", "").split(",")));
        List<Store.Feed> visible = new ArrayList<>();
        for (int i = c.store.feeds.size() - 1; i >= 0; i--) {
            Store.Feed f = c.store.feeds.get(i);
            if (who.test(f) && (f.uid == c.me().id || f.privacy != -1 && (f.privacy != 0 || c.store.areFriends(c.me().id, f.uid))) && !c.me().blocked.contains(f.uid) && !f.hiddenBy.contains(c.me().id) && (types.contains(String.valueOf(f.type)) || c.str("type").trim().isEmpty())) {
                visible.add(f);
            }
        }
        return visible;
    }

    static Map<String, Object> feedPage(Call c, List<Store.Feed> visible) {
        List<Object> page = new ArrayList<>();
        for (Store.Feed f : c.page(visible, "page_size", 20)) {
            page.add(feedJson(c, f, c.me().id));
        }
        return Json.obj("count", visible.size(), "has_more", c.num("page", 1) * c.num("page_size", 20) < visible.size() ? 1 : 0,
                "feed_list", page);
    }

    static Store.Feed post(Call c, int type) {
        Store.Feed f = new Store.Feed();
        f.id = c.store.newId();
        f.sourceId = c.store.newId();
        f.type = type;
        f.uid = c.me().id;
        f.time = System.currentTimeMillis();
        f.privacy = c.num(c.params.containsKey("sourceControl") ? "sourceControl" : "source_control", 99);
        c.store.feeds.add(f);
        return f;
    }

    /** The post a comment call names (status_id, entry_id, id, pid or aid; some callers swap it with owner_id). */
    private static Store.Feed entry(Call c) {
        for (String key : new String[]{"status_id", "entry_id", "id", "pid", "aid", "owner_id"}) {
            Store.Feed f = c.store.feedBySource(c.num(key, -1));
            if (f != null) {
                return f;
            }
        }
        throw new ApiServer.ApiError(200, "This post no longer exists");
    }

    private static Store.Feed byGid(Call c) {
        for (Store.Feed f : c.store.feeds) {
            if (f.gid().equals(c.str("gid_str"))) {
                return f;
            }
        }
        throw new ApiServer.ApiError(200, "This post no longer exists");
    }

    static Map<String, Object> commentJson(Store store, Store.Comment comment) {
        Store.User u = store.users.get(comment.uid);
        return Json.obj("id", comment.id, "user_id", comment.uid, "user_name", u.name(), "head_url", u.headUrl,
                "time", comment.time, "content", comment.content, "reply_to_user_id", replyToUser(store, comment));
    }

    private static long replyToUser(Store store, Store.Comment comment) {
        for (Store.Feed f : store.feeds) {
            for (Store.Comment other : f.comments) {
                if (other.id == comment.replyTo) {
                    return other.uid;
                }
            }
        }
        return 0;
    }

    static Map<String, Object> like(Store.Feed f, long me) {
        return Json.obj("like_count", f.likers.size(), "total_count", f.likers.size(), "gid", f.gid(), "is_like", f.likers.contains(me) ? 1 : 0);
    }

    static Map<String, Object> feedJson(Call c, Store.Feed f, long me) {
        Store.User author = c.store.users.get(f.uid);
        List<Object> latest = new ArrayList<>();
        for (int i = Math.max(0, f.comments.size() - 2); i < f.comments.size(); i++) {
            latest.add(commentJson(c.store, f.comments.get(i)));
        }
        Map<String, Object> json = Json.obj("id", f.id, "source_id", f.sourceId, "type", f.type, "time", f.time,
                "user_id", f.uid, "user_name", author.name(), "head_url", author.headUrl, "prefix", "",
                "title", f.text, "description", f.title, "link", f.url, "photo", f.thumb,
                "comment_count", f.comments.size(), "comment_list", latest, "share_count", 0,
                "like", like(f, me), "relationStatus", RelationApi.relation(c.store, me, f.uid),
                "workplace", Json.obj("workplaceName", author.company, "jobTitle", AccountApi.jobTitle(c.store, author)));
        Store.Feed o = f.origin != null ? f.origin : f;
        Store.User owner = c.store.users.get(o.uid);
        Map<String, Object> origin = Json.obj("id", o.sourceId, "source_id", o.sourceId, "owner_id", owner.id, "owner_name", owner.name(),
                "user_head", owner.headUrl, "status", o.text, "comment", o.text, "forward_comment", f.origin != null ? f.text : "",
                "url", o.url, "flag_set", 0, "workplace", Json.obj("workplaceName", owner.company, "jobTitle", AccountApi.jobTitle(c.store, owner)));
        if (f.type == STATUS && f.origin != null) {
            json.put("status_forward", origin);
        } else if (f.type == LINK || f.origin != null) {
            json.put("share", origin);
        }
        List<Object> attachments = new ArrayList<>();
        for (Map<String, Object> p : o.photos) {
            attachments.add(Json.obj("url", p.get("img_large"), "type", "photo", "media_id", p.get("id"), "owner_id", o.uid,
                    "digest", o.text, "main_url", p.get("img_main"), "large_url", p.get("img_large"),
                    "big_width", p.get("img_large_width"), "big_height", p.get("img_large_height")));
        }
        json.put("attachement_list", attachments);
        if (o.listing != null) {
            json.put("description", Json.write(PublishApi.listingJson(o)));
        }
        for (Store.Referral r : f.type == REFERRAL ? c.store.referrals : new ArrayList<Store.Referral>()) {
            if (r.id == f.sourceId) {
                json.putAll(NetworkApi.referralJson(c, r));
                json.put("id", f.id);
                json.put("referId", r.id);
                json.put("time", f.time);
            }
        }
        return json;
    }
}
