// Stand-in for the app's backend API server (see ApiServer): the news list (friend requests and
// comments on one's posts are the news this server makes), chat helpers (voice and video uploads, greetings, muted app
// senders, group activities), and the calls that only report to the server: event logs, client
// activations, analytics points and feedback requests are kept (ApiServer.reports).
package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NewsApi {
    static final int FRIEND_REQUEST = 256;
    static final int COMMENT = 16;

    private NewsApi() {
    }

    static void register(ApiServer s) {
        ApiServer.Handler news = c -> {
            Set<String> types = new HashSet<>();
            for (String t : (c.str("types") + "," + c.str("sub_types")).split(",")) {
                types.add(t.trim());
            }
            List<Object> list = new ArrayList<>();
            Map<Long, String> requests = c.store.friendRequests.get(c.me().id);
            if (types.contains(String.valueOf(FRIEND_REQUEST)) && requests != null) {
                for (Map.Entry<Long, String> e : requests.entrySet()) {
                    Store.User u = c.store.users.get(e.getKey());
                    list.add(0, Json.obj("id", AccountApi.listOf(u.id), "type", FRIEND_REQUEST, "user_id", AccountApi.listOf(u.id),
                            "user_name", AccountApi.listOf(u.name()), "head_url", AccountApi.listOf(u.headUrl),
                            "user_job", AccountApi.listOf(AccountApi.jobTitle(c.store, u)), "user_company", AccountApi.listOf(u.company),
                            // latest 1: not read yet; this server keeps no read marks, so a request stays so until answered.
                            "time", c.store.requestTimes.getOrDefault(u.id + ":" + c.me().id, 0L), "latest", 1, "source_id", u.id, "owner_id", c.me().id, "owner_name", c.me().name(),
                            "title", e.getValue(), "brief", e.getValue()));
                }
            }
            // A comment by another user on the caller's post is news of type COMMENT, newest first with the requests.
            for (Store.Feed f : c.store.feeds) {
                for (Store.Comment m : f.comments) {
                    Store.User u = c.store.users.get(m.uid);
                    if (types.contains(String.valueOf(COMMENT)) && f.uid == c.me().id && m.uid != f.uid) {
                        list.add(Json.obj("id", AccountApi.listOf(m.id), "type", COMMENT, "user_id", AccountApi.listOf(u.id),
                                "user_name", AccountApi.listOf(u.name()), "head_url", AccountApi.listOf(u.headUrl), "time", m.time,
                                "latest", 1, "source_id", f.sourceId, "owner_id", f.uid, "owner_name", c.me().name(),
                                "prefix", "commented on your post: ", "title", m.content, "brief", m.content));
                    }
                }
            }
            list.sort((a, b) -> Long.compare((Long) ((Map<?, ?>) b).get("time"), (Long) ((Map<?, ?>) a).get("time")));
            return Json.obj("count", list.size(), "news_list", Call.page(list, 1, c.num("page_size", 100)));
        };
        s.on("news.newsList", news);
        s.on("news.newsList2", news);
        s.on("phoneclient.eventLog", c -> report(c, "phoneclient.eventLog"));
        s.on("phoneclient.activeClient", c -> report(c, "phoneclient.activeClient"));
        s.on("rss.commonHidePoint", c -> report(c, "rss.commonHidePoint"));
        s.on("rss.batchCommonHidePoint", c -> report(c, "rss.batchCommonHidePoint"));
        s.on("feed.feedBackStation", c -> report(c, "feed.feedBackStation"));
        s.on("talk.voiceUploadBin2", c -> {
            // A voice message comes in pieces (seqid) under one vid; the piece with mode "end" completes it.
            String key = c.me().id + ":" + c.str("vid") + ":" + c.str("toid");
            ByteArrayOutputStream voice = c.store.voices.computeIfAbsent(key, k -> new ByteArrayOutputStream());
            if (c.upload != null) {
                voice.write(c.upload.bytes, 0, c.upload.bytes.length);
            }
            if (!"end".equals(c.str("mode"))) {
                return Json.obj("result", 1);
            }
            c.store.voices.remove(key);
            Store.Upload upload = new Store.Upload();
            upload.fileName = "voice.amr";
            upload.contentType = c.upload != null ? c.upload.contentType : "application/octet-stream";
            upload.bytes = voice.toByteArray();
            long id = c.store.newId();
            c.store.uploads.put(id, upload);
            return Json.obj("result", 1, "url", c.server.fileUrl(id), "mp3url", c.server.fileUrl(id), "playtime", c.num("playtime", 0));
        });
        s.on("client.uploadFile", c -> {
            c.me();
            return Json.obj("result", 1, "content", AccountApi.store(c));
        });
        s.on("talk.hasGreeted", c -> {
            boolean before = !c.store.greeted.add(c.me().id + ":" + c.num("target_id", 0));
            return Json.obj("result", before ? 1 : 0);
        });
        s.on("game.setMessageState", c -> {
            Set<Long> muted = c.store.mutedApps.computeIfAbsent(c.me().id, k -> new HashSet<>());
            // The client sends 0 to decline an app's messages (its "Block" button) and 1 to accept them.
            if (c.num("block_state", 1) == 0) {
                muted.add(c.num("app_id", 0));
            } else {
                muted.remove(c.num("app_id", 0));
            }
            return Json.obj("result", 1);
        });
        // Groups and their activities live on the talk server; none are made through this API.
        s.on("groupactivity.getUserGroupActivityIdList", c -> Json.obj("group_activity_id_list", new ArrayList<>()));
        s.on("lbsgroup.getGroupProfile", c -> {
            throw new ApiServer.ApiError(200, "This group does not exist");
        });
    }

    /** Keeps a report with its sender (0 before login). */
    static Object report(Call c, String method) {
        Map<String, String> report = new java.util.LinkedHashMap<>(c.params);
        report.put("uid", String.valueOf(c.session == null ? 0 : c.session.uid));
        c.store.reports.computeIfAbsent(method, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(report);
        return Json.obj("result", 1);
    }
}
