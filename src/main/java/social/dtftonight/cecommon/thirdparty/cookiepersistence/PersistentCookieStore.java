/*
 * Implements java.net.CookieStore with an in-memory map per host, mirrored to SharedPreferences as
 * one JSON array string per host key. The constructor rebuilds the maps from every stored string
 * and drops cookies already past their expiry. Each add or remove then rewrites only the affected
 * host's entry through save. Expiry times live in a separate identity map that every method
 * shares: isExpired reads it, and get, getCookies and removeExpired purge cookies whose time has
 * passed. All public methods are synchronized on the store.
 */
package social.dtftonight.cecommon.thirdparty.cookiepersistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieStore whose cookies survive restarts: each host's cookies are kept
 * as one JSON array in SharedPreferences.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    // host -> (name;domain;path -> cookie)
    private final Map<String, Map<String, HttpCookie>> cookies = new LinkedHashMap<>();
    // cookie -> absolute expiry in ms, or -1 for a session cookie
    private final Map<HttpCookie, Long> expiries = new IdentityHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Non-string values are skipped, so any other data in this preferences file is ignored.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, HttpCookie> hostCookies = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    long expiresAt = json.optLong("expiresAt", -1);
                    // A negative expiresAt marks a session cookie and is kept; a stored time even
                    // one millisecond before now is skipped.
                    if (expiresAt >= 0 && expiresAt <= System.currentTimeMillis()) {
                        continue;
                    }
                    HttpCookie cookie = decode(json, expiresAt);
                    hostCookies.put(cookieKey(cookie), cookie);
                    // expiries is an IdentityHashMap because HttpCookie.equals compares only name,
                    // domain and path, so two equal cookies filed under different hosts still keep
                    // separate expiries.
                    expiries.put(cookie, expiresAt);
                }
            } catch (JSONException e) {
                // A parse error drops the whole host, including cookies read before the bad
                // element; its stored string stays in preferences until that host is saved again
                // or removeAll clears it.
                Log.w(TAG, "drop unreadable cookies of " + entry.getKey(), e);
                continue;
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        // With a URI host the cookie is filed under that host; without one it goes under its
        // domain, lowercased and without a leading dot.
        String host = hostOf(uri, cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        String key = cookieKey(cookie);
        // Removing the old instance first also drops its expiry, so no expiry outlives its cookie.
        HttpCookie old = hostCookies.remove(key);
        if (old != null) {
            expiries.remove(old);
        }
        // A max-age of 0 means deletion: the old cookie is gone and nothing is put back. A
        // negative max-age stores -1 (session); otherwise, for example, max-age 3600 at time T
        // gives T + 3,600,000 ms.
        if (cookie.getMaxAge() != 0) {
            hostCookies.put(key, cookie);
            expiries.put(cookie, cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        }
        // save also discards the host map when it ends up empty, as after a deletion.
        save(host);
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        List<HttpCookie> result = new ArrayList<>();
        String uriHost = uri.getHost();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            for (HttpCookie cookie : entry.getValue().values()) {
                if (isExpired(cookie)) {
                    continue;
                }
                // A cookie matches when its stored host equals the request host, ignoring case, or
                // when its Domain attribute domain-matches the request host; a URI with no host
                // gets an empty list.
                boolean matches = uriHost != null && (uriHost.equalsIgnoreCase(entry.getKey())
                        || (cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), uriHost)));
                if (matches) {
                    result.add(cookie);
                }
            }
        }
        // Purging happens after collection, and expired cookies were already skipped above, so
        // none are returned.
        removeExpired();
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        removeExpired();
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> hostCookies : cookies.values()) {
            result.addAll(hostCookies.values());
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                // Each host becomes an http URI with path /; a host that the URI class rejects is
                // logged and left out.
                result.add(new URI("http", host, "/", null));
            } catch (URISyntaxException e) {
                Log.w(TAG, e);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        String key = cookieKey(cookie);
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            // A null URI searches every host; otherwise only the host derived as in add is
            // searched. The first match ends the search.
            if (uri != null && !entry.getKey().equalsIgnoreCase(hostOf(uri, cookie))) {
                continue;
            }
            HttpCookie removed = entry.getValue().remove(key);
            if (removed != null) {
                expiries.remove(removed);
                save(entry.getKey());
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        // Reports whether any host entry existed before clearing.
        boolean hadCookies = !cookies.isEmpty();
        cookies.clear();
        expiries.clear();
        // Clears the whole preferences file, including entries the constructor skipped as
        // non-strings or unreadable.
        prefs.edit().clear().apply();
        return hadCookies;
    }

    private boolean isExpired(HttpCookie cookie) {
        Long expiresAt = expiries.get(cookie);
        return expiresAt != null && expiresAt >= 0 && expiresAt <= System.currentTimeMillis();
    }

    private void removeExpired() {
        // Iterates over a copy because save removes a host from cookies when its map becomes
        // empty, which would break iteration over the live entry set.
        for (Map.Entry<String, Map<String, HttpCookie>> entry : new ArrayList<>(cookies.entrySet())) {
            boolean changed = false;
            Iterator<HttpCookie> it = entry.getValue().values().iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (isExpired(cookie)) {
                    it.remove();
                    expiries.remove(cookie);
                    changed = true;
                }
            }
            if (changed) {
                save(entry.getKey());
            }
        }
    }

    private void save(String host) {
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        SharedPreferences.Editor editor = prefs.edit();
        // An empty host is removed from both the map and preferences rather than stored as an
        // empty array.
        if (hostCookies == null || hostCookies.isEmpty()) {
            cookies.remove(host);
            editor.remove(host);
        } else {
            JSONArray array = new JSONArray();
            for (HttpCookie cookie : hostCookies.values()) {
                try {
                    // A cookie with no expiry entry is written as a session cookie; one that fails
                    // to encode is logged and left out of the array.
                    array.put(encode(cookie, expiries.containsKey(cookie) ? expiries.get(cookie) : -1));
                } catch (JSONException e) {
                    Log.w(TAG, e);
                }
            }
            editor.putString(host, array.toString());
        }
        // apply writes asynchronously, so the in-memory maps are up to date before the file is.
        editor.apply();
    }

    private static String hostOf(URI uri, HttpCookie cookie) {
        if (uri != null && uri.getHost() != null) {
            return uri.getHost().toLowerCase();
        }
        String domain = cookie.getDomain();
        if (domain == null) {
            return "";
        }
        // For example, domain ".Example.com" becomes "example.com"; a cookie with neither a URI
        // host nor a domain is filed under the empty host.
        return (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase();
    }

    private static String cookieKey(HttpCookie cookie) {
        // A null domain or path shows up as the text null in the key, which stays the same between
        // add and remove.
        return cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
    }

    private static JSONObject encode(HttpCookie cookie, long expiresAt) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", cookie.getName());
        json.put("value", cookie.getValue());
        // putOpt leaves out null attributes, which matches the has checks in decode.
        json.putOpt("domain", cookie.getDomain());
        json.putOpt("path", cookie.getPath());
        json.putOpt("comment", cookie.getComment());
        json.putOpt("commentURL", cookie.getCommentURL());
        json.putOpt("portlist", cookie.getPortlist());
        json.put("secure", cookie.getSecure());
        json.put("httpOnly", cookie.isHttpOnly());
        json.put("discard", cookie.getDiscard());
        json.put("version", cookie.getVersion());
        json.put("expiresAt", expiresAt);
        return json;
    }

    private static HttpCookie decode(JSONObject json, long expiresAt) throws JSONException {
        HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
        if (json.has("domain")) cookie.setDomain(json.getString("domain"));
        if (json.has("path")) cookie.setPath(json.getString("path"));
        if (json.has("comment")) cookie.setComment(json.getString("comment"));
        if (json.has("commentURL")) cookie.setCommentURL(json.getString("commentURL"));
        if (json.has("portlist")) cookie.setPortlist(json.getString("portlist"));
        cookie.setSecure(json.optBoolean("secure"));
        cookie.setHttpOnly(json.optBoolean("httpOnly"));
        cookie.setDiscard(json.optBoolean("discard"));
        // Cookies stored without a version are read back as version 1.
        cookie.setVersion(json.optInt("version", 1));
        // Max-age is rebuilt from the time left, in whole seconds and never negative: an expiresAt
        // 90,500 ms ahead gives 90.
        cookie.setMaxAge(expiresAt < 0 ? -1 : Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000));
        return cookie;
    }
}
