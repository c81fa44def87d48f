/*
 * An OkHttp CookieJar over one shared list: saveFromResponse stores or replaces cookies, and
 * loadForRequest returns those matching a URL while dropping expired ones. Both methods lock the
 * list, since calls on different threads can reach the jar at once.
 */
package app.print.core.network.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Holds the cookies the server sets, in memory, for the life of the process.
 */
public class CookieStore {

    private static final CookieStore INSTANCE = new CookieStore();

    private final List<Cookie> cookies = new ArrayList<>();

    public final CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> received) {
            synchronized (cookies) {
                for (Cookie cookie : received) {
                    // A cookie with the same name, domain and path replaces the stored one.
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name())
                                && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    // A cookie that has already expired, which is how a server deletes one, still
                    // removes the old match here; it is then dropped itself on the next load.
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            synchronized (cookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie cookie = it.next();
                    // Expiry is checked only here, lazily, against the current time.
                    if (cookie.expiresAt() < now) {
                        it.remove();
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            // Returns a new list on each call, so the caller never holds a view of the store.
            return result;
        }
    };

    public static CookieStore getInstance() {
        return INSTANCE;
    }
}
