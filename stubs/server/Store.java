// Stand-in for the app's backend API server (see ApiServer): what the server keeps, in memory. The
// server runs its calls one at a time, so nothing here is locked.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    private long nextId = 10001;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> userByMobile = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** The last code sent to each mobile, and the mobiles whose code was checked. */
    final Map<String, String> verifyCodes = new HashMap<>();
    final Set<String> verifiedMobiles = new LinkedHashSet<>();
    final List<Feed> feeds = new ArrayList<>();
    /** Who each user follows. */
    final Map<Long, Set<Long>> following = new HashMap<>();
    final Map<Long, Set<Long>> friends = new HashMap<>();
    /** Friend requests: target -> (sender -> message), oldest first. */
    final Map<Long, Map<Long, String>> friendRequests = new HashMap<>();
    /** When each friend request was sent, by "sender:target": the time of its news item. */
    final Map<String, Long> requestTimes = new HashMap<>();
    /** Push tokens (push.addToken) by user id, and by "device " + uniqid before login (push.addTokenNoReg). */
    final Map<String, String> pushTokens = new java.util.concurrent.ConcurrentHashMap<>();
    /** What the app reported, by method (phoneclient.eventLog, feed.feedBackStation...): each call's parameters and uid. */
    final Map<String, List<Map<String, String>>> reports = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<Long, Upload> uploads = new HashMap<>();
    /** Per user: linked social accounts, posts scheduled for them and the posted records (SocialApi). */
    final Map<Long, Map<String, Object>> social = new HashMap<>();
    /** Voice messages being uploaded, by "uid:vid:toid"; greetings sent ("uid:target"); app senders each user muted. */
    final Map<String, java.io.ByteArrayOutputStream> voices = new HashMap<>();
    final Set<String> greeted = new HashSet<>();
    final Map<Long, Set<Long>> mutedApps = new HashMap<>();
    /** Photos uploaded for a post not sent yet, by "uid:qid". */
    final Map<String, List<Map<String, Object>>> albums = new HashMap<>();
    final List<Referral> referrals = new ArrayList<>();
    /** Course orders: ticket, uid, courseId, productId, status (1 waiting for payment, 2 done). */
    final List<Map<String, Object>> orders = new ArrayList<>();
    /** Data only the server has (MLS list, agents, cities), from the data file. */
    final Map<String, Object> data;

    Store(Map<String, Object> data) {
        this.data = data;
    }

    long newId() {
        return nextId++;
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    boolean follows(long a, long b) {
        return setOf(following, a).contains(b);
    }

    boolean areFriends(long a, long b) {
        return setOf(friends, a).contains(b);
    }

    boolean requested(long from, long to) {
        Map<Long, String> r = friendRequests.get(to);
        return r != null && r.containsKey(from);
    }

    Feed feedBySource(long sourceId) {
        for (Feed f : feeds) {
            if (f.sourceId == sourceId) {
                return f;
            }
        }
        return null;
    }

    static final class User {
        long id;
        String mobile;
        String password = "";
        /** A social sign-in: its type, user id and the token it registered with. */
        String thirdType = "";
        String thirdUser = "";
        String thirdToken = "";
        /** Licence check: 0 none, 1 verified, 2 being reviewed (an appeal), 3 failed. */
        long realNameState;
        boolean noSend;
        boolean noReceive;
        final List<String> skills = new ArrayList<>();
        final Map<String, Set<Long>> skillLikes = new HashMap<>();
        String firstName = "";
        String lastName = "";
        String email = "";
        String company = "";
        String job = "";
        String stateCity = "";
        String license = "";
        String mlsName = "";
        String headUrl = "";
        String coverUrl = "";
        String signature = "";
        /** Contact fields as the contact edit sends them (save_contactinfo: mobile, homepage, facebook...). */
        final Map<String, Object> contactInfo = new LinkedHashMap<>();
        /** Work and school entries as the profile edits send them (null works: the sign-up company). */
        List<Object> works;
        List<Object> schools = new ArrayList<>();
        /** Unlocked by inviting someone (upgradeuser.set). */
        boolean upgraded;
        /** leadcapture auth: 0 captures leads from shared articles, 1 does not. */
        long leadCaptureAuth;
        /** The uploaded address book, and people this user asked the server to leave out. */
        final List<Contact> contacts = new ArrayList<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> ignored = new LinkedHashSet<>();
        int invitesSent;
        final List<Lead> leads = new ArrayList<>();
        /** Article topics followed (null: the data file's defaults), local-area tags, hidden articles. */
        List<Long> tags;
        final List<Long> localTags = new ArrayList<>();
        final Set<Long> hiddenArticles = new HashSet<>();
        /** Courses owned, seconds played per course and section, and the last section played. */
        final Set<Long> courses = new LinkedHashSet<>();
        final Map<Long, Map<Long, Long>> played = new LinkedHashMap<>();
        final Map<Long, Long> lastSection = new HashMap<>();

        String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Session {
        String key;
        String secret;
        long uid;
    }

    static final class Feed {
        long id;
        long sourceId;
        int type;
        long uid;
        long time;
        String text = "";
        String url = "";
        String title = "";
        String thumb = "";
        final List<Comment> comments = new ArrayList<>();
        final Set<Long> likers = new LinkedHashSet<>();
        /** Photos (img_* urls and sizes, id, album_id, caption), the listing of a 601, the post shared or forwarded. */
        final List<Map<String, Object>> photos = new ArrayList<>();
        Map<String, Object> listing;
        Feed origin;
        final Set<Long> hiddenBy = new HashSet<>();
        /** Who may see it, as the app sends it (source_control / sourceControl): -1 only its author, 0 its connections too, else all. */
        long privacy = 99;

        String gid() {
            return "feed_" + sourceId;
        }
    }

    static final class Comment {
        long id;
        long uid;
        long replyTo;
        long time;
        String content;
    }

    /** A contact of an uploaded address book; one that is no member can be invited. */
    static final class Contact {
        long id;
        String name = "";
        String phone = "";
        String email = "";
        boolean invited;
        boolean deleted;
    }

    static final class Referral {
        long id;
        long uid;
        long time;
        String description = "";
        String location = "";
        long leadType;
        long propertyType;
        long price;
        long priceMax;
        long bed;
        Number bath = 0L;
        long referralFee;
        long sourceControl;
        final Set<Long> favoritedBy = new LinkedHashSet<>();
        final Set<Long> hiddenBy = new HashSet<>();
    }

    /** Someone who left their details on a page the agent shared (the lead-capture page). */
    static final class Lead {
        long id;
        long registerTime;
        long lastVisit;
        long readUpTo;
        String firstName = "";
        String lastName = "";
        long type;
        long preQualify;
        List<Object> phones = new ArrayList<>();
        List<Object> emails = new ArrayList<>();
        final List<Map<String, Object>> notes = new ArrayList<>();
        final List<Map<String, Object>> behaviors = new ArrayList<>();
    }

    static final class Upload {
        String fileName;
        String contentType;
        byte[] bytes;
    }
}
