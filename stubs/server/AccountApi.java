// Stand-in for the app's backend API server (see ApiServer): sign-up by phone, login, session,
// password, head photo and cover, profile, and the data-file lists (MLS, agents, cities).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AccountApi {
    private AccountApi() {
    }

    static void register(ApiServer s) {
        s.on("register.getVerifyCode", c -> {
            String mobile = c.str("mobile");
            if (!mobile.matches("\\+?[0-9 ()-]{6,20}")) {
                throw new ApiServer.ApiError(10112, "Please enter a valid phone number");
            }
            if (c.store.userByMobile.containsKey(mobile)) {
                throw new ApiServer.ApiError(110004, "This phone number is already registered");
            }
            String code = String.format(Locale.US, "%04d", c.server.random.nextInt(10000));
            c.store.verifyCodes.put(mobile, code);
            // The code is only printed to the console in this stub, while the app expects it to
            // arrive by SMS.
            System.out.println("[sms] verification code for " + mobile + ": " + code);
            return Json.obj("result", 1);
        });
        s.on("register.validateVerifyCode", c -> {
            checkCode(c, c.str("mobile"), c.str("nexmo_verify_code"));
            c.store.verifiedMobiles.add(c.str("mobile"));
            return Json.obj("result", 1);
        });
        s.on("register.byMobile", c -> {
            if (c.str("password").length() < 6) {
                throw new ApiServer.ApiError(10, "The password needs at least 6 characters");
            }
            Store.User u = newUser(c);
            u.password = c.str("password");
            return Json.obj("result", 1, "uid", u.id);
        });
        s.on("register.byThirdParty", c -> {
            // A Facebook or Google account, with the phone verified by SMS; it signs in by that account.
            if (c.str("third_user").isEmpty() || c.str("third_token").isEmpty() || byThird(c) != null) {
                throw new ApiServer.ApiError(10, "This account can't be registered");
            }
            Store.User u = newUser(c);
            u.thirdType = c.str("third_type");
            u.thirdUser = c.str("third_user");
            u.thirdToken = c.str("third_token");
            u.headUrl = c.str("head_url");
            return Json.obj("result", 1, "uid", u.id);
        });
        s.on("client.login", c -> {
            Long id = c.store.userByMobile.get(c.str("user"));
            if (id == null) {
                throw new ApiServer.ApiError(10111, "No account is registered with this phone number");
            }
            Store.User u = c.store.users.get(id);
            if (!passwordMatches(c, u, c.str("password"))) {
                throw new ApiServer.ApiError(10110, "The password is incorrect");
            }
            return loginInfo(c, u, session(c, u));
        });
        s.on("client.loginByThirdParty", c -> {
            // The provider can't be asked here, so the token must be the one the account registered with.
            Store.User u = byThird(c);
            if (u == null) {
                throw new ApiServer.ApiError(10020, "No account is registered with this sign-in");
            }
            if (!u.thirdToken.equals(c.str("third_token"))) {
                throw new ApiServer.ApiError(10110, "This sign-in could not be verified");
            }
            return loginInfo(c, u, session(c, u));
        });
        s.on("client.closeAccount", c -> {
            Store.User u = c.me();
            if (!c.str("user").equals(u.mobile) || !passwordMatches(c, u, c.str("password"))) {
                throw new ApiServer.ApiError(10110, "The password is incorrect");
            }
            c.store.users.remove(u.id);
            c.store.userByMobile.remove(u.mobile);
            c.store.sessions.values().removeIf(session -> session.uid == u.id);
            // Gone with it: posts (and shares of them), comments, likes, referrals and relations.
            c.store.feeds.removeIf(f -> f.uid == u.id || f.origin != null && f.origin.uid == u.id);
            for (Store.Feed f : c.store.feeds) {
                f.comments.removeIf(comment -> comment.uid == u.id);
                f.likers.remove(u.id);
            }
            c.store.referrals.removeIf(r -> r.uid == u.id);
            for (Store.Referral r : c.store.referrals) {
                r.favoritedBy.remove(u.id);
            }
            c.store.friendRequests.remove(u.id);
            c.store.following.remove(u.id);
            c.store.friends.remove(u.id);
            for (Set<Long> set : c.store.following.values()) {
                set.remove(u.id);
            }
            for (Set<Long> set : c.store.friends.values()) {
                set.remove(u.id);
            }
            for (Map<Long, String> requests : c.store.friendRequests.values()) {
                requests.remove(u.id);
            }
            System.out.println("[account] " + u.mobile + " closed: " + c.str("reason"));
            return Json.obj("result", 1);
        });
        s.on("client.getLoginInfo", c -> loginInfo(c, c.me(), c.session));
        s.on("client.logout", c -> {
            // push_type names the pusher whose token this user's pushes stop going to.
            if (c.num("push_type", 0) == 21) {
                c.store.pushTokens.remove(String.valueOf(c.me().id));
            }
            c.me();
            c.store.sessions.remove(c.session.key);
            return Json.obj("result", 1);
        });
        s.on("user.changePassword", c -> {
            Store.User u = c.me();
            if (!passwordMatches(c, u, c.str("old_password"))) {
                throw new ApiServer.ApiError(10110, "The password is incorrect");
            }
            if (c.str("new_password").length() < 6) {
                throw new ApiServer.ApiError(10, "The password needs at least 6 characters");
            }
            u.password = c.str("new_password");
            return c.num("need_login_info", 0) == 1 ? loginInfo(c, u, c.session) : Json.obj("result", 1);
        });
        s.on("user.fillCityInfo", c -> {
            Store.User u = c.me();
            u.company = c.str("company");
            u.job = c.str("position");
            u.stateCity = c.str("city");
            if (!c.str("licenseId").isEmpty()) {
                u.license = c.str("licenseId");
            }
            return Json.obj("result", 1);
        });
        s.on("client.getStartTimes", c -> NewsApi.report(c, "client.getStartTimes"));
        s.on("push.addToken", c -> {
            c.store.pushTokens.put(String.valueOf(c.me().id), c.str("token"));
            return Json.obj("result", 1);
        });
        // Not logged in: the token belongs to the device, the uniqid of its client_info.
        s.on("push.addTokenNoReg", c -> {
            c.store.pushTokens.put("device " + ((Map<?, ?>) Json.parse(c.str("client_info"))).get("uniqid"), c.str("token"));
            return Json.obj("result", 1);
        });
        s.on("client.getMLSList", c -> Json.obj("mlsList", c.store.data.get("mlsList")));
        s.on("client.getMlsAgentByName", c -> {
            String name = c.str("user_name").toLowerCase(Locale.US);
            List<Object> found = new ArrayList<>();
            for (Object o : list(c.store.data.get("agents"))) {
                Map<?, ?> agent = (Map<?, ?>) o;
                if (String.valueOf(agent.get("mls_org_id")).equals(c.str("org_id"))
                        && !name.isEmpty() && String.valueOf(agent.get("full_name")).toLowerCase(Locale.US).contains(name)) {
                    found.add(agent);
                }
            }
            return Json.obj("user_name", c.str("user_name"), "mls_org_id", c.num("org_id", 0), "mls_agent_info_list", found);
        });
        s.on("user.searchInfo", c -> {
            // Cities ("id: City, ST") whose name contains the text asked for.
            String key = c.params.containsKey("state_city") ? "state_city" : "work_info";
            String text = c.str(key).toLowerCase(Locale.US);
            List<Object> found = new ArrayList<>();
            for (Object o : list(c.store.data.get(key.equals("state_city") ? "cities" : "companies"))) {
                String entry = String.valueOf(o);
                if (entry.substring(entry.indexOf(": ") + 2).toLowerCase(Locale.US).contains(text)) {
                    found.add(entry);
                }
            }
            return Json.obj(key.equals("state_city") ? "state_city_list" : "workInfo_list", found);
        });
        s.on("photos.uploadHead", c -> {
            c.me().headUrl = store(c);
            return Json.obj("result", 1);
        });
        s.on("photos.getHead", c -> {
            Store.User u = c.me();
            String url = u.headUrl;
            return Json.obj("count", 1, "url_list", listOf(Json.obj("user_id", u.id, "user_urls", Json.obj("head_url", url,
                    "large_url", url, "main_url", url, "tiny_url", url, "flex_url", url, "origin_url", url))));
        });
        s.on("user.uploadBgImg", c -> {
            c.me().coverUrl = store(c);
            return Json.obj("result", 1);
        });
        s.on("user.getBgImg", c -> Json.obj("url", c.user(c.num("user_id", c.me().id)).coverUrl));
        s.on("user.updateInfo", c -> {
            // Each edit screen sends only its own fields: new_name, update_region and
            // save_contactinfo (JSON), service_areas, save_workplace_info.
            Store.User u = c.me();
            if (c.params.containsKey("new_name")) {
                String[] name = c.str("new_name").trim().split("\\s+", 2);
                u.firstName = name[0];
                u.lastName = name.length > 1 ? name[1] : "";
            }
            Map<?, ?> region = jsonParam(c, "update_region");
            if (region.get("city") != null) {
                u.stateCity = String.valueOf(region.get("city"));
            }
            Map<?, ?> contact = jsonParam(c, "save_contactinfo");
            for (Map.Entry<?, ?> e : contact.entrySet()) {
                u.contactInfo.put(String.valueOf(e.getKey()), e.getValue());
            }
            if (contact.get("email") != null) {
                u.email = String.valueOf(contact.get("email"));
            }
            if (contact.get("licenseid") != null) {
                u.license = String.valueOf(contact.get("licenseid"));
            }
            // Work and education lists replace the whole list; new entries get an id. The first
            // (current) work is the company and job the account shows.
            Object works = jsonParam(c, "save_workplace_info").get("workplace_list");
            if (works != null) {
                u.works = withIds(c, works);
                u.company = u.works.isEmpty() ? u.company : String.valueOf(((Map<?, ?>) u.works.get(0)).get("workplace_name"));
                u.job = u.works.isEmpty() ? u.job : String.valueOf(((Map<?, ?>) u.works.get(0)).get("job_title_id"));
            }
            Object schools = jsonParam(c, "save_university_info").get("university_list");
            if (schools != null) {
                u.schools = withIds(c, schools);
            }
            return Json.obj("result", 1);
        });
        s.on("user.addSignature", c -> {
            c.me().signature = c.str("content");
            return Json.obj("result", 1);
        });
        s.on("user.deleteSignature", c -> {
            c.me().signature = "";
            return Json.obj("result", 1);
        });
        s.on("profile.getInfo", c -> profile(c, c.user(c.num("uid", c.me().id))));
        s.on("user.getMailConfig", c -> Json.obj("noSend", c.me().noSend, "noReceive", c.me().noReceive));
        s.on("user.updateMailConfig", c -> {
            if (c.num("type", 0) == 1) {
                c.me().noSend = c.num("noSend", 0) == 1;
            } else {
                c.me().noReceive = c.num("noReceive", 0) == 1;
            }
            return Json.obj("result", 1);
        });
        s.on("client.getRealNameVerifyStatus", c -> {
            // Verified when the licence and last name are those of an agent on the MLS rosters; else failed.
            Store.User u = c.me();
            String[] name = c.str("name").trim().split("\\s+", 2);
            u.firstName = name[0];
            u.lastName = name.length > 1 ? name[1] : "";
            u.email = c.str("email");
            u.license = c.str("license_id").trim();
            u.company = c.str("company");
            u.stateCity = c.str("city_state");
            u.realNameState = 3;
            for (Object o : list(c.store.data.get("agents"))) {
                Map<?, ?> agent = (Map<?, ?>) o;
                if (!u.license.isEmpty() && u.license.equals(agent.get("license"))
                        && u.lastName.equalsIgnoreCase(String.valueOf(agent.get("last_name")))) {
                    u.realNameState = 1;
                }
            }
            return Json.obj("status", u.realNameState);
        });
        s.on("client.getRealNameAppeal", c -> {
            // A person reviews an appeal; until then the state is "being reviewed".
            if (c.str("message_appeal").trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "Please tell us why");
            }
            c.me().realNameState = c.me().realNameState == 1 ? 1 : 2;
            // The appeal is only printed here and no review follows in this stub, so the state
            // stays 2 until client.getRealNameVerifyStatus is called again.
            System.out.println("[appeal] " + c.me().name() + ": " + c.str("message_appeal"));
            return Json.obj("result", 1);
        });
        s.on("user.saveSkillListCommand", c -> {
            List<String> skills = new ArrayList<>();
            for (Object o : list(jsonValue(c.str("save_skill_info")))) {
                if (!String.valueOf(o).trim().isEmpty() && !skills.contains(String.valueOf(o).trim())) {
                    skills.add(String.valueOf(o).trim());
                }
            }
            c.me().skills.clear();
            c.me().skills.addAll(skills);
            c.me().skillLikes.keySet().retainAll(skills);
            return Json.obj("result", 1);
        });
        s.on("user.hitLikeCommand", c -> {
            Store.User u = c.user(c.num("uid", -1));
            if (!u.skills.contains(c.str("skill_name")) || u.id == c.me().id) {
                throw new ApiServer.ApiError(10, "This skill can't be liked");
            }
            Set<Long> likes = u.skillLikes.computeIfAbsent(c.str("skill_name"), k -> new java.util.LinkedHashSet<>());
            if (c.num("is_like", 1) == 1) {
                likes.add(c.me().id);
            } else {
                likes.remove(c.me().id);
            }
            return Json.obj("result", 1);
        });
        s.on("user.getSkillHotspotDataForMul", c -> {
            Store.User u = c.user(c.num("uid", c.num("user_id", c.me().id)));
            List<Object> list = new ArrayList<>();
            for (String skill : u.skills) {
                Set<Long> likes = u.skillLikes.getOrDefault(skill, new java.util.HashSet<Long>());
                List<Object> users = new ArrayList<>();
                for (Long id : likes) {
                    Store.User liker = c.store.users.get(id);
                    users.add(Json.obj("user_id", id, "user_name", liker.name(), "head_url", liker.headUrl, "tiny_url", liker.headUrl,
                            "company", liker.company, "job_title_id", NetworkApi.jobTitleId(liker)));
                }
                list.add(Json.obj("skill_name", skill, "likeCount", likes.size(), "liked", likes.contains(c.me().id) ? 1 : 0, "likedUsers", users));
            }
            return Json.obj("skillDetailList", list);
        });
    }

    /** A new account for the verified mobile of the sign-up call (its profile fields). */
    private static Store.User newUser(Call c) {
        String mobile = c.str("mobile");
        if (c.store.userByMobile.containsKey(mobile)) {
            throw new ApiServer.ApiError(10114, "This phone number is already registered");
        }
        checkCode(c, mobile, c.str("verify_code"));
        Store.User u = new Store.User();
        u.id = c.store.newId();
        u.mobile = mobile;
        u.firstName = c.str("firstName");
        u.lastName = c.str("lastName");
        u.email = c.str("email");
        u.company = c.str("work_place_name");
        u.job = c.str("jobId");
        u.stateCity = c.str("state");
        u.license = c.str("licenseId");
        u.mlsName = mlsName(c, c.str("mls_org_id"));
        c.store.users.put(u.id, u);
        c.store.userByMobile.put(mobile, u.id);
        c.store.verifyCodes.remove(mobile);
        c.store.verifiedMobiles.remove(mobile);
        return u;
    }

    private static Store.User byThird(Call c) {
        for (Store.User u : c.store.users.values()) {
            if (!c.str("third_user").isEmpty() && u.thirdUser.equals(c.str("third_user")) && u.thirdType.equals(c.str("third_type"))) {
                return u;
            }
        }
        return null;
    }

    private static Store.Session session(Call c, Store.User u) {
        Store.Session session = new Store.Session();
        session.key = c.server.randomHex(16);
        session.secret = c.server.randomHex(16);
        session.uid = u.id;
        c.store.sessions.put(session.key, session);
        c.server.onNewSecret.accept(session.secret);
        return session;
    }

    private static Object jsonValue(String json) {
        try {
            return Json.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<?, ?> jsonParam(Call c, String key) {
        try {
            Object v = Json.parse(c.str(key));
            return v instanceof Map ? (Map<?, ?>) v : new java.util.HashMap<>();
        } catch (RuntimeException e) {
            return new java.util.HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> withIds(Call c, Object entries) {
        List<Object> l = new ArrayList<>(list(entries));
        for (Object o : l) {
            if (((Map<String, Object>) o).get("id") == null || ((Number) ((Map<String, Object>) o).get("id")).longValue() == 0) {
                ((Map<String, Object>) o).put("id", c.store.newId());
            }
        }
        return l;
    }

    private static void checkCode(Call c, String mobile, String code) {
        String sent = c.store.verifyCodes.get(mobile);
        if (sent == null) {
            throw new ApiServer.ApiError(10133, "No verification code was sent to this number");
        }
        if (!sent.equals(code.trim())) {
            throw new ApiServer.ApiError(10134, "The verification code is incorrect");
        }
    }

    /** The app sends the password RSA-encrypted (hex, with rkey), as an MD5 fallback, or plain. */
    private static boolean passwordMatches(Call c, Store.User u, String sent) {
        String plain = c.server.decryptPassword(sent, c.str("rkey"));
        return !u.password.isEmpty() && (u.password.equals(plain) || u.password.equals(sent) || ApiServer.md5(u.password).equalsIgnoreCase(sent));
    }

    /** Stores the call's uploaded file; returns its URL. */
    static String store(Call c) {
        if (c.upload == null) {
            throw new ApiServer.ApiError(10, "No file was uploaded");
        }
        long id = c.store.newId();
        c.store.uploads.put(id, c.upload);
        return c.server.fileUrl(id);
    }

    /** Stores the call's uploaded image; returns it as the app's photo fields (urls, sizes, id). */
    static Map<String, Object> photo(Call c) {
        String url = store(c);
        int w = 0;
        int h = 0;
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(c.upload.bytes));
            w = image == null ? 0 : image.getWidth();
            h = image == null ? 0 : image.getHeight();
        } catch (java.io.IOException e) {
            // not an image the JDK reads: sizes stay 0
        }
        return Json.obj("id", c.store.newId(), "url", url, "img_main", url, "img_large", url, "img_head", url, "img_tiny", url,
                "img_origin", url, "img_xxlarge", url, "img_large_width", w, "img_large_height", h,
                "img_origin_width", w, "img_origin_height", h);
    }

    private static String mlsName(Call c, String orgId) {
        for (Object state : list(c.store.data.get("mlsList"))) {
            for (Object mls : list(((Map<?, ?>) state).get("list"))) {
                if (String.valueOf(((Map<?, ?>) mls).get("mls_org_id")).equals(orgId)) {
                    return String.valueOf(((Map<?, ?>) mls).get("mls_name"));
                }
            }
        }
        return "";
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<>();
    }

    static List<Object> listOf(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object i : items) {
            l.add(i);
        }
        return l;
    }

    /**
     * The login reply of client.login, client.getLoginInfo and user.changePassword: the job as its
     * title, and the state before the city ("WA, Tacoma" for the "Tacoma, WA" the app sends), as
     * AccountManager and AccountHttpService read them.
     */
    static Map<String, Object> loginInfo(Call c, Store.User u, Store.Session session) {
        int comma = u.stateCity.lastIndexOf(", ");
        return Json.obj("uid", u.id, "session_key", session.key, "secret_key", session.secret,
                "user_name", u.name(), "head_url", u.headUrl, "main_url", u.headUrl, "ticket", session.key,
                "web_ticket", session.key, "uniq_key", "", "user_company", u.company, "user_job", jobTitle(c.store, u),
                "state_city", comma < 0 ? u.stateCity : u.stateCity.substring(comma + 2) + ", " + u.stateCity.substring(0, comma),
                "is_upgrade_user", u.upgraded ? 1 : 2, "real_name_state", u.realNameState, "basic_config", 1,
                "channel", "", "identity", 1, "is_coach", 0, "can_access_lead", 0, "account", u.mobile,
                "vip_level", 0, "vip_expire_date", 0, "mls_name", u.mlsName, "has_tried", false);
    }

    /** The title of the account's job id (ids count from 1 in the data file's jobTitles), or "" for none. */
    static String jobTitle(Store store, Store.User u) {
        List<?> titles = list(store.data.get("jobTitles"));
        long id = NetworkApi.jobTitleId(u);
        return id >= 1 && id <= titles.size() ? String.valueOf(titles.get((int) id - 1)) : "";
    }

    private static Map<String, Object> skills(Store.User u, long me) {
        List<Object> list = new ArrayList<>();
        Set<Long> likers = new java.util.HashSet<>();
        long likes = 0;
        for (String skill : u.skills) {
            Set<Long> by = u.skillLikes.getOrDefault(skill, new java.util.HashSet<Long>());
            list.add(Json.obj("skill_name", skill, "liked", by.contains(me) ? 1 : 0, "count", by.size()));
            likes += by.size();
            likers.addAll(by);
        }
        return Json.obj("user_id", u.id, "like_sum", likes, "like_user_sum", likers.size(), "user_skill", list);
    }

    /** profile.getInfo: the user, their counts and the caller's relation to them. */
    static Map<String, Object> profile(Call c, Store.User u) {
        long me = c.me().id;
        String[] cityState = u.stateCity.split(",\\s*", 2);
        int feedSize = 0;
        for (Store.Feed f : c.store.feeds) {
            feedSize += f.uid == u.id ? 1 : 0;
        }
        Map<String, Object> contact = Json.obj("mobile", u.mobile);
        contact.putAll(u.contactInfo);
        contact.put("email", u.email);
        contact.put("licenseid", u.license);
        int subCount = 0;
        for (Long other : c.store.users.keySet()) {
            subCount += c.store.follows(other, u.id) ? 1 : 0;
        }
        return Json.obj("user_id", u.id, "user_name", u.name(), "head_url", u.headUrl, "main_url", u.headUrl,
                "large_url", u.headUrl, "tiny_url", u.headUrl, "cover_url", u.coverUrl,
                "friend_count", Store.setOf(c.store.friends, u.id).size(),
                "pub_count", Store.setOf(c.store.following, u.id).size(), "sub_count", subCount,
                "is_friend", c.store.areFriends(me, u.id) ? 1 : 0, "has_followed", c.store.follows(me, u.id) ? 1 : 0,
                "currentTime", System.currentTimeMillis(), "feedSize", feedSize,
                "relationInfo", RelationApi.relation(c.store, me, u.id),
                "region_info", Json.obj("user_id", u.id, "city_name", u.stateCity, "province_name", cityState.length > 1 ? cityState[1] : ""),
                "workplace_info", u.works != null ? u.works : listOf(Json.obj("user_id", u.id, "workplace_name", u.company, "job_title_id", NetworkApi.jobTitleId(u))),
                "school_list", Json.obj("university_list", u.schools),
                "user_sign", Json.obj("content", u.signature), "skills_info", skills(u, me),
                "contact_info", contact);
    }
}
