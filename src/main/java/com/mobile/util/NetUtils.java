/*
 * Reduces the active network to none, Wi-Fi or mobile.
 */
package com.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.macro.AppMacro;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * @return AppMacro.APP_NETWORK_NONE、APP_NETWORK_MOBILE 或 APP_NETWORK_WIFI
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as none.
        if (info == null || !info.isConnected()) {
            return AppMacro.APP_NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return AppMacro.APP_NETWORK_WIFI;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // mobile.
        return AppMacro.APP_NETWORK_MOBILE;
    }
}
