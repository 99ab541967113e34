// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

/**
 * Response cache switch. This stand-in only keeps the flag: nothing is cached whether it is on
 * or off (the app turns it off).
 */
public class DBCacheStore {

    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
