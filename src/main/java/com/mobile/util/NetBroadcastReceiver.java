/*
 * Receives connectivity broadcasts, reads the current state with NetUtils and passes it to the
 * listener held in the static BaseController.evevt field, if one is set.
 */
package com.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mobile.base.BaseController;

/**
 * 网络变化广播，通知当前的控制器
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseController.evevt != null) {
            BaseController.evevt.onNetChange(NetUtils.getNetWorkState(context));
        }
    }

    public interface NetEvevt {
        /**
         * netMobile is one of the three AppMacro network constants returned by
         * NetUtils.getNetWorkState.
         */
        void onNetChange(int netMobile);
    }
}
