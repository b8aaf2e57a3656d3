// Stand-in for the app's backend API server (see ApiServer): what the server keeps, in memory. The
// server runs its calls one at a time, so nothing here is locked.
package server;

import java.util.ArrayList;
import java.util.HashMap;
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
    final Map<Long, Upload> uploads = new HashMap<>();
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
        String password;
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

    static final class Upload {
        String fileName;
        String contentType;
        byte[] bytes;
    }
}
