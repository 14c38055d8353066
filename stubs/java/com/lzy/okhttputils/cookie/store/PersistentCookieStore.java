// Stand-in for lzy okhttputils (com.lzy.okhttputils.cookie.store.PersistentCookieStore): an okhttp3
// CookieJar keeping each host's cookies in SharedPreferences until they expire.
package com.lzy.okhttputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences prefs = OkHttpUtils.getContext().getSharedPreferences("okhttputils_cookies", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = new LinkedHashMap<>();
        for (Cookie c : load(url)) {
            byName.put(c.name() + ";" + c.path(), c);
        }
        for (Cookie c : cookies) {
            byName.put(c.name() + ";" + c.path(), c);
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie c : byName.values()) {
            if (c.expiresAt() > System.currentTimeMillis()) {
                sb.append(c).append('\n');
            }
        }
        prefs.edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie c : load(url)) {
            if (c.matches(url)) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (String line : prefs.getString(url.host(), "").split("\n")) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) {
                list.add(c);
            }
        }
        return list;
    }
}
