/*
 * Holds one NoHttp RequestQueue for the whole app behind a lazily created singleton. Controllers
 * add string requests with a listener and later cancel them by the same sign object they set on
 * the request.
 */
package com.mobile.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 网络请求队列（全应用共用一个）
 */
public class NetWorkServer {

    private static NetWorkServer instance;
    private RequestQueue queue;

    private NetWorkServer() {
        queue = NoHttp.newRequestQueue();
    }

    /**
     * Being synchronized means two threads asking at once still create only one queue.
     */
    public static synchronized NetWorkServer getInstance() {
        if (instance == null) {
            instance = new NetWorkServer();
        }
        return instance;
    }

    /**
     * 加入请求，回调在主线程：onStart、onSucceed 或 onFailed、onFinish
     */
    public void add(int what, Request<String> request, OnResponseListener listener) {
        queue.add(what, request, listener);
    }

    /**
     * 取消带有这个标记的所有请求
     */
    public void cancelBySign(Object sign) {
        queue.cancelBySign(sign);
    }
}
