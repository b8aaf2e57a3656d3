// Stand-in for the app's backend API server (see ApiServer): the uploaded address book, people
// recommended and contacts to invite, invites, agent search, and referrals (sent, saved, hidden).
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

final class NetworkApi {
    private NetworkApi() {
    }

    static void register(ApiServer s) {
        s.on("contact.synchronize", c -> {
            Store.User me = c.me();
            Map<?, ?> book = contacts(c.str("data"), c.session.key);
            for (Object o : AccountApi.list(book.get("contacts"))) {
                Map<?, ?> m = (Map<?, ?>) o;
                Map<?, ?> phone = AccountApi.list(m.get("phones")).isEmpty() ? null : (Map<?, ?>) AccountApi.list(m.get("phones")).get(0);
                Map<?, ?> mail = AccountApi.list(m.get("emails")).isEmpty() ? null : (Map<?, ?>) AccountApi.list(m.get("emails")).get(0);
                String number = phone == null ? "" : String.valueOf(phone.get("phone_number"));
                Store.Contact contact = null;
                for (Store.Contact known : me.contacts) {
                    contact = digits(known.phone).equals(digits(number)) && !number.isEmpty() ? known : contact;
                }
                if (contact == null) {
                    contact = new Store.Contact();
                    contact.id = c.store.newId();
                    me.contacts.add(contact);
                }
                contact.phone = number;
                contact.email = mail == null ? "" : String.valueOf(mail.get("email"));
                contact.name = m.get("full_name") != null ? String.valueOf(m.get("full_name"))
                        : (m.get("first_name") + " " + m.get("last_name")).replace("null", "").trim();
            }
            return Json.obj("result", 1, "count", me.contacts.size());
        });
        s.on("contact.getFriends", c -> {
            Store.User me = c.me();
            List<Object> list = new ArrayList<>();
            for (Store.Contact contact : me.contacts) {
                Store.User member = member(c.store, contact.phone);
                Map<String, Object> item = member == null ? Json.obj("user_id", 0, "user_name", contact.name, "head_url", "")
                        : RelationApi.userJson(c.store, member.id);
                item.put("phone_number", contact.phone);
                item.put("type", member == null ? "invite" : "user");
                if (member == null || member.id != me.id) {
                    list.add(item);
                }
            }
            return Json.obj("count", list.size(), "friend_list", c.page(list, "page_size", 50));
        });
        s.on("contact.addFollowWhole", c -> {
            Store.User me = c.me();
            for (Store.Contact contact : me.contacts) {
                Store.User member = member(c.store, contact.phone);
                if (member != null && member.id != me.id) {
                    Store.setOf(c.store.following, me.id).add(member.id);
                }
            }
            return Json.obj("result", 1);
        });
        s.on("contact.quasiFriendRequest", c -> {
            for (Store.Contact contact : c.me().contacts) {
                if (digits(contact.phone).equals(digits(c.str("phone_number")))) {
                    invite(c.me(), contact);
                }
            }
            return Json.obj("result", 1);
        });
        ApiServer.Handler recommend = c -> {
            List<Object> all = recommended(c, true);
            return Json.obj("total", all.size(), "showFlag", all.isEmpty() ? 0 : 1, "title", "People you may know",
                    "copywriting", "Connect with agents you know and invite your contacts.",
                    "friends", c.page(all, "page_size", 20));
        };
        s.on("friends.recommendAndInvite", recommend);
        s.on("friends.innerRecommendAndInvite", recommend);
        s.on("friends.wapAndWeb", recommend);
        s.on("register.recommendAndInvite", recommend);
        s.on("friends.academyFreeForInvites", c -> {
            List<Object> invites = invites(c.store, c.me());
            return Json.obj("total", invites.size(), "showFlag", invites.isEmpty() ? 0 : 1, "friends", invites);
        });
        s.on("friends.getInvites", c -> {
            List<Object> invites = invites(c.store, c.me());
            return Json.obj("total", invites.size(), "friends", c.page(invites, "page_size", 20));
        });
        s.on("friends.postInvites", c -> {
            int sent = 0;
            for (Long id : c.ids("inviteIds")) {
                sent += invite(c.me(), contact(c, id)) ? 1 : 0;
            }
            return Json.obj("result", 1, "count", sent);
        });
        s.on("friends.postInvite", c -> {
            invite(c.me(), contact(c, c.num("invite_id", -1)));
            return Json.obj("result", 1);
        });
        s.on("friends.deleteInvite", c -> {
            contact(c, c.num("invite_id", -1)).deleted = true;
            return Json.obj("result", 1);
        });
        s.on("friends.getInviteFriendsInfo", c -> {
            Map<String, Object> info = Json.obj();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) c.store.data.get("inviteInfo")).entrySet()) {
                info.put(String.valueOf(e.getKey()), e.getValue());
            }
            info.put("invite_content", String.format(String.valueOf(info.get("invite_content")), c.me().name()));
            return info;
        });
        s.on("upgradeuser.set", c -> {
            // Features unlock only for a user who has invited someone or asked someone to connect.
            Store.User me = c.me();
            boolean asked = false;
            for (Map<Long, String> requests : c.store.friendRequests.values()) {
                asked |= requests.containsKey(me.id);
            }
            if (me.invitesSent == 0 && !asked) {
                throw new ApiServer.ApiError(10, "Invite someone first");
            }
            me.upgraded = true;
            return Json.obj("result", 1);
        });
        s.on("friends.searchRecommend", c -> {
            // The companies and cities of the other agents, as search suggestions.
            Set<String> companies = new LinkedHashSet<>();
            Set<String> cities = new LinkedHashSet<>();
            for (Store.User u : c.store.users.values()) {
                if (u.id != c.me().id) {
                    companies.add(u.company);
                    cities.add(u.stateCity);
                }
            }
            List<Object> words = new ArrayList<>();
            for (String w : companies) {
                words.add(Json.obj("type", 1, "word", w));
            }
            for (String w : cities) {
                words.add(Json.obj("type", 2, "word", w));
            }
            words.removeIf(w -> ((Map<?, ?>) w).get("word").toString().isEmpty());
            return Json.obj("hotwords", words);
        });
        s.on("friends.searchRAndI", c -> {
            List<Object> found = new ArrayList<>();
            for (Store.User u : matching(c.store, c.str("name"))) {
                if (u.id != c.me().id && !c.me().blocked.contains(u.id)) {
                    Map<String, Object> p = person(c, u, 3, 0, 0);
                    p.put("innerOrOuter", 1);
                    found.add(p);
                }
            }
            // Then my contacts to invite whose name matches (innerOrOuter 0: not on the app).
            String t = c.str("name").trim().toLowerCase(Locale.US);
            for (Object o : invites(c.store, c.me())) {
                if (!t.isEmpty() && String.valueOf(((Map<?, ?>) o).get("user_name")).toLowerCase(Locale.US).contains(t)) {
                    found.add(o);
                }
            }
            return Json.obj("totalCount", found.size(), "friends", c.page(found, "page_size", 20));
        });

        s.on("status.postReferral", c -> {
            Store.Referral r = new Store.Referral();
            r.id = c.store.newId();
            r.uid = c.me().id;
            r.time = System.currentTimeMillis();
            r.description = c.str("description");
            r.location = c.str("location");
            r.leadType = c.num("lead_type", 0);
            r.propertyType = c.num("property_type", 0);
            r.price = c.num("price", 0);
            r.priceMax = c.num("price_max", 0);
            r.bed = c.num("bed", 0);
            r.bath = c.str("bath").isEmpty() ? 0L : (Number) Json.parse(c.str("bath"));
            r.referralFee = c.num("referral_fee", 0);
            r.sourceControl = c.num("source_control", 0);
            if (r.location.trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "Please enter a location");
            }
            c.store.referrals.add(r);
            Store.Feed f = FeedApi.post(c, FeedApi.REFERRAL);
            f.sourceId = r.id;
            f.text = r.description;
            return Json.obj("result", 1, "id", r.id);
        });
        s.on("status.recommendReferrals", c -> {
            // Others' referrals, newest first, from before from_id.
            List<Object> list = new ArrayList<>();
            for (Store.Referral r : referrals(c, false)) {
                if (c.num("from_id", 0) == 0 || r.id < c.num("from_id", 0)) {
                    list.add(referralJson(c, r));
                }
            }
            return Json.obj("count", list.size(), "referrals", list.subList(0, (int) Math.min(list.size(), c.num("size", 10))));
        });
        s.on("status.getMyReferrals", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.Referral r : referrals(c, true)) {
                if (c.num("from_id", 0) == 0 || r.id < c.num("from_id", 0)) {
                    list.add(referralJson(c, r));
                }
            }
            return Json.obj("count", list.size(), "referrals", list.subList(0, (int) Math.min(list.size(), c.num("size", 10))));
        });
        s.on("status.visibleReferrals", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.Referral r : referrals(c, false)) {
                list.add(savedJson(c, r));
            }
            return Json.obj("count", list.size(), "referrals", c.page(list, "size", 20));
        });
        s.on("status.myFavoriteReferrals", c -> {
            List<Object> list = new ArrayList<>();
            for (int i = c.store.referrals.size() - 1; i >= 0; i--) {
                if (c.store.referrals.get(i).favoritedBy.contains(c.me().id)) {
                    list.add(savedJson(c, c.store.referrals.get(i)));
                }
            }
            return Json.obj("count", list.size(), "referrals", c.page(list, "size", 10));
        });
        s.on("status.searchReferral", c -> {
            String text = c.str("location").toLowerCase(Locale.US);
            List<Object> list = new ArrayList<>();
            for (Store.Referral r : referrals(c, false)) {
                if (r.location.toLowerCase(Locale.US).contains(text) || r.description.toLowerCase(Locale.US).contains(text)) {
                    list.add(referralJson(c, r));
                }
            }
            return Json.obj("count", list.size(), "referrals", c.page(list, "pageSize", 20));
        });
        s.on("status.referralDetails", c -> {
            Store.Referral r = referral(c);
            Store.User sender = c.store.users.get(r.uid);
            return Json.obj("favorited", r.favoritedBy.contains(c.me().id), "referral", referralJson(c, r),
                    "sender", Json.obj("user_id", sender.id, "username", sender.name(), "avatar", sender.headUrl,
                            "job_title_id", jobTitleId(sender), "workplace_name", sender.company));
        });
        s.on("status.referralFavorites", c -> {
            List<Object> list = new ArrayList<>();
            for (Long id : referral(c).favoritedBy) {
                list.add(interested(c.store.users.get(id)));
            }
            return Json.obj("count", list.size(), "interested", Call.page(list, c.num("page", 1), 20));
        });
        s.on("status.favoriteReferral", c -> {
            Store.Referral r = referral(c);
            if (r.uid == c.me().id) {
                throw new ApiServer.ApiError(10, "This is your own referral");
            }
            r.favoritedBy.add(c.me().id);
            return Json.obj("result", 1);
        });
        s.on("status.unfavoriteReferral", c -> {
            referral(c).favoritedBy.remove(c.me().id);
            return Json.obj("result", 1);
        });
        s.on("status.hideReferral", c -> {
            referral(c).hiddenBy.add(c.me().id);
            return Json.obj("result", 1);
        });
        s.on("status.deleteReferral", c -> {
            Store.Referral r = referral(c);
            if (r.uid != c.me().id) {
                throw new ApiServer.ApiError(200, "This referral can't be deleted");
            }
            c.store.referrals.remove(r);
            c.store.feeds.removeIf(f -> f.type == FeedApi.REFERRAL && f.sourceId == r.id);
            return Json.obj("result", 1);
        });
    }

    /** The address book CryptUtil.encrypt sends: md5 hex, then base64 of the gzip XORed with md5(session key). */
    private static Map<?, ?> contacts(String data, String key) {
        if (data.length() <= 32) {
            return Json.obj();
        }
        try {
            byte[] b = Base64.getDecoder().decode(data.substring(32));
            byte[] k = ApiServer.md5(key).getBytes(StandardCharsets.UTF_8);
            byte[] zipped = new byte[b.length - 1];
            for (int i = 0, m = b[0]; i < zipped.length; i++, m++) {
                m = m == k.length ? 0 : m;
                zipped[i] = (byte) (b[i + 1] ^ k[m]);
            }
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return (Map<?, ?>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            throw new ApiServer.ApiError(10, "The contacts can't be read");
        }
    }

    static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    static Store.User member(Store store, String phone) {
        for (Store.User u : store.users.values()) {
            if (!digits(phone).isEmpty() && digits(u.mobile).equals(digits(phone))) {
                return u;
            }
        }
        return null;
    }

    private static Store.Contact contact(Call c, long id) {
        for (Store.Contact contact : c.me().contacts) {
            if (contact.id == id && !contact.deleted) {
                return contact;
            }
        }
        throw new ApiServer.ApiError(70002, "This invitation no longer exists");
    }

    private static boolean invite(Store.User me, Store.Contact contact) {
        if (contact.invited) {
            return false;
        }
        contact.invited = true;
        me.invitesSent++;
        System.out.println("[invite] " + me.name() + " invites " + contact.name + " (" + contact.phone + contact.email + ")");
        return true;
    }

    /** My contacts that are no member and were not invited yet. */
    private static List<Object> invites(Store store, Store.User me) {
        List<Object> list = new ArrayList<>();
        for (Store.Contact contact : me.contacts) {
            if (!contact.deleted && !contact.invited && member(store, contact.phone) == null) {
                list.add(Json.obj("user_id", 0, "user_name", contact.name, "head_url", "", "isInvite", 1, "inviteId", contact.id,
                        "phone", contact.phone, "email", contact.email, "broker_name", "", "dimension", 1, "userFrom", 1,
                        "referralCount", 0, "position", "", "regionCity", "", "regionProvince", ""));
            }
        }
        return list;
    }

    static List<Store.User> matching(Store store, String text) {
        String t = text.trim().toLowerCase(Locale.US);
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!t.isEmpty() && (u.name() + "\n" + u.company + "\n" + u.stateCity).toLowerCase(Locale.US).contains(t)) {
                found.add(u);
            }
        }
        return found;
    }

    /** A person card: the user, their relation to me, and why they are shown (dimension, userFrom). */
    private static Map<String, Object> person(Call c, Store.User u, int dimension, int userFrom, int mutual) {
        Map<String, Object> item = RelationApi.userJson(c.store, u.id);
        int referrals = 0;
        for (Store.Referral r : c.store.referrals) {
            referrals += r.uid == u.id ? 1 : 0;
        }
        item.put("dimension", dimension);
        item.put("userFrom", userFrom);
        item.put("friendsNum", mutual);
        item.put("isInvite", 0);
        item.put("referralCount", referrals);
        item.put("relationInfo", RelationApi.relation(c.store, c.me().id, u.id));
        return item;
    }

    /**
     * People I am not connected to, nearest first: my phone contacts, friends of friends, the same
     * company, the same city, then everyone else; with withInvites, my contacts to invite after them.
     */
    private static List<Object> recommended(Call c, boolean withInvites) {
        Store.User me = c.me();
        List<Object[]> ranked = new ArrayList<>();
        for (Store.User u : c.store.users.values()) {
            if (u.id == me.id || c.store.areFriends(me.id, u.id) || c.store.follows(me.id, u.id)
                    || c.store.requested(me.id, u.id) || me.blocked.contains(u.id) || me.ignored.contains(u.id)) {
                continue;
            }
            int mutual = 0;
            for (Long f : Store.setOf(c.store.friends, me.id)) {
                mutual += c.store.areFriends(f, u.id) ? 1 : 0;
            }
            boolean contact = false;
            for (Store.Contact k : me.contacts) {
                contact |= !digits(k.phone).isEmpty() && digits(k.phone).equals(digits(u.mobile));
            }
            int[] why = contact ? new int[]{0, 1, 1} : mutual > 0 ? new int[]{1, 2, 1}
                    : !u.company.isEmpty() && u.company.equalsIgnoreCase(me.company) ? new int[]{2, 4, 1}
                    : !u.stateCity.isEmpty() && u.stateCity.equalsIgnoreCase(me.stateCity) ? new int[]{3, 4, 3} : new int[]{4, 3, 0};
            ranked.add(new Object[]{why[0], person(c, u, why[1], why[2], mutual)});
        }
        ranked.sort(Comparator.comparingInt(o -> (Integer) o[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] o : ranked) {
            list.add(o[1]);
        }
        if (withInvites) {
            list.addAll(invites(c.store, me));
        }
        return list;
    }

    private static Store.Referral referral(Call c) {
        for (Store.Referral r : c.store.referrals) {
            if (r.id == c.num("referral_id", -1)) {
                return r;
            }
        }
        throw new ApiServer.ApiError(200, "This referral no longer exists");
    }

    /** Referrals newest first: mine, or those of others that I have not hidden or blocked. */
    private static List<Store.Referral> referrals(Call c, boolean mine) {
        Store.User me = c.me();
        List<Store.Referral> list = new ArrayList<>();
        for (Store.Referral r : c.store.referrals) {
            if (mine ? r.uid == me.id : r.uid != me.id && !r.hiddenBy.contains(me.id) && !me.blocked.contains(r.uid)) {
                list.add(r);
            }
        }
        Collections.reverse(list);
        return list;
    }

    static long jobTitleId(Store.User u) {
        return u.job.matches("\\d+") ? Long.parseLong(u.job) : 0;
    }

    private static Map<String, Object> interested(Store.User u) {
        return Json.obj("user_id", u.id, "username", u.name(), "avatar", u.headUrl, "job_title_id", jobTitleId(u),
                "workplace_name", u.company);
    }

    /** One referral, flat, in the fields of the app's ReferralEntity, referral bean and feed card. */
    static Map<String, Object> referralJson(Call c, Store.Referral r) {
        Store.User u = c.store.users.get(r.uid);
        List<Object> interested = new ArrayList<>();
        for (Long id : r.favoritedBy) {
            interested.add(interested(c.store.users.get(id)));
        }
        return Json.obj("id", r.id, "userId", r.uid, "username", u.name(), "avatar", u.headUrl,
                "description", r.description, "location", r.location, "leadType", r.leadType, "propertyType", r.propertyType,
                "price", r.price, "priceMax", r.priceMax, "bed", r.bed, "bath", r.bath, "referralFee", r.referralFee,
                "sourceControl", r.sourceControl, "createTime", r.time, "time", r.time, "status", 1,
                "favoriteCount", r.favoritedBy.size(), "interested", interested, "favorited", r.favoritedBy.contains(c.me().id));
    }

    private static Map<String, Object> savedJson(Call c, Store.Referral r) {
        Store.User u = c.store.users.get(r.uid);
        return Json.obj("favorited", r.favoritedBy.contains(c.me().id), "referral", referralJson(c, r),
                "sender", Json.obj("userId", u.id, "name", u.name(), "avatar", u.headUrl, "headUrl", u.headUrl,
                        "location", u.stateCity, "coachItem", jobTitleId(u), "workplaceName", u.company));
    }
}
