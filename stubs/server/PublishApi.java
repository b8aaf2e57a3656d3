// Stand-in for the app's backend API server (see ApiServer): photo posts (uploaded one by one,
// then sent as one post), listings, reshares and forwards, the detail of each post kind, hiding a
// post, and the MLS listings (their photos kept as uploads) and video-upload settings of the data file.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PublishApi {
    static final int LISTING = 601;
    static final int PHOTO = 701;
    static final int PHOTOS = 709;

    private PublishApi() {
    }

    static void register(ApiServer s) {
        // The data file's listing photos (listingPhotos: upload id -> base64 PNG) are kept as uploads, served at /files/{id}.
        for (Map.Entry<?, ?> e : ((Map<?, ?>) s.store.data.get("listingPhotos")).entrySet()) {
            Store.Upload photo = new Store.Upload();
            photo.contentType = "image/png";
            photo.bytes = java.util.Base64.getDecoder().decode(String.valueOf(e.getValue()));
            s.store.uploads.put(Long.valueOf(String.valueOf(e.getKey())), photo);
        }
        s.on("photos.uploadbin", c -> {
            Map<String, Object> photo = AccountApi.photo(c);
            photo.put("caption", c.str("caption"));
            photo.put("seqid", c.num("seqid", 0));
            String key = c.me().id + ":" + c.num("qid", 0);
            if (!c.store.albums.containsKey(key)) {
                c.store.albums.put(key, new ArrayList<Map<String, Object>>());
            }
            c.store.albums.get(key).add(photo);
            Map<String, Object> answer = Json.obj("result", 1);
            answer.putAll(photo);
            return answer;
        });
        s.on("photos.sendFeed", c -> {
            List<Map<String, Object>> photos = c.store.albums.remove(c.me().id + ":" + c.num("qid", 0));
            if (photos == null || photos.isEmpty()) {
                throw new ApiServer.ApiError(200, "No photos were uploaded for this post");
            }
            photos.sort((a, b) -> Long.compare((Long) a.get("seqid"), (Long) b.get("seqid")));
            Store.Feed f = FeedApi.post(c, photos.size() == 1 ? PHOTO : PHOTOS);
            f.photos.addAll(photos);
            f.text = String.valueOf(photos.get(0).get("caption"));
            f.sourceId = photos.size() == 1 ? (Long) photos.get(0).get("id") : f.sourceId;
            for (Map<String, Object> photo : photos) {
                photo.put("album_id", f.sourceId);
            }
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("listing.add", c -> {
            if (c.str("street_address").trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "Please enter the listing's address");
            }
            Store.Feed f = FeedApi.post(c, LISTING);
            f.listing = listing(c);
            f.text = c.str("caption");
            for (Object p : AccountApi.list(parse(c.str("photos")))) {
                f.photos.add(Json.obj("id", c.store.newId(), "img_large", ((Map<?, ?>) p).get("img_large"),
                        "img_main", ((Map<?, ?>) p).get("img_large"), "img_large_width", ((Map<?, ?>) p).get("img_large_width"),
                        "img_large_height", ((Map<?, ?>) p).get("img_large_height")));
            }
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("share.publish", c -> {
            // source_type: 1 listing, 2 photo, 8 photos, 21 link; id is the shared post's source id.
            Store.Feed shared = bySource(c, c.num("id", -1), -1);
            int type = c.num("source_type", 0) == 1 ? 102 : c.num("source_type", 0) == 2 ? 103
                    : c.num("source_type", 0) == 8 ? 104 : FeedApi.LINK;
            Store.Feed f = FeedApi.post(c, type);
            f.origin = shared.origin != null ? shared.origin : shared;
            f.text = c.str("comment");
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("status.forward", c -> {
            Store.Feed status = bySource(c, c.num("forward_doing_id", -1), FeedApi.STATUS);
            Store.Feed f = FeedApi.post(c, FeedApi.STATUS);
            f.origin = status.origin != null ? status.origin : status;
            f.text = c.str("status");
            return Json.obj("result", 1, "id", f.sourceId);
        });
        s.on("feed.read", c -> {
            for (Store.Feed f : c.store.feeds) {
                if (f.id == c.num("id", -1)) {
                    f.hiddenBy.add(c.me().id);
                }
            }
            return Json.obj("result", 1);
        });
        s.on("status.get", c -> {
            Store.Feed f = bySource(c, c.num("id", -1), FeedApi.STATUS);
            Map<String, Object> json = common(c, f);
            json.put("content", f.text);
            json.put("forward_count", shares(c, f));
            if (f.origin != null) {
                Store.User o = c.store.users.get(f.origin.uid);
                json.put("origin", Json.obj("id", f.origin.sourceId, "user_id", o.id, "user_name", o.name(), "head_url", o.headUrl,
                        "content", f.origin.text, "time", f.origin.time, "comment_count", f.origin.comments.size(),
                        "work_company", o.company, "work_job", AccountApi.jobTitle(c.store, o)));
            }
            return json;
        });
        s.on("listing.get", c -> {
            Store.Feed f = bySource(c, c.num("id", -1), LISTING);
            Map<String, Object> json = common(c, f);
            json.put("content", Json.write(listingJson(f)));
            json.put("title", f.listing.get("street_address"));
            return json;
        });
        s.on("photos.get", c -> {
            Store.Feed f = null;
            Map<String, Object> photo = null;
            for (Store.Feed each : c.store.feeds) {
                for (Map<String, Object> p : each.photos) {
                    if (p.get("id").equals(c.num("pid", -1))) {
                        f = each;
                        photo = p;
                    }
                }
            }
            if (f == null) {
                throw new ApiServer.ApiError(200, "This photo no longer exists");
            }
            Map<String, Object> json = common(c, f);
            json.putAll(photoJson(c, f, photo));
            return json;
        });
        s.on("photos.getPhotosWithChildId", c -> {
            Store.Feed f = bySource(c, c.num("aid", -1), PHOTOS);
            Store.User u = c.store.users.get(f.uid);
            Map<String, Object> album = Json.obj("id", f.sourceId, "user_id", u.id, "user_name", u.name(), "title", "",
                    "description", f.text, "size", f.photos.size(), "visible", 99, "comment_count", f.comments.size(),
                    "share_count", shares(c, f), "like", FeedApi.like(f, c.me().id), "create_time", f.time, "upload_time", f.time,
                    "img", f.photos.get(0).get("img_main"), "main_img", f.photos.get(0).get("img_main"),
                    "large_img", f.photos.get(0).get("img_large"));
            List<Object> photos = new ArrayList<>();
            for (Map<String, Object> p : f.photos) {
                photos.add(photoJson(c, f, p));
            }
            return Json.obj("child_album", album, "parent_album", album, "photo_list", Call.page(photos, 1, c.num("page_size", 9)),
                    "workCompany", u.company, "workJob", AccountApi.jobTitle(c.store, u));
        });
        s.on("share.get", c -> {
            Store.Feed f = bySource(c, c.num("id", -1), -1);
            Store.Feed o = f.origin != null ? f.origin : f;
            Store.User owner = c.store.users.get(o.uid);
            Map<String, Object> json = common(c, f);
            json.putAll(Json.obj("type", f.type, "source_id", o.sourceId, "source_owner_id", owner.id, "source_owner_name", owner.name(),
                    "title", o.title.isEmpty() ? o.text : o.title, "url", o.url, "photo", o.thumb, "comment", o.text,
                    "forward_comment", f.origin != null ? f.text : "", "description", o.listing != null ? Json.write(listingJson(o)) : o.title));
            if (!o.photos.isEmpty()) {
                List<Object> photos = new ArrayList<>();
                for (Map<String, Object> p : o.photos) {
                    photos.add(photoJson(c, o, p));
                }
                json.put("photo_info", photos.get(0));
                json.put("photo_list", photos);
                json.put("album_info", Json.obj("id", o.sourceId, "size", o.photos.size(), "description", o.text,
                        "img", o.photos.get(0).get("img_main"), "main_img", o.photos.get(0).get("img_main"),
                        "large_img", o.photos.get(0).get("img_large"), "create_time", o.time, "user_name", owner.name()));
            }
            return json;
        });
        s.on("listing.mlsGetStreet", c -> {
            String key = c.str("key").trim().toLowerCase(Locale.US);
            List<Object> found = new ArrayList<>();
            for (Object o : AccountApi.list(c.store.data.get("mlsListings"))) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (!key.isEmpty() && String.valueOf(m.get("streetAddress")).toLowerCase(Locale.US).contains(key)) {
                    found.add(Json.obj("tableId", m.get("tableId"), "houseState", m.get("houseState"),
                            "streetAddress", m.get("streetAddress"), "streetAddressWithTag", m.get("streetAddress")));
                }
            }
            return Json.obj("total", found.size(), "streetMls", found);
        });
        s.on("listing.mls", c -> {
            List<Object> found = new ArrayList<>();
            for (Object o : AccountApi.list(c.store.data.get("mlsListings"))) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (LearnApi.num(m.get("tableId")) == c.num("table_id", -1) && LearnApi.num(m.get("houseState")) == c.num("house_state", -1)) {
                    Map<String, Object> listing = new java.util.LinkedHashMap<>((Map<String, Object>) m.get("listing"));
                    List<Object> photos = new ArrayList<>(); // the data file's photo paths, as this server's URLs
                    for (Object photo : AccountApi.list(listing.get("photosUrl"))) {
                        photos.add(Json.obj("photosUrl", c.server.baseUrl() + ((Map<?, ?>) photo).get("photosUrl")));
                    }
                    listing.put("photosUrl", photos);
                    found.add(listing);
                }
            }
            return Json.obj("user_id", c.me().id, "user_name", c.me().name(), "counts", found.size(), "listingResponse", found);
        });
        s.on("listing.videoConfig", c -> {
            // Where the listing video goes: an upload path of this user's own (no storage service is served here).
            c.me();
            String name = c.server.randomHex(8);
            return Json.obj("bucket", c.server.baseUrl() + "/files", "file_path", "listing-video/" + c.me().id + "/" + name,
                    "video_name", name, "aws_access_key", "", "aws_secret_key", "", "aws_token", "");
        });
    }

    private static Object parse(String json) {
        try {
            return Json.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The listing fields as the app sends them (listing.add, third.postListing). */
    static Map<String, Object> listing(Call c) {
        Map<String, Object> l = Json.obj();
        for (String key : new String[]{"street_address", "city", "size", "purchase_type", "water", "heating", "cooling", "flooring",
                "equipment", "caption", "tag", "video", "zip_code", "bath_rooms", "mls", "property_type", "school_district"}) {
            l.put(key, c.str(key));
        }
        l.put("price", c.num("price", 0));
        l.put("hoa_fee", c.num("hoa_fee", 0));
        l.put("bed_rooms", c.str("bed_rooms"));
        l.put("year_build", c.num("year_build", 0));
        l.put("open_house", AccountApi.list(parse(c.str("open_house"))));
        l.put("photos_json", c.str("photos"));
        return l;
    }

    /** A listing with its photos, in the fields of the app's ListingInnerEntity and listing_feed. */
    static Map<String, Object> listingJson(Store.Feed f) {
        Map<String, Object> l = Json.obj();
        l.putAll(f.listing);
        l.remove("photos_json");
        l.put("photos", Json.obj("count", f.photos.size(), "imgDetail", f.photos, "img_detail", f.photos));
        return l;
    }

    /** The post whose source id is id (of the type, or any type for -1) that the caller may see. */
    static Store.Feed bySource(Call c, long id, int type) {
        for (Store.Feed f : c.store.feeds) {
            boolean photo = false;
            for (Map<String, Object> p : f.photos) {
                photo |= p.get("id").equals(id);
            }
            if ((f.sourceId == id || photo && type == -1) && (type == -1 || f.type == type) && !c.me().blocked.contains(f.uid)) {
                return f;
            }
        }
        throw new ApiServer.ApiError(200, "This post no longer exists");
    }

    private static int shares(Call c, Store.Feed f) {
        int n = 0;
        for (Store.Feed each : c.store.feeds) {
            n += each.origin == f ? 1 : 0;
        }
        return n;
    }

    /** What every post detail has: ids, author, time, counts and like. */
    private static Map<String, Object> common(Call c, Store.Feed f) {
        Store.User u = c.store.users.get(f.uid);
        String job = AccountApi.jobTitle(c.store, u);
        return Json.obj("id", f.sourceId, "user_id", u.id, "user_name", u.name(), "head_url", u.headUrl, "time", f.time,
                "comment_count", f.comments.size(), "share_count", shares(c, f), "like", FeedApi.like(f, c.me().id),
                "workCompany", u.company, "workJob", job, "work_company", u.company, "work_job", job, "sourceControl", 0,
                "relationStatus", RelationApi.relation(c.store, c.me().id, u.id));
    }

    private static Map<String, Object> photoJson(Call c, Store.Feed f, Map<String, Object> photo) {
        Store.User u = c.store.users.get(f.uid);
        Map<String, Object> json = Json.obj("user_id", u.id, "user_name", u.name(), "user_head_url", u.headUrl, "time", f.time,
                "album_id", f.sourceId, "album_name", "", "caption", f.text, "comment_count", f.comments.size(),
                "share_count", shares(c, f), "like", FeedApi.like(f, c.me().id), "view_count", 0,
                "privacy", Json.obj("privacy_level", 99));
        json.putAll(photo);
        return json;
    }
}
