// Stand-in for the app's backend API server (see ApiServer): one API call as a handler sees it.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    final ApiServer server;
    final Store store;
    final Map<String, String> params;
    /** The multipart "data" file, or null. */
    final Store.Upload upload;
    final Store.Session session;

    Call(ApiServer server, Map<String, String> params, Store.Upload upload, Store.Session session) {
        this.server = server;
        this.store = server.store;
        this.params = params;
        this.upload = upload;
        this.session = session;
    }

    String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    long num(String key, long otherwise) {
        try {
            return Long.parseLong(params.get(key).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The signed-in user; a call without a live session gets the app's "session expired". */
    Store.User me() {
        Store.User user = session == null ? null : store.users.get(session.uid);
        if (user == null) {
            throw new ApiServer.ApiError(ApiServer.ERR_SESSION_EXPIRED, "Your session has expired, please log in again.");
        }
        return user;
    }

    Store.User user(long id) {
        Store.User user = store.users.get(id);
        if (user == null) {
            throw new ApiServer.ApiError(10111, "No such user");
        }
        return user;
    }

    /** The numbers of a comma-separated (or JSON array) parameter. */
    List<Long> ids(String key) {
        List<Long> ids = new ArrayList<>();
        for (String id : str(key).replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (id.matches("-?\\d+")) {
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }

    /** Page number page (from 1) of size items of all. */
    static <T> List<T> page(List<T> all, long page, long size) {
        long n = Math.max(1, size);
        int from = (int) Math.min(all.size(), Math.max(0, (page - 1) * n));
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + n)));
    }

    /** The page the call's page and size parameters ask for. */
    <T> List<T> page(List<T> all, String sizeKey, long defaultSize) {
        return page(all, num("page", 1), num(sizeKey, defaultSize));
    }
}
