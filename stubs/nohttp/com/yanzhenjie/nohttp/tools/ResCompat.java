// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.tools;

import android.content.Context;
import android.os.Build;

import com.yanzhenjie.nohttp.NoHttp;

/** Resource look-ups through the context given to NoHttp.initialize. */
public final class ResCompat {

    private ResCompat() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int colorResId) {
        Context context = NoHttp.getContext();
        if (context == null) {
            throw new IllegalStateException("NoHttp.initialize(Context, Config) has not been called");
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorResId);
        }
        return context.getResources().getColor(colorResId);
    }
}
