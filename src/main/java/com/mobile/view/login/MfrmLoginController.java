/*
 * Drives the login screen: MfrmLoginView reports clicks through MfrmLoginViewDelegate, and this
 * controller runs up to three chained HTTP requests through NetWorkServer, with itself as the
 * response listener. A successful LOGIN reply yields the user id, which starts GET_CMS_INFO; a
 * valid CMS reply starts GET_LOGIN_AUTH; a good authority reply stores the function-block list and
 * opens MfrmMain. The shared User field is reloaded, filled in and saved through LoginUtils at
 * each stage. The progress bar is shown when LOGIN starts and hidden on any failure or when
 * GET_LOGIN_AUTH finishes.
 */
package com.mobile.view.login;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.macro.AppURL;
import com.mobile.util.CheckInput;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.main.MfrmMain;
import com.mobile.vo.FucBlock;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmLoginController extends BaseController implements MfrmLoginView.MfrmLoginViewDelegate, OnResponseListener {

    /**
     * Values of the login reply's "ret" field that get their own toast in checkLoginResult; any
     * other non-zero value falls through to the generic login-failed message.
     */
    private static final int LOGIN_RET_USERNAME_ERROR = -11;            /** LoginRetType	ret返回值：用户账户密码错误 */
    private static final int LOGIN_RET_PASSWORD_ERROR = -12;            /** LoginRetType	ret返回值：用户账户密码错误 */

    /**
     * 用于请求的标识
     */
    private final int LOGIN = 0;
    /**
     * With LOGIN, these are the "what" codes passed to NetWorkServer.add and handed back to
     * onStart, onSucceed, onFailed and onFinish, which is how the callbacks tell the three chained
     * requests apart.
     */
    private final int GET_CMS_INFO = 1;
    private final int GET_LOGIN_AUTH = 2;
    /**
     * Mirrors the view's toggle through onClickAutoLogin and is only copied into the user record
     * in gotoLogin.
     */
    private boolean isAutoLogin = false;                                                            // true:自动登录 false:不自动登录

    /**
     * Cancel sign set on every request this screen sends, so onDestroy can cancel all of them with
     * one cancelBySign call.
     */
    private Object cancelObject = new Object();
    private MfrmLoginView mfrmLoginView;
    private User user;
    /**
     * One-shot timer that resolves a host name in the background; kept so a new lookup or
     * onDestroy can cancel a pending one.
     */
    private Timer inetAddressTimer;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_controller);

        // The view forwards its clicks to this controller through the delegate, so the delegate
        // must be set before any click can reach onClickLogin.
        mfrmLoginView = (MfrmLoginView) findViewById(R.id.activity_login_view);
        mfrmLoginView.setDelegate(this);

        // Loads the stored user only to prefill the name field; gotoLogin later reloads it through
        // getUserInfo.
        user = LoginUtils.getUserInfo(MfrmLoginController.this);
        if (user != null) {
            // These are the same name and password that onClickPublicLogin sends, so after a
            // public login the field is left empty instead of showing that account name.
            if("\u6e38\u5ba2".equals(user.getUserName()) && "PUBLIC_LOGIN_PASSWORD".equals(user.getPassword())) {
                user.setUserName("");
            }
            mfrmLoginView.setUserNameText(user.getUserName());
        }
    }

    // 获取用户信息
    private void getUserInfo() {
        // Starts from the stored record, or a blank User when none is saved, so the server
        // settings chosen on the configuration screen are used.
        user = LoginUtils.getUserInfo(this);
        if (user == null) {
            user = new User();
        }

        // A missing or empty server address falls back to the default.
        if (user.getServerIp() == null || "".equals(user.getServerIp())) {
            user.setServerIp(AppURL.DEFUALT_IP);
        }
        // A port of 0 is taken as unset and replaced by the default, and in that case no address
        // resolution is started; with a set port, a host name is resolved in the background and a
        // literal IP is used as the true IP directly.
        if (user.getServerPort() == 0) {
            user.setServerPort(AppURL.DEFUALT_PORT);
        } else {
            if (!CheckInput.CheckIP(user.getServerIp())) {
                inetAddressTimer();
            } else {
                user.setServerTrueIp(user.getServerIp());
            }
        }
        // Persists the defaults and the true IP before the login request is built.
        saveUserInfo(user);
    }

    @Override
    public void onClickAutoLogin(boolean isAutoLogin) {
        if (isAutoLogin) {
            this.isAutoLogin = true;
        } else {
            this.isAutoLogin = false;
        }
    }

    /**
     * 将域名转换为当前可用的ip
     */
    private void inetAddressTimer() {
        // Cancels any earlier lookup so only one timer writes to the user at a time.
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
        }
        // Guarantees a server address for the lookup even if no user has been loaded yet.
        if (user == null) {
            user = new User();
            user.setServerIp(AppURL.DEFUALT_IP);
            user.setServerPort(AppURL.DEFUALT_PORT);
        }
        inetAddressTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer's own thread, so the blocking DNS lookup stays off the UI
                    // thread; the result is written into the shared user object.
                    String strIP = InetAddress.getByName(user.getServerIp()).getHostAddress();
                    user.setServerTrueIp(strIP);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        };
        // A delay of 0 with no period runs the task once, as soon as the timer thread starts.
        inetAddressTimer.schedule(timerTask, 0);
    }

    @Override
    public void onClickLogin(String username, String password) {
        // The view already blocks empty fields with a toast; this check returns silently.
        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            L.e("username == null || password == null");
            return;
        }

        int userNameLength = 0;
        try {
            // The limit counts UTF-8 bytes, not characters: 50 ASCII letters pass, but 17
            // characters of three bytes each make 51 bytes and are rejected. UTF-8 is always
            // supported in Java, so the catch is not expected to run.
            userNameLength = username.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (userNameLength > 50) {
            T.showLong(this, R.string.username_is_error);
        } else {
            gotoLogin(username, password);
        }
    }

    // 请求登录
    private void gotoLogin(String username, String password) {
        // Replaces the user field with a fresh copy from storage, so the new name, password and
        // auto-login flag are set on the record that later stages save.
        getUserInfo();
        user.setUserName(username);
        user.setPassword(password);
        if (isAutoLogin) {
            user.setAutoLogin(true);
        } else {
            user.setAutoLogin(false);
        }
        if (user == null) {
            L.e("user == null");
            return;
        }
        // The URL is built from the configured server address and port, not from the resolved true
        // IP.
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/LogIn.jsp";
        NetWorkServer netWork = NetWorkServer.getInstance();

        Request<String> request = new StringRequest(loginURL);
        // Tagged with the shared sign so onDestroy can cancel it.
        request.setCancelSign(cancelObject);
        request.add("UserMac", "userMac");
        request.add("UserName", username);
        request.add("Password", password);
        request.add("CurrentUserId", "admin");
        request.add("LoginType", "0");
        request.add("AppType", "0");
        request.add("IsActiveUser", "1");
        request.add("sysType", "sysType");
        request.add("Computer_Name", "computerName");
        // Replies come back asynchronously to onStart, onSucceed, onFailed and onFinish with what
        // == LOGIN.
        netWork.add(LOGIN, request, this);
    }

    /**
     * 获取主功能块权限
     */
    private void getMainFucAuthority(String userId) {
        // Called from checkCMSInfo with the id stored by checkLoginResult; an empty id ends the
        // chain here.
        if (userId == null || "".equals(userId)) {
            L.e("userId == null");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/authGroup/getMenuAuthByUserId";
        NetWorkServer netWork = NetWorkServer.getInstance();

        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("userId", userId);
        // The reply goes to checkMainFucAuthority, and onFinish hides the progress bar for this
        // request.
        netWork.add(GET_LOGIN_AUTH, request, this);
    }

    // 获取cms信息
    private void getCMSInfo(String CurrentuserId) {
        // Receives the "content" value of a successful login reply, which is also stored as the
        // user id.
        if (CurrentuserId == null || "".equals(CurrentuserId)) {
            L.e("userId == null");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp";
        NetWorkServer netWork = NetWorkServer.getInstance();

        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("CurrentUserId", CurrentuserId);
        // The reply goes to checkCMSInfo, which decides whether the authority request follows.
        netWork.add(GET_CMS_INFO, request, this);

    }

    @Override
    public void onClickAdvancedConfiguration() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmLoginConfigController.class);
        startActivity(intent);
    }

    @Override
    public void onClickPublicLogin() {
        // A fixed account lets the user log in without typing; it goes through the same chain as a
        // normal login.
        String username = "\u6e38\u5ba2";
        String password = "PUBLIC_LOGIN_PASSWORD";

        gotoLogin(username, password);
    }

    @Override
    public void onStart(int what) {
        switch (what){
            case LOGIN:
                // The bar is shown only when LOGIN starts and stays up through the CMS and
                // authority requests until a failure or the authority request finishes.
                mfrmLoginView.circleProgressBarView.showProgressBar();
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Only the expected HTTP status is parsed; any other code ends the chain with a
        // login-failed toast.
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
            switch (what){
                case LOGIN:
                    String result = (String) response.get();
                    checkLoginResult(result);
                    break;
                case GET_LOGIN_AUTH:
                    result = (String) response.get();
                    checkMainFucAuthority(result);
                    break;
                case GET_CMS_INFO:
                    result = (String) response.get();
                    checkCMSInfo(result);
                    break;
            }
        } else {
            mfrmLoginView.circleProgressBarView.hideProgressBar();
            T.showShort(MfrmLoginController.this, R.string.login_failed);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Every failed request hides the bar; a network, unknown-host or timeout error gets its
        // own message, and other errors get a message only for LOGIN and GET_LOGIN_AUTH.
        mfrmLoginView.circleProgressBarView.hideProgressBar();
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else {
            if (what == LOGIN) {
                T.showShort(this, R.string.login_failed);
            } else if (what == GET_LOGIN_AUTH) {
                T.showShort(this, R.string.get_fuc_authority_failed);
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Only GET_LOGIN_AUTH hides the bar here, because it is the last request of the chain; for
        // LOGIN and GET_CMS_INFO the bar stays up while the next request runs, and failure paths
        // hide it themselves.
        switch (what){
            case LOGIN:

                break;
            case GET_LOGIN_AUTH:
                mfrmLoginView.circleProgressBarView.hideProgressBar();
                break;
            case GET_CMS_INFO:

                break;
        }
    }

    // 检查cms信息的返回
    private void checkCMSInfo(String result) {
        // An empty body ends the chain, and the bar is hidden because no further request will run.
        if (result == null || "".equals(result)) {

            L.e("result == null");
            mfrmLoginView.circleProgressBarView.hideProgressBar();
            T.showShort(MfrmLoginController.this, getString(R.string.login_failed));
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            // saveCMSInfo returns 0 only after storing both fields; only then is the authority
            // request sent.
            if (saveCMSInfo(jsonResult) == 0) {
                getMainFucAuthority(user.getUserID());
            } else {
                mfrmLoginView.circleProgressBarView.hideProgressBar();
                T.showShort(MfrmLoginController.this, getString(R.string.login_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mfrmLoginView.circleProgressBarView.hideProgressBar();
            T.showShort(MfrmLoginController.this, getString(R.string.login_failed));
        }
    }

    // 保存cms信息
    private int saveCMSInfo(JSONObject result) {
        if (result == null
                || "".equals(result)) {
            L.e("result == null");
            return -1;
        }

        try {
            // Both "id" and "port" are required; if either is missing, -1 is returned before
            // anything is saved.
            if (!result.has("id")) {
                return -1;
            }
            user.setStrCmsId(result.getString("id"));

            if (!result.has("port")) {
                return -1;
            }
            user.setCmsPort(result.getInt("port"));
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        // Saving here means the CMS id and port persist even if the authority request later fails.
        LoginUtils.saveUserInfo(MfrmLoginController.this, user);
        return 0;
    }

    // 检查主功能块权限的返回
    private void checkMainFucAuthority(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing or empty "ret" ends the chain silently; the bar is still hidden in
            // onFinish.
            if (jsonResult.has("ret")) {
                if (jsonResult.getString("ret") == null
                        || "".equals(jsonResult.getString("ret"))) {
                    return;
                }
                int ret = Integer.parseInt(jsonResult.getString("ret"));
                if (ret == 0) {
                    // ret 0 means the reply carries the function list in "content"; any other
                    // value only shows a toast.
                    saveMainFuAuthorityInfo(jsonResult);
                } else {
                    T.showShort(MfrmLoginController.this, R.string.get_fuc_authority_failed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 保存主功能块权限信息
    private void saveMainFuAuthorityInfo(JSONObject result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        }
        // The function list is read from "content"; without it the user stays on the login screen.
        if (!result.has("content")) {
            L.e("!result.has(content)");
            return;
        }

        try {
            JSONArray jsonArray = result.getJSONArray("content");
            if (jsonArray == null || "".equals(jsonArray)) {
                L.e("jsonArray == null");
                return;
            }
            List<FucBlock> listFuc = new ArrayList<>();
            // Each array entry becomes one FucBlock that holds only its id string; for example
            // ["a","b"] gives two blocks.
            for (int i = 0; i < jsonArray.length(); i++) {
                FucBlock fucBlock = new FucBlock();
                fucBlock.setFucBlockId(jsonArray.getString(i));
                listFuc.add(fucBlock);
            }
            if (user == null) {
                L.e("user == null");
                return;
            }
            // The authority list is saved before leaving, so the main screen can read it from
            // storage.
            user.setAuthority(listFuc);
            saveUserInfo(user);
            gotoMainView();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 跳入主界面
    private void gotoMainView() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmMain.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MfrmMain does not
        // return here.
        finish();
    }

    // 检查登陆的返回
    private void checkLoginResult(String result) {
        // Empty replies, a missing or empty "ret", and every non-zero "ret" hide the bar, because
        // no further request follows.
        if (result == null
                || "".equals(result)) {
            L.e("result == null");
            T.showShort(this, R.string.login_failed);
            mfrmLoginView.circleProgressBarView.hideProgressBar();
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            if (jsonResult.has("ret")) {
                if (jsonResult.getString("ret") == null
                        || "".equals(jsonResult.getString("ret"))) {
                    T.showShort(this, R.string.login_failed);
                    mfrmLoginView.circleProgressBarView.hideProgressBar();
                    return;
                }
                // "ret" arrives as a string and is parsed as an int: "0" is success, "-11" and
                // "-12" map to the two constants above.
                int ret = Integer.parseInt(jsonResult.getString("ret"));
                if (ret == 0) {
                    // Session fields are stored only when present; absent ones keep their earlier
                    // values.
                    if (jsonResult.has("platformId")) {
                        user.setStrPlatformId(jsonResult.getString("platformId"));
                    }
                    if (jsonResult.has("uuid")) {
                        user.setStrSessionUuid(jsonResult.getString("uuid"));
                    }
                    if (jsonResult.has("ip")) {
                        user.setStrSessionIp(jsonResult.getString("ip"));
                    }
                    if (jsonResult.has("loginDate")) {
                        user.setStrLoginDate(jsonResult.getString("loginDate"));
                    }
                    if (jsonResult.has("time")) {
                        user.setStrLiveTime(jsonResult.getString("time"));
                    }
                    // "content" holds the user id; without it the chain cannot continue, so the
                    // login is reported as failed.
                    if (jsonResult.has("content")) {
                        user.setUserID(jsonResult.getString("content"));

                        // 获取登陆用户cms信息
                        getCMSInfo(jsonResult.getString("content"));
                    } else {
                        T.showShort(this, R.string.login_failed);
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }

                } else if (ret == LOGIN_RET_USERNAME_ERROR) {
                    T.showShort(this, R.string.username_is_error);
                    mfrmLoginView.circleProgressBarView.hideProgressBar();
                } else if (ret == LOGIN_RET_PASSWORD_ERROR) {
                    T.showShort(this, R.string.password_is_error);
                    mfrmLoginView.circleProgressBarView.hideProgressBar();
                } else {
                    T.showShort(this, R.string.login_failed);
                    mfrmLoginView.circleProgressBarView.hideProgressBar();
                }

            } else {
                T.showShort(this, R.string.login_failed);
                mfrmLoginView.circleProgressBarView.hideProgressBar();
            }
        } catch (JSONException e) {
            // A malformed reply only hides the bar; no toast is shown.
            mfrmLoginView.circleProgressBarView.hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * 保存用户的信息
     *
     * @param user
     */
    private void saveUserInfo(User user) {
        // A null argument is replaced by a default-server record, so storage always receives a
        // User.
        if (user == null) {
            user = new User();
            user.setServerIp(AppURL.DEFUALT_IP);
            user.setServerPort(AppURL.DEFUALT_PORT);
        }
        LoginUtils.saveUserInfo(MfrmLoginController.this, user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's requests and the pending lookup so no callback or timer task
        // outlives the activity.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
        }
    }
}
