/*
 * An OkHttp CookieJar that keeps cookies in one list guarded by this object's lock.
 * saveFromResponse replaces any stored cookie with the same name, domain and path, so a cookie the
 * server sends again is updated, not duplicated. loadForRequest prunes expired cookies as it scans
 * and returns those OkHttp's Cookie.matches accepts for the URL.
 */
package com.meltavex.chimesns.android.framework.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets for as long as the process runs, and sends back those that
 * match each request; clear() forgets them all (logout).
 */
public class MemoryCookieStore implements CookieJar {

    private final List<Cookie> cookies = new ArrayList<Cookie>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Name, domain and path together identify a cookie; two cookies with the same name
                // on different paths are both kept.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // Added even when already expired. The old value is then gone, and the next
            // loadForRequest drops the new one, which is how a server deletes a cookie.
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are pruned only here, so the list shrinks only when requests load
            // cookies.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        // A new list on each call, so the caller can hold it while the store keeps changing.
        return result;
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
