// Stand-in for the app's backend API server (see ApiServer): article topics and articles (rss.*),
// the course catalogue, owned courses and play records (academy.*), course orders and payments
// (order.*, payment.validate), the user's site and the client config and update notice. The
// catalogue, topics, articles and cities come from the data file. No store can be asked whether a
// payment happened, so a payment check always answers unpaid; only a free course, or a gift
// earned by inviting, is granted.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LearnApi {
    static final long LOCAL_TAG = 25;
    static final int ERR_UNPAID = 50001;

    private LearnApi() {
    }

    static void register(ApiServer s) {
        s.on("rss.subscribed", c -> Json.obj("tags", tags(c, true)));
        s.on("rss.listTag2", c -> Json.obj("subscribe_tags", tags(c, true), "total_tags", tags(c, false)));
        s.on("rss.saveTag2", c -> {
            // The fixed tabs (ids <= 0: Following, For You, ...) are no topics the app sends: they
            // keep their places before or after the user's topics.
            List<Long> ids = new ArrayList<>();
            List<Long> after = new ArrayList<>();
            boolean leading = true;
            for (Long id : myTags(c)) {
                leading &= id <= 0;
                if (id <= 0) {
                    (leading ? ids : after).add(id);
                }
            }
            for (Long id : c.ids("tag_ids")) {
                if (id > 0 && tag(c.store, id) != null && !ids.contains(id)) {
                    ids.add(id);
                }
            }
            ids.addAll(after);
            c.me().tags = ids;
            return Json.obj("result", 1);
        });
        s.on("rss.fastSaveTag", c -> {
            myTags(c).remove((Long) c.num("tag_id", 0));
            if (tag(c.store, c.num("tag_id", 0)) != null) {
                myTags(c).add(c.num("tag_id", 0));
            }
            if (c.num("city_id", -1) > 0 && !c.me().localTags.contains(c.num("city_id", -1))) {
                c.me().localTags.add(c.num("city_id", -1));
            }
            return Json.obj("result", 1);
        });
        s.on("rss.getLocalTagList", c -> {
            List<Object> mine = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (Object city : AccountApi.list(c.store.data.get("cities"))) {
                long id = cityId(city);
                (c.me().localTags.contains(id) ? mine : others).add(Json.obj("id", id, "tag", cityName(city),
                        "selected", c.me().localTags.contains(id)));
            }
            return Json.obj("subscribe_tags", mine, "total_tags", others);
        });
        s.on("rss.searchLocalTag", c -> {
            List<Object> found = new ArrayList<>();
            for (Object city : AccountApi.list(c.store.data.get("cities"))) {
                if (cityName(city).toLowerCase(Locale.US).contains(c.str("name").trim().toLowerCase(Locale.US))) {
                    found.add(Json.obj("id", cityId(city), "tag", cityName(city), "selected", c.me().localTags.contains(cityId(city))));
                }
            }
            return Json.obj("tags", Call.page(found, 1, c.num("page_size", 50)));
        });
        s.on("rss.addLocalTag", c -> {
            if (!c.me().localTags.contains(c.num("tag_id", 0))) {
                c.me().localTags.add(c.num("tag_id", 0));
            }
            return Json.obj("result", 1);
        });
        s.on("rss.saveLocalTag", c -> {
            c.me().localTags.clear();
            c.me().localTags.addAll(c.ids("tag_ids"));
            return Json.obj("result", 1);
        });
        s.on("rss.listRssArticles", c -> {
            long tag = c.num("tag_id", 0);
            List<Object> items = new ArrayList<>();
            for (Map<?, ?> a : articles(c)) {
                boolean local = c.me().localTags.contains(num(a.get("local_tag_id")));
                if (tag == 0 ? myTags(c).contains(num(a.get("tag_id"))) || local : tag == LOCAL_TAG ? local : num(a.get("tag_id")) == tag) {
                    items.add(article(c, a));
                }
            }
            return Json.obj("count", items.size(), "items", c.page(items, "page_size", 20));
        });
        s.on("rss.recommendSimilar", c -> {
            Map<?, ?> of = article(c.store, c.num("content_id", 0));
            List<Object> items = new ArrayList<>();
            for (Map<?, ?> a : articles(c)) {
                if (of != null && a != of && a.get("tag_id").equals(of.get("tag_id"))) {
                    items.add(article(c, a));
                }
            }
            return Json.obj("items", c.page(items, "page_size", 5));
        });
        s.on("rss.interest", c -> {
            c.me().hiddenArticles.add(c.num("article_id", 0));
            return Json.obj("result", 1);
        });
        s.on("rss.recordUserInterestingInfo", c -> {
            if (article(c.store, c.num("article_id", 0)) == null) {
                throw new ApiServer.ApiError(200, "This article no longer exists");
            }
            return Json.obj("result", 1);
        });
        s.on("rss.getCombinedFeed", c -> {
            // Followed topics' articles and the followed people's posts, newest first.
            List<Object[]> mixed = new ArrayList<>();
            for (Map<?, ?> a : articles(c)) {
                if (myTags(c).contains(num(a.get("tag_id"))) || c.me().localTags.contains(num(a.get("local_tag_id")))) {
                    Map<String, Object> article = article(c, a);
                    article.put("description", article.get("article_description"));
                    article.put("articleDescription", article.get("article_description"));
                    article.put("time", article.get("publish_time"));
                    mixed.add(new Object[]{article.get("publish_time"), Json.obj("mixFlag", 1, "mixArticle", article)});
                }
            }
            for (Store.Feed f : FeedApi.feeds(c, f -> FeedApi.follows(c, f.uid))) {
                mixed.add(new Object[]{f.time, Json.obj("mixFlag", 2, "mixFeed", FeedApi.feedJson(c, f, c.me().id))});
            }
            mixed.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            List<Object> list = new ArrayList<>();
            for (Object[] o : mixed) {
                list.add(o[1]);
            }
            List<Object> page = c.page(list, "page_size", 20);
            return Json.obj("has_more", c.num("page", 1) * c.num("page_size", 20) < list.size() ? 1 : 0, "mixList", page);
        });

        s.on("academy.listCourse2", c -> {
            List<Object> groups = new ArrayList<>();
            for (Object tab : AccountApi.list(c.store.data.get("tabs"))) {
                List<Object> courses = new ArrayList<>();
                for (Map<?, ?> course : courses(c.store)) {
                    if (course.get("tab_id").equals(((Map<?, ?>) tab).get("tab_id"))) {
                        courses.add(courseJson(c, course));
                    }
                }
                groups.add(Json.obj("tab_id", ((Map<?, ?>) tab).get("tab_id"), "tab_name", ((Map<?, ?>) tab).get("tab_name"),
                        "tab_coruses", courses));
            }
            return Json.obj("has_more", c.num("page", 1) * c.num("page_size", 10) < groups.size() ? 1 : 0,
                    "tabs", c.store.data.get("tabs"), "courses", c.page(groups, "page_size", 10));
        });
        s.on("academy.listTabCourse", c -> courseList(c, course -> course.get("tab_id").equals(c.num("tab_id", 0))));
        s.on("academy.listBought", c -> courseList(c, course -> c.me().courses.contains(num(course.get("id")))));
        s.on("academy.listPublished", c -> courseList(c, course -> num(course.get("userId")) == c.me().id));
        s.on("academy.listProfileCourse", c -> {
            Store.User u = c.user(c.num("uid", 0));
            return courseList(c, course -> c.num("type", 1) == 1 ? num(course.get("userId")) == u.id : u.courses.contains(num(course.get("id"))));
        });
        s.on("academy.listBannerCourse", c -> {
            List<Object> banners = new ArrayList<>();
            for (Map<?, ?> course : courses(c.store)) {
                if (Boolean.TRUE.equals(course.get("banner"))) {
                    banners.add(Json.obj("type", 1, "banner_id", course.get("id"), "cover_url", course.get("coverUrl"), "operate_url", ""));
                }
            }
            if (!giftCourses(c, 2).isEmpty()) {
                banners.add(Json.obj("type", 3, "banner_id", 0, "cover_url", "", "operate_url", ""));
            }
            return Json.obj("banners", Call.page(banners, 1, c.num("page_size", 5)));
        });
        s.on("academy.listLearningCourses", c -> {
            List<Object> list = new ArrayList<>();
            for (Long id : c.me().played.keySet()) {
                Map<String, Object> course = courseJson(c, course(c.store, id));
                long remain = (Long) course.get("duration");
                for (Long seconds : c.me().played.get(id).values()) {
                    remain -= seconds;
                }
                course.put("lastRemainDuration", Math.max(0, remain));
                list.add(0, course);
            }
            return Json.obj("courses", list);
        });
        s.on("academy.getCourse", c -> {
            Map<?, ?> course = course(c.store, c.num("courseId", 0));
            Map<String, Object> answer = Json.obj("course", courseJson(c, course));
            Long last = c.me().lastSection.get(num(course.get("id")));
            if (last != null) {
                answer.put("section", sectionJson(c, course, section(course, last)));
            }
            return answer;
        });
        s.on("academy.getCourseSections", c -> {
            Map<?, ?> course = course(c.store, c.num("course_id", 0));
            List<Object> sections = new ArrayList<>();
            for (Object section : AccountApi.list(course.get("sections"))) {
                sections.add(sectionJson(c, course, (Map<?, ?>) section));
            }
            Map<String, Object> answer = Json.obj("total", sections.size(),
                    "has_more", c.num("page", 1) * c.num("page_size", 100) < sections.size() ? 1 : 0,
                    "sections", c.page(sections, "page_size", 100));
            Long last = c.me().lastSection.get(num(course.get("id")));
            if (c.num("need_last_play_section", 0) == 1 && last != null) {
                answer.put("last_play_section", sectionJson(c, course, section(course, last)));
            }
            return answer;
        });
        s.on("academy.getSectionInfo", c -> {
            Map<?, ?> course = course(c.store, c.num("course_id", 0));
            Map<String, Object> section = sectionJson(c, course, section(course, c.num("section_id", 0)));
            if (!section.get("trial_flag").equals(1)) {
                throw new ApiServer.ApiError(10, "Buy this course to watch this lesson");
            }
            return section;
        });
        s.on("academy.savePlayRecord", c -> {
            Object records = Json.parse(c.str("play_records").isEmpty() ? "[]" : c.str("play_records"));
            for (Object o : AccountApi.list(records)) {
                Map<?, ?> r = (Map<?, ?>) o;
                Map<?, ?> course = course(c.store, num(r.get("course_id")));
                Map<?, ?> section = section(course, num(r.get("section_id")));
                if (!sectionJson(c, course, section).get("trial_flag").equals(1)) {
                    continue;
                }
                Map<Long, Long> played = c.me().played.get(num(course.get("id")));
                if (played == null) {
                    played = new java.util.LinkedHashMap<>();
                    c.me().played.put(num(course.get("id")), played);
                }
                played.put(num(section.get("section_id")), Math.min(num(r.get("play_time")), num(section.get("duration"))));
                c.me().lastSection.put(num(course.get("id")), num(section.get("section_id")));
            }
            return Json.obj("result", 1);
        });
        s.on("academy.listGiveAwayCourses", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<?, ?> course : giftCourses(c, c.num("type", 1))) {
                list.add(courseJson(c, course));
            }
            return Json.obj("courses", list);
        });
        s.on("academy.saveGiveAwayCourses", c -> {
            // The gift is earned by inviting people: only a user who has sent an invite gets it.
            if (c.me().invitesSent == 0) {
                throw new ApiServer.ApiError(10, "Invite a friend to get this course");
            }
            List<Map<?, ?>> gifts = giftCourses(c, c.num("type", 1));
            for (Map<?, ?> course : gifts) {
                c.me().courses.add(num(course.get("id")));
            }
            return Json.obj("result", 1, "count", gifts.size());
        });

        s.on("order.payList", c -> Json.obj("orderPayList", c.store.data.get("payList")));
        s.on("order.createOrder", c -> {
            Map<?, ?> course = course(c.store, c.num("courseId", 0));
            long id = num(course.get("id"));
            boolean free = Double.parseDouble(String.valueOf(course.get("price"))) == 0;
            if (free) {
                c.me().courses.add(id);
            }
            Map<String, Object> order = Json.obj("ticket", c.server.randomHex(8), "userId", c.me().id, "courseId", id,
                    "productId", course.get("productId"), "clientToken", "", "extra", "",
                    "status", c.me().courses.contains(id) ? 2 : 1, "statusRemark", "", "createTime", System.currentTimeMillis(),
                    "loftyOrderId", c.store.newId(), "originalPrice", course.get("originalPrice"), "dealPrice", course.get("price"));
            c.store.orders.add(order);
            return order;
        });
        ApiServer.Handler unpaid = c -> {
            order(c);
            throw new ApiServer.ApiError(ERR_UNPAID, "The payment could not be verified");
        };
        s.on("order.checkOrder", unpaid);
        s.on("order.thirdCheck", unpaid);
        s.on("order.createOrder2", c -> {
            Map<String, Object> order = Json.obj("orderId", c.store.newId(), "ticket", c.server.randomHex(8), "userId", c.me().id,
                    "productId", c.num("productId", 0), "status", 1, "price", c.num("price", 0) - c.num("priceOff", 0));
            c.store.orders.add(order);
            return order;
        });
        s.on("payment.validate", c -> {
            for (Map<String, Object> order : c.store.orders) {
                if (order.get("orderId") != null && order.get("orderId").equals(c.num("orderId", -1)) && order.get("userId").equals(c.me().id)) {
                    throw new ApiServer.ApiError(ERR_UNPAID, "The payment could not be verified");
                }
            }
            throw new ApiServer.ApiError(50000, "No such order");
        });
        s.on("site.getSiteDetailOfUser", c -> {
            // A site comes with the Marketing Suite subscription, which no one here has.
            c.me();
            return Json.obj("site_id", 0, "site_url", "", "logo_url", "");
        });
        s.on("client.config", c -> {
            Object content = ((Map<?, ?>) c.store.data.get("clientConfig")).get(c.str("group") + "." + c.str("key"));
            if (content == null) {
                throw new ApiServer.ApiError(10, "No such setting");
            }
            return Json.obj("group", c.str("group"), "key", c.str("key"), "content", Json.write(content));
        });
        s.on("phoneclient.getUpdateInfo", c -> {
            Map<?, ?> latest = (Map<?, ?>) c.store.data.get("latestVersion");
            if (compareVersions(c.str("version"), String.valueOf(latest.get("version"))) >= 0) {
                return Json.obj("type", 0);
            }
            Map<String, Object> answer = Json.obj("type", 1);
            for (Map.Entry<?, ?> e : latest.entrySet()) {
                answer.put(String.valueOf(e.getKey()), e.getValue());
            }
            return answer;
        });
    }

    interface CourseFilter {
        boolean test(Map<?, ?> course);
    }

    private static Object courseList(Call c, CourseFilter filter) {
        List<Object> list = new ArrayList<>();
        for (Map<?, ?> course : courses(c.store)) {
            if (filter.test(course)) {
                list.add(courseJson(c, course));
            }
        }
        return Json.obj("count", list.size(), "has_more", c.num("page", 1) * c.num("page_size", 20) < list.size() ? 1 : 0,
                "courses", c.page(list, "page_size", 20));
    }

    private static Map<String, Object> order(Call c) {
        for (Map<String, Object> order : c.store.orders) {
            if (order.get("ticket").equals(c.str("ticket")) && order.get("userId").equals(c.me().id)) {
                return order;
            }
        }
        throw new ApiServer.ApiError(50000, "No such order");
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    // ---- topics and articles ----

    private static Map<?, ?> tag(Store store, long id) {
        for (Object tag : AccountApi.list(store.data.get("tags"))) {
            if (num(((Map<?, ?>) tag).get("id")) == id) {
                return (Map<?, ?>) tag;
            }
        }
        return null;
    }

    private static List<Long> myTags(Call c) {
        if (c.me().tags == null) {
            c.me().tags = new ArrayList<>();
            for (Object id : AccountApi.list(c.store.data.get("defaultTags"))) {
                c.me().tags.add(num(id));
            }
        }
        return c.me().tags;
    }

    /** The topics followed, in the user's order, or the others. */
    private static List<Object> tags(Call c, boolean followed) {
        List<Object> list = new ArrayList<>();
        if (followed) {
            for (Long id : myTags(c)) {
                list.add(tag(c.store, id));
            }
        } else {
            for (Object tag : AccountApi.list(c.store.data.get("tags"))) {
                if (!myTags(c).contains(num(((Map<?, ?>) tag).get("id")))) {
                    list.add(tag);
                }
            }
        }
        return list;
    }

    private static long cityId(Object city) {
        return Long.parseLong(String.valueOf(city).split(":")[0].trim());
    }

    private static String cityName(Object city) {
        return String.valueOf(city).substring(String.valueOf(city).indexOf(':') + 1).trim();
    }

    private static Map<?, ?> article(Store store, long id) {
        for (Object a : AccountApi.list(store.data.get("articles"))) {
            if (num(((Map<?, ?>) a).get("id")) == id) {
                return (Map<?, ?>) a;
            }
        }
        return null;
    }

    static String articleTitle(Store store, long id) {
        Map<?, ?> a = article(store, id);
        return a == null ? "" : String.valueOf(a.get("title"));
    }

    /** Articles newest first, without those the user marked not interesting. */
    private static List<Map<?, ?>> articles(Call c) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Object a : AccountApi.list(c.store.data.get("articles"))) {
            if (!c.me().hiddenArticles.contains(num(((Map<?, ?>) a).get("id")))) {
                list.add((Map<?, ?>) a);
            }
        }
        list.sort((a, b) -> Long.compare(num(b.get("publish_time")), num(a.get("publish_time"))));
        return list;
    }

    private static Map<String, Object> article(Call c, Map<?, ?> a) {
        Map<String, Object> json = Json.obj();
        for (Map.Entry<?, ?> e : a.entrySet()) {
            json.put(String.valueOf(e.getKey()), e.getValue());
        }
        Map<?, ?> tag = tag(c.store, num(a.get("tag_id")));
        json.put("tag", tag == null ? "" : tag.get("tag"));
        json.put("selected", myTags(c).contains(num(a.get("tag_id"))));
        return json;
    }

    // ---- courses ----

    private static List<Map<?, ?>> courses(Store store) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Object course : AccountApi.list(store.data.get("courses"))) {
            list.add((Map<?, ?>) course);
        }
        return list;
    }

    private static Map<?, ?> course(Store store, long id) {
        for (Map<?, ?> course : courses(store)) {
            if (num(course.get("id")) == id) {
                return course;
            }
        }
        throw new ApiServer.ApiError(200, "This course no longer exists");
    }

    private static Map<?, ?> section(Map<?, ?> course, long id) {
        for (Object section : AccountApi.list(course.get("sections"))) {
            if (num(((Map<?, ?>) section).get("section_id")) == id) {
                return (Map<?, ?>) section;
            }
        }
        throw new ApiServer.ApiError(200, "This lesson no longer exists");
    }

    /** The gift courses of this kind that the user does not own yet. */
    private static List<Map<?, ?>> giftCourses(Call c, long type) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Map<?, ?> course : courses(c.store)) {
            if (num(course.get("giveaway")) == type && !c.me().courses.contains(num(course.get("id")))) {
                list.add(course);
            }
        }
        return list;
    }

    private static Map<String, Object> courseJson(Call c, Map<?, ?> course) {
        long id = num(course.get("id"));
        long duration = 0;
        for (Object section : AccountApi.list(course.get("sections"))) {
            duration += num(((Map<?, ?>) section).get("duration"));
        }
        Map<Long, Long> played = c.me().played.containsKey(id) ? c.me().played.get(id) : Collections.<Long, Long>emptyMap();
        int finished = 0;
        for (Object section : AccountApi.list(course.get("sections"))) {
            Long seconds = played.get(num(((Map<?, ?>) section).get("section_id")));
            finished += seconds != null && seconds >= num(((Map<?, ?>) section).get("duration")) ? 1 : 0;
        }
        Map<String, Object> json = Json.obj();
        for (Map.Entry<?, ?> e : course.entrySet()) {
            if (!e.getKey().equals("sections")) {
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        json.put("courseId", id);
        json.put("sectionCount", AccountApi.list(course.get("sections")).size());
        json.put("duration", duration);
        json.put("status", c.me().courses.contains(id) ? 1 : 0);
        json.put("learningStatus", played.isEmpty() ? 2 : 1);
        json.put("finished_section_count", finished);
        json.put("payCourseInvite", num(course.get("giveaway")) > 0);
        json.put("relationInfo", Json.obj("basicConfig", 1, "privacy", 1, "relation", 0, "friendRelation", 0, "followRelation", 0));
        return json;
    }

    /** A lesson; its media (content_name) only for a trial lesson or an owned course. */
    private static Map<String, Object> sectionJson(Call c, Map<?, ?> course, Map<?, ?> section) {
        long courseId = num(course.get("id"));
        boolean owned = c.me().courses.contains(courseId);
        boolean open = owned || num(section.get("trial")) == 1;
        Long seconds = c.me().played.containsKey(courseId) ? c.me().played.get(courseId).get(num(section.get("section_id"))) : null;
        Map<String, Object> json = Json.obj("course_id", courseId, "section_id", section.get("section_id"),
                "title", section.get("title"), "description", section.get("description"),
                "content_name", open ? c.server.baseUrl() + section.get("media") : "", "duration", section.get("duration"),
                "trial_flag", open ? 1 : 0, "buyFlag", owned ? 1 : 0, "type", section.get("type"), "view_count", 0,
                "update_time", 0, "description_flag", String.valueOf(section.get("description")).isEmpty() ? 0 : 1,
                "content_size", "", "cover_url", course.get("coverUrl"), "user_name", course.get("userName"),
                "play_time", seconds == null ? 0 : seconds,
                "play_complete", seconds != null && seconds >= num(section.get("duration")));
        if (open && section.get("slides") != null) {
            // A slide-show lesson: each slide shows from its start to its end second of the audio.
            List<Object> slides = new ArrayList<>();
            for (Object o : AccountApi.list(section.get("slides"))) {
                Map<?, ?> slide = (Map<?, ?>) o;
                slides.add(Json.obj("show_id", slide.get("id"), "show_url", c.server.baseUrl() + slide.get("image"),
                        "start_point", slide.get("start"), "end_point", slide.get("end"),
                        "differ_duration", num(slide.get("end")) - num(slide.get("start")), "sequence", slides.size() + 1));
            }
            json.put("total_show", slides.size());
            json.put("slideshows", slides);
        }
        return json;
    }
}
