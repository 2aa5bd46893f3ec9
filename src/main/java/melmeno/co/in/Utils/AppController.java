/*
 * Application subclass that stores itself as a static singleton when created and owns one Volley
 * request queue, built on first use. Every request added through addToRequestQueue goes over an
 * HttpURLConnection stack that passes each URL through rewriteUrl. That lets a single system
 * property send requests aimed at ConfigApi.SITE_URL to another base. RequestTask calls the same
 * rewriteUrl, so both ways of sending requests follow the override.
 */
package melmeno.co.in.Utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is only set here, so getInstance returns null if it is called before the
        // application's onCreate has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * With the system property "melmeno.base.url" set (e.g. "http://127.0.0.1:8080/"), a URL on
     * ConfigApi.SITE_URL is sent to that base with the same path. Unset, URLs stay as written.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty("melmeno.base.url");
        if (base == null || base.isEmpty() || !url.startsWith(ConfigApi.SITE_URL)) {
            return url;
        }
        // The base replaces the whole SITE_URL prefix, so it needs the same trailing separator
        // SITE_URL ends with. Otherwise the path is joined without a slash or with two.
        return base + url.substring(ConfigApi.SITE_URL.length());
    }

    private RequestQueue getRequestQueue() {
        // The queue is built once and reused afterwards, so every request shares one queue and one
        // rewriting stack.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return AppController.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
