// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

/**
 * Callbacks of a queued request, all on the main thread, in this order: onStart, then onSucceed
 * (an HTTP response arrived, whatever its status code) or onFailed (no response), then onFinish.
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
