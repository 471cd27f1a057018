/*
 * Manages WebView cookies for the app's web domain: clearing every cookie, setting an encoded
 * session token, marking the client as the app, and expiring each cookie visible for a URL.
 * setCookieToken and setCookieIsApp create the sync manager, write the cookie, then persist it
 * with flush on API 21 and above or a sync call below that. Every method catches its own errors
 * and logs or prints them, so callers get no signal of failure.
 */
package cn.fendedex.assistant.util;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.util.codec.XDES;
import cn.fendedex.assistant.util.log.Logger;

import java.util.Date;

public class CookieUtil {
    /**
     * Removes all cookies from the WebView store. API 21 and above use the asynchronous removal
     * with no callback, and older versions use the synchronous call.
     */
    public static void clearCookie() {
        try {
            CookieSyncManager.createInstance(FendedexApp.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
        } catch (Exception e) {
            Logger.error("CookieUtil", "emptyCookie", e.getMessage());
        }
    }

    public static void setCookieToken(String token) {
        try {
            String userAgent;
            String sessionKey = "YOUR_XDES_KEY";
            if (Build.VERSION.SDK_INT >= 17) {
                userAgent = FendedexApp.getWebUserAgent();
            } else {
                userAgent = null;
            }
            // The token is encoded with XDES, keyed by the web user agent when one is returned on
            // API 17 and above, and by the fixed session key otherwise. The result is stored in
            // quotes in the user_sid cookie.
            String cookieValue = XDES.encode(token, userAgent != null ? userAgent : sessionKey);
            CookieSyncManager.createInstance(FendedexApp.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".shop.example", "user_sid=\"" + cookieValue + "\";");
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCookieIsApp() {
        try {
            CookieSyncManager.createInstance(FendedexApp.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".shop.example", "_isApp=1");
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expires each cookie currently returned for the URL by writing its name with an empty value
     * and an Expires time of now. For example, "a=1; b=2" leads to the writes "a=; Expires=…" and
     * "b=; Expires=…". Nothing is written when the URL has no cookies.
     */
    public static void deleteCookiesForDomain(String url) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                String cookiestring = cookieManager.getCookie(url);
                if (cookiestring != null) {
                    String[] cookies = cookiestring.split(";");
                    int index = 0;
                    int count = cookies.length;
                    while (index < count) {
                        String cookie = cookies[index];
                        // Keeps only the trimmed text before the first '=', so a value that itself
                        // contains '=' does not change the name.
                        String cookiename = cookie.trim().split("=")[0].trim();
                        String cookieValue = cookiename + "=; Expires=" + new Date().toGMTString();
                        Logger.info("CookieUtil", "cookie", cookieValue);
                        cookieManager.setCookie(url, cookieValue);
                        index = index + 1;
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        cookieManager.flush();
                    } else {
                        CookieSyncManager.getInstance().sync();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
