// Stand-in for the app's backend API server (see ApiServer): follows, friend requests and
// friendships, and the lists that show them.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RelationApi {
    private RelationApi() {
    }

    static void register(ApiServer s) {
        s.on("follow.modifyRelation", c -> {
            long me = c.me().id;
            long other = c.user(c.num("p_id", -1)).id;
            if (other != me) {
                Store.setOf(c.store.following, me).add(other);
            }
            return Json.obj("result", 1, "relationInfo", relation(c.store, me, other));
        });
        s.on("friends.request", c -> {
            long me = c.me().id;
            long other = c.user(c.num("uid", -1)).id;
            if (other == me || c.store.areFriends(me, other)) {
                throw new ApiServer.ApiError(10, "You are already connected");
            }
            if (c.store.requested(other, me)) {
                befriend(c.store, me, other);
            } else {
                Map<Long, String> requests = c.store.friendRequests.get(other);
                if (requests == null) {
                    requests = new LinkedHashMap<>();
                    c.store.friendRequests.put(other, requests);
                }
                requests.put(me, c.str("content"));
                c.store.requestTimes.put(me + ":" + other, System.currentTimeMillis());
            }
            return Json.obj("result", 1);
        });
        s.on("friends.accept", c -> {
            long me = c.me().id;
            long other = c.num("user_id", -1);
            if (!c.store.requested(other, me)) {
                throw new ApiServer.ApiError(10, "There is no request from this user");
            }
            befriend(c.store, me, other);
            return Json.obj("result", 1);
        });
        s.on("friends.deny", c -> {
            Map<Long, String> requests = c.store.friendRequests.get(c.me().id);
            if (requests != null) {
                requests.remove(c.num("user_id", -1));
            }
            return Json.obj("result", 1);
        });
        s.on("friends.getRequests", c -> {
            Map<Long, String> requests = c.store.friendRequests.get(c.me().id);
            List<Object> list = new ArrayList<>();
            if (requests != null) {
                for (Map.Entry<Long, String> e : requests.entrySet()) {
                    Map<String, Object> item = userJson(c.store, e.getKey());
                    item.put("content", e.getValue());
                    list.add(item);
                }
            }
            int size = (int) Math.max(1, c.num("page_size", 10));
            int from = (int) Math.max(0, (c.num("page", 1) - 1) * size);
            return Json.obj("count", list.size(), "page_size", size,
                    "friend_apply_list", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
        s.on("friends.getFriends", c -> {
            long uid = c.num("userId", c.me().id);
            List<Object> list = new ArrayList<>();
            for (Long id : Store.setOf(c.store.friends, uid)) {
                list.add(userJson(c.store, id));
            }
            int size = (int) Math.max(1, c.num("page_size", 7000));
            int from = (int) Math.max(0, (c.num("page", 1) - 1) * size);
            return Json.obj("count", list.size(),
                    "friend_list", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
        s.on("friends.removeFriend", c -> {
            long me = c.me().id;
            long other = c.num("uid", -1);
            Store.setOf(c.store.friends, me).remove(other);
            Store.setOf(c.store.friends, other).remove(me);
            Store.setOf(c.store.following, me).remove(other);
            return Json.obj("result", 1);
        });
        s.on("friends.getFollowAndRelation", c -> {
            long me = c.me().id;
            long other = c.user(c.num("uid", -1)).id;
            return Json.obj("relationInfo", relation(c.store, me, other));
        });
        s.on("follow.getPublishers2", c -> {
            List<Object> list = new ArrayList<>();
            for (Long id : Store.setOf(c.store.following, c.num("userId", c.me().id))) {
                list.add(followJson(c, id));
            }
            return Json.obj("count", list.size(), "publisherCount", list.size(), "publisherDetailList", list);
        });
        s.on("follow.getSubscribers2", c -> {
            long uid = c.num("userId", c.me().id);
            List<Object> list = new ArrayList<>();
            for (Long id : c.store.users.keySet()) {
                if (c.store.follows(id, uid)) {
                    list.add(followJson(c, id));
                }
            }
            return Json.obj("count", list.size(), "subscriberCount", list.size(), "subscriberDetailList", list);
        });
        s.on("follow.modifyRelationBatch", c -> {
            for (Long id : c.ids("to_uids")) {
                if (id != c.me().id && c.store.users.containsKey(id)) {
                    Store.setOf(c.store.following, c.me().id).add(id);
                }
            }
            return Json.obj("result", 1);
        });
        s.on("friends.requestAll", c -> {
            long me = c.me().id;
            for (Long id : c.ids("to_uids")) {
                if (id != me && c.store.users.containsKey(id) && !c.store.areFriends(me, id)) {
                    if (c.store.requested(id, me)) {
                        befriend(c.store, me, id);
                    } else {
                        c.store.friendRequests.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(me, "");
                        c.store.requestTimes.put(me + ":" + id, System.currentTimeMillis());
                    }
                }
            }
            return Json.obj("result", 1);
        });
        s.on("friends.areFriends", c -> {
            List<Object> list = new ArrayList<>();
            List<Long> others = c.ids("user_id_list_2");
            for (Long a : c.ids("user_id_list_1")) {
                for (Long b : others) {
                    list.add(Json.obj("user_id1", a, "user_id2", b, "are_friends", c.store.areFriends(a, b) ? 1 : 0));
                }
            }
            return Json.obj("friend_info_list", list);
        });
        s.on("friends.getRelation", c -> {
            // Mutual connections with targetUid.
            long me = c.me().id;
            List<Object> heads = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Long f : Store.setOf(c.store.friends, me)) {
                if (c.store.areFriends(f, c.num("targetUid", -1))) {
                    heads.add(c.store.users.get(f).headUrl);
                    names.add(c.store.users.get(f).name());
                }
            }
            return Json.obj("status", names.isEmpty() ? 0 : 1, "dimension", 2, "userFrom", 1, "urls", heads,
                    "firstLine", names.size() + (names.size() == 1 ? " mutual connection" : " mutual connections"),
                    "secondLine", String.join(", ", names));
        });
        s.on("friends.search", c -> {
            List<Object> found = new ArrayList<>();
            for (Store.User u : NetworkApi.matching(c.store, c.str("name"))) {
                if (u.id != c.me().id) {
                    Map<String, Object> item = userJson(c.store, u.id);
                    item.put("relationInfo", relation(c.store, c.me().id, u.id));
                    found.add(item);
                }
            }
            return Json.obj("total", found.size(), "friends", c.page(found, "pageSize", 20));
        });
        s.on("user.getBySpecificId", c -> {
            String id = c.str("specific_id").trim();
            for (Store.User u : c.store.users.values()) {
                if (String.valueOf(u.id).equals(id) || !NetworkApi.digits(id).isEmpty() && NetworkApi.digits(u.mobile).equals(NetworkApi.digits(id))) {
                    return userJson(c.store, u.id);
                }
            }
            throw new ApiServer.ApiError(10111, "No such user");
        });
        s.on("follow.searchPublishers2", c -> search(c, "publisherDetailList", true));
        s.on("follow.searchSubscribers", c -> search(c, "subscriberDetailList", false));
        s.on("friends.getIsInBlockList", c -> Json.obj("result", c.me().blocked.contains(c.num("target_id", -1)) ? 1 : 0));
        ApiServer.Handler block = c -> {
            for (Long id : c.ids(c.params.containsKey("uids") ? "uids" : "uid")) {
                if (id != c.me().id) {
                    c.me().blocked.add(id);
                }
            }
            return Json.obj("result", 1);
        };
        s.on("friends.addToBlocklist", block);
        s.on("friends.banfriend", block);
        s.on("friends.delFromBlocklist", c -> {
            c.me().blocked.removeAll(c.ids("uids"));
            return Json.obj("result", 1);
        });
        s.on("rss.blockUser", c -> {
            // block_flag -1 blocks the user's posts; the other flags drop them from my recommendations.
            (c.num("block_flag", 0) == -1 ? c.me().blocked : c.me().ignored).add(c.num("uid", -1));
            return Json.obj("result", 1);
        });
    }

    /** My followings (publishers) or followers of userId whose name, company or city has word. */
    private static Object search(Call c, String key, boolean publishers) {
        long uid = c.num("userId", c.me().id);
        List<Object> found = new ArrayList<>();
        for (Store.User u : NetworkApi.matching(c.store, c.str("word"))) {
            if (publishers ? c.store.follows(uid, u.id) : c.store.follows(u.id, uid)) {
                found.add(followJson(c, u.id));
            }
        }
        return Json.obj("total", found.size(), key, found);
    }

    private static void befriend(Store store, long a, long b) {
        for (long[] pair : new long[][]{{a, b}, {b, a}}) {
            Map<Long, String> requests = store.friendRequests.get(pair[0]);
            if (requests != null) {
                requests.remove(pair[1]);
            }
            Store.setOf(store.friends, pair[0]).add(pair[1]);
            Store.setOf(store.following, pair[0]).add(pair[1]);
        }
    }

    /** A row of the followings/followers lists: the user, with the keys the connection pages read too. */
    private static Map<String, Object> followJson(Call c, long id) {
        Map<String, Object> item = userJson(c.store, id);
        Store.User u = c.store.users.get(id);
        long followers = c.store.users.keySet().stream().filter(other -> c.store.follows(other, id)).count();
        item.putAll(Json.obj("userId", id, "name", u.name(), "nickName", u.name(), "headUrl", u.headUrl,
                "userJob", AccountApi.jobTitle(c.store, u), "userCompany", u.company, "subscriberCount", followers,
                "relationInfo", relation(c.store, c.me().id, id)));
        return item;
    }

    static Map<String, Object> userJson(Store store, long id) {
        Store.User u = store.users.get(id);
        String[] cityState = u.stateCity.split(",\\s*", 2);
        String job = AccountApi.jobTitle(store, u);
        return Json.obj("user_id", u.id, "user_name", u.name(), "head_url", u.headUrl, "position", job,
                "workplaceName", u.company, "jobTitle", job, "regionCity", cityState[0],
                "regionProvince", cityState.length > 1 ? cityState[1] : "");
    }

    /**
     * How me stands to other, in both spellings the app reads (profile: basicConfig/relation,
     * feeds: privacy/friendRelation). Friend: 0 none, 1 friends, 2 I asked, 3 they asked. Follow:
     * 0 none, 1 both, 2 I follow, 3 they follow.
     */
    static Map<String, Object> relation(Store store, long me, long other) {
        int friend = store.areFriends(me, other) ? 1 : store.requested(me, other) ? 2 : store.requested(other, me) ? 3 : 0;
        boolean mine = store.follows(me, other);
        boolean theirs = store.follows(other, me);
        int follow = mine && theirs ? 1 : mine ? 2 : theirs ? 3 : 0;
        return Json.obj("basicConfig", 1, "privacy", 1, "relation", friend, "friendRelation", friend, "followRelation", follow);
    }
}
