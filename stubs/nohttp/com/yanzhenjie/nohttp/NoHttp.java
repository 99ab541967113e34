// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/** Entry point: global configuration and request queues. */
public final class NoHttp {

    private static final int DEFAULT_THREADS = 3;

    private static volatile Context sContext;
    private static volatile Config sConfig;

    private NoHttp() {
    }

    /** Keeps the application context and the configuration (timeouts apply to every request). */
    public static void initialize(Context context, Config config) {
        Context app = context == null ? null : context.getApplicationContext();
        sContext = app != null ? app : context;
        sConfig = config != null ? config : new Config();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }

    /** The configuration given to initialize, or the defaults before it. */
    public static Config getConfig() {
        Config config = sConfig;
        if (config == null) {
            config = new Config();
            sConfig = config;
        }
        return config;
    }

    /** A new queue that runs requests on a few worker threads and calls back on the main thread. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(DEFAULT_THREADS);
    }

    /** Global settings. Every setter returns this Config. */
    public static class Config {

        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private URLConnectionNetworkExecutor networkExecutor;

        public Config() {
        }

        /** Connect timeout in milliseconds. */
        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Read timeout in milliseconds. */
        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** Ignored; this stand-in caches nothing (the app disables the cache). */
        public Config setCacheStore(DBCacheStore store) {
            return this;
        }

        /** Ignored; this stand-in keeps no cookies (the app disables the cookie store). */
        public Config setCookieStore(DBCookieStore store) {
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public URLConnectionNetworkExecutor getNetworkExecutor() {
            if (networkExecutor == null) {
                networkExecutor = new URLConnectionNetworkExecutor();
            }
            return networkExecutor;
        }
    }
}
