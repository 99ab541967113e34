// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

/**
 * Cookie store switch. This stand-in only keeps the flag: no cookies are stored or sent whether
 * it is on or off (the app turns it off).
 */
public class DBCookieStore {

    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
