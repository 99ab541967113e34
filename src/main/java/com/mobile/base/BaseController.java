/*
 * Base activity that records the network state and drives subclass setup. onCreate makes this
 * activity the static event target and reads the current network state. It then calls
 * getBundleData before onCreateFunc, so subclasses can use bundle data when building the screen.
 */
package com.mobile.base;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.macro.AppMacro;
import com.mobile.util.NetBroadcastReceiver;
import com.mobile.util.NetUtils;

/**
 * 业务控制器基类
 */

public abstract class BaseController extends Activity implements NetBroadcastReceiver.NetEvevt {

    /**
     * Holds the raw value from NetUtils; isNetConnect reads it as connected only for
     * APP_NETWORK_MOBILE or APP_NETWORK_WIFI.
     */
    private int netMobile;
    /**
     * Static, so it holds only the most recently created controller.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        evevt = this;
        inspectNet();
        getBundleData();
        onCreateFunc(savedInstanceState);
    }

    protected abstract void getBundleData();

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    /**
     * Refreshes the state from NetUtils and reports whether that state counts as connected.
     */
    public boolean inspectNet() {
        netMobile = NetUtils.getNetWorkState(BaseController.this);
        return isNetConnect();
    }

    /**
     * Stores the pushed state, so later isNetConnect calls reflect it without querying NetUtils
     * again.
     */
    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }


    // 网络状态为移动网络或WIFI时视为已连接
    public boolean isNetConnect() {
        switch (netMobile) {
            case AppMacro.APP_NETWORK_WIFI:
                return true;

            case AppMacro.APP_NETWORK_MOBILE:
                return true;

            case AppMacro.APP_NETWORK_NONE:
                return false;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
