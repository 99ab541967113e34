// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

/**
 * Cookie store switch. This stand-in ignores the flag: no cookies are stored or sent whether
 * it is on or off (the app turns it off).
 */
public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
