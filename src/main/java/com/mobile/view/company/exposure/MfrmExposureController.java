/*
 * Fetches this page's web address from the logged-in user's server and shows that page in the
 * view's WebView, with a watchdog timer that stops a slow load. onCreateFunc wires the view and
 * calls getUrl. getUrl posts a NoHttp request whose callbacks (onStart, onSucceed, onFailed,
 * onFinish) drive the spinner and the no-data text. On success, checkExposureResult loads the
 * returned address and installs MyWebViewClient; its page events start and stop a Timer, whose
 * task messages mHandler on the main thread to abort a load still under 100% progress. onNetChange
 * retries the fetch while no address is held, and onDestroy cancels the request and timer and
 * blocks further retries.
 */
package com.mobile.view.company.exposure;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 已公开的黑榜曝光资料页面
 */

public class MfrmExposureController extends BaseController implements MfrmExposuresView.MfrmExposureViewDelegate, OnResponseListener {

    /**
     * Message id the timer task sends to mHandler; handleMessage reacts only to this value.
     */
    private static final int STOP_REQUEST_WEBVIEW = 0x00;
    /**
     * Compared against onReceivedError's errorCode; -2 is the WebViewClient.ERROR_HOST_LOOKUP
     * value, reported when the host name cannot be resolved.
     */
    private static final int NETWORK_DISCONNECT = -2;
    MfrmExposuresView exposuresView;
    /**
     * Milliseconds from onPageStarted until the watchdog fires; 20000 means 20 seconds.
     */
    private long timeout = 20000;
    private Handler mHandler;
    /**
     * Created in startTimer and cancelled and nulled in stopTimer and onDestroy, so at most one
     * watchdog is pending.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Cancel sign attached to the request, so onDestroy can cancel it through
     * NetWorkServer.cancelBySign.
     */
    private Object cancelObject = new Object();
    // 黑榜曝光资料url
    private String url = "";
    /**
     * Set to true only in onDestroy; while false, onNetChange may refetch the address.
     */
    private boolean firstAct = false;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view must be bound before getUrl, because getUrl calls exposuresView.setNoDataView.
        setContentView(R.layout.activity_exposure_controller);
        exposuresView = (MfrmExposuresView) findViewById(R.id.activity_exposure_view);
        exposuresView.setDelegate(this);
        // 获取黑榜曝光资料的网址默认格式
        getUrl();

        // Created on the thread running onCreateFunc, so handleMessage runs there even though the
        // Timer thread sends the message.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == STOP_REQUEST_WEBVIEW) {
                    // A page that has already reached 100% progress is left alone; only an
                    // unfinished load is stopped.
                    if (exposuresView.exposureWebView.getProgress() < 100) {
                        stopTimer();
                        mHandler.post(runnable);
                    }
                }
            }
        };
    }

    /**
     * Timeout action: stops the WebView load, shows the timeout message and hides the spinner.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exposuresView.exposureWebView.stopLoading();
            T.showShort(MfrmExposureController.this,R.string.request_timeout_error);
            exposuresView.circleProgressBarView.hideProgressBar();
        }
    };

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Refetches only while the activity is alive, the new network is mobile or Wi-Fi, and no
        // address has been stored yet.
        if (!firstAct) {
            if (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI) {
                if (url == null || ("").equals(url)) {
                    getUrl();
                }
            }
        }
    }

    /**
     * 获取黑榜曝光资料的默认网址
     */
    private void getUrl(){
        // Without a saved user there is no server host or port, so an error is shown and no
        // request is sent.
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            L.e("user == null");
            T.showShort(this,R.string.get_data_error);
            return;
        }

        exposuresView.setNoDataView(false);
        String getSystemInfoUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/systemInfo/getSystemInfo";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getSystemInfoUrl);
        request.setCancelSign(cancelObject);
        request.add("systemId", "879e125b-1234-477b-9284-370156597f6e-bgtpz");
        // Queued with what = 0, and this controller receives the callbacks.
        netWork.add(0, request, this);
    }

    @Override
    public void onStart(int what) {
        // Spinner shown here is hidden again in onFinish, which runs after either onSucceed or
        // onFailed.
        exposuresView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A non-success HTTP code shows the no-data text and a generic network message instead of
        // parsing the body.
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
            String result = (String) response.get();
            checkExposureResult(result);
        } else {
            exposuresView.setNoDataView(true);
            T.showShort(this, R.string.network_error);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Each failure shows the no-data text; the exception type only selects the message, with
        // NetworkError and ConnectException sharing one.
        Exception exception = response.getException();
        exposuresView.setNoDataView(true);

        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {// 判断 网络
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {//请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {//服务器无响应
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.get_data_error);
        }
    }

    @Override
    public void onFinish(int what) {
        exposuresView.circleProgressBarView.hideProgressBar();
    }

    /**
     * 处理请求结果
     *
     * @param result
     */
    private void checkExposureResult(String result) {
        try {
            if (result != null && !("").equals(result)) {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        if (jsonResult.has("content")) {
                            JSONObject exposure = jsonResult.getJSONObject("content");
                            if (exposure != null) {
                                // optString yields "" when sParam is absent, which leaves url
                                // empty so onNetChange may try again.
                                url = exposure.optString("sParam");
                                if (url != null && !("").equals(url) && isWebUrl(url)) {
                                    exposuresView.exposureWebView.loadUrl(url);
                                    // MyWebViewClient links the page's start, finish and error
                                    // events to the watchdog timer and spinner.
                                    exposuresView.exposureWebView.setWebViewClient(new MyWebViewClient());
                                    exposuresView.exposureWebView.setWebChromeClient(new WebChromeClient());
                                } else {
                                    T.showShort(this, R.string.exposure_no_data);
                                    exposuresView.setNoDataView(true);
                                }
                            }
                        }
                    } else {
                        exposuresView.setNoDataView(true);
                        T.showShort(this, R.string.exposure_no_data);
                    }
                }
            } else {
                L.e("result == null");
                T.showShort(this, R.string.exposure_no_data);
                exposuresView.setNoDataView(true);
            }
        } catch (JSONException e) {
            // Malformed JSON hides the spinner and shows a loading-failed message without changing
            // the no-data text.
            exposuresView.circleProgressBarView.hideProgressBar();
            T.showShort(this, R.string.loading_failed);
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String value) {
        // Uri.getScheme returns null for a string without a scheme such as "host/page", and
        // equalsIgnoreCase(null) is false, so such input is rejected.
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start, redirects included, shows the spinner and restarts the 20-second
            // watchdog.
            exposuresView.circleProgressBarView.showProgressBar();
            super.onPageStarted(view, url, favicon);
            startTimer();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page cancels the watchdog, which also hides the spinner.
            stopTimer();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The watchdog is stopped before the message so the timeout toast does not follow an
            // error toast.
            stopTimer();
            if (errorCode == NETWORK_DISCONNECT) {
                T.showShort(MfrmExposureController.this, R.string.network_error);
            } else {
                T.showShort(MfrmExposureController.this, R.string.get_data_fail);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Any earlier watchdog is cancelled first, so a restart never leaves two pending tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only sends a message and leaves
                // WebView work to mHandler.
                mHandler.sendEmptyMessage(STOP_REQUEST_WEBVIEW);
            }
        };
        // One-shot schedule: the task runs once, timeout milliseconds later, unless cancelled.
        timer.schedule(timerTask, timeout);
    }

    /**
     * Besides cancelling the watchdog, hides the spinner; the null check lets this run even if the
     * progress bar was not found.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }

        if (exposuresView.circleProgressBarView == null) {
            L.e("exposuresView.circleProgressBarView == null");
        }else {
            exposuresView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cancelling so a later network change does not start a new request for a
        // finished screen.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }
}
