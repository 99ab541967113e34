// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

/**
 * Response cache switch. This stand-in ignores the flag: nothing is cached whether it is on
 * or off (the app turns it off).
 */
public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
