/*
 * Shows the welcome screen and, 1.5 seconds later, chooses between the login screen and a two-step
 * automatic login. If the launching Intent carries a username, password, address and port, they
 * are first saved as an auto-login user. When the timer fires, it posts a message to a Handler, so
 * getUserInfo runs on the Handler's thread rather than the Timer's. The login request (tag 0) and
 * the menu-authority request (tag 1) share one cancel sign and are routed by tag in onSucceed.
 * Success saves the user and opens the main screen; any failure opens the login screen.
 */
package com.mobile.view.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.login.MfrmLoginController;
import com.mobile.view.main.MfrmMain;
import com.mobile.vo.FucBlock;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页：延时后自动登录或跳转到登录页
 */
public class MfrmWelcomController extends BaseController implements OnResponseListener {
    /**
     * Created in onCreateFunc, so it delivers messages on that thread's Looper; the intent data is
     * therefore saved before getUserInfo can run.
     */
    private MyHandler myHandler;
    private Timer timer;
    private MyTimerTask task;
    /**
     * Message code shared by the timer task and the handler; the handler ignores any other code.
     */
    private int WHAT = 1;
    /**
     * One cancel sign per screen instance, set on both requests, so onDestroy can cancel whichever
     * is still pending with a single call.
     */
    private Object cancelObject;
    /**
     * Loaded from LoginUtils, then filled with session fields and the authority list as the
     * replies arrive, and saved again before the main screen opens.
     */
    private User user;

    public MfrmWelcomController() {
        cancelObject = new Object();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welome_controller);

        myHandler = new MyHandler();
        timer = new Timer();
        task = new MyTimerTask();
        // Fires once after 1500 ms; nothing reschedules it.
        timer.schedule(task, 1500);
        Intent intent = getIntent();
        if (null != intent) {
            String username = intent.getStringExtra("username");
            String password = intent.getStringExtra("password");
            String address = intent.getStringExtra("address");
            // -1 means the port extra is missing; together with the null or empty string checks
            // below, any missing value leaves the stored user unchanged.
            int port = intent.getIntExtra("port", -1);

            if (null != username && username.length() != 0
                    && null != password && password.length() != 0
                    && null != address && address.length() != 0 && port != -1) {

                // Starts from the stored user so its other fields survive; a new User is made only
                // when nothing is stored.
                user = LoginUtils.getUserInfo(this);
                if (null == user) {
                    user = new User();
                }
                user.setServerIp(address);
                user.setServerPort(port);
                user.setUserName(username);
                user.setPassword(password);
                // Makes getUserInfo take the auto-login path when the timer fires.
                user.setAutoLogin(true);
                LoginUtils.saveUserInfo(this, user);
            }
        }
    }

    /**
     * Goes to the login screen when no user is stored or auto-login is off; otherwise it starts
     * the login request.
     */
    private void getUserInfo() {

        user = LoginUtils.getUserInfo(this);
        if (null == user) {
            gotoLoginView();
        } else {
            if (user.isAutoLogin()) {
                gotoAutoLogin(user);
            } else {
                gotoLoginView();
            }
        }
    }

    private void getMainFucAuthority(String userID) {
        String loginURL = "http://"
                + user.getServerIp()
                + ":"
                + user.getServerPort()
                + "/NetVideo/rest/authGroup/getMenuAuthByUserId";

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("userId",userID);
        netWork.add(1, request, this);
    }

    /**
     * A null user does nothing and navigates nowhere. An empty username goes to the login screen
     * without any request.
     */
    private void gotoAutoLogin(User user) {
        if (null != user) {
            String username = user.getUserName();
            if (null == username || "".equals(username)) {
                gotoLoginView();
                return;
            }

            String loginURL = "http://"
                    + user.getServerIp()
                    + ":"
                    + user.getServerPort()
                    + "/NetVideo/apps/WebService/LogIn.jsp";

            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(loginURL);
            request.setCancelSign(cancelObject);
            // Only UserName and Password come from the user; the other parameters are fixed
            // literals.
            request.add("UserMac", "userMac");
            request.add("UserName", username);
            request.add("Password", user.getPassword());
            request.add("CurrentUserId", "admin");
            request.add("LoginType", "0");
            request.add("AppType", "0");
            request.add("IsActiveUser", "1");
            request.add("sysType", "sysType");
            request.add("Computer_Name", "computerName");
            // Tag 0 routes the reply to checkLoginResult.
            netWork.add(0, request, this);
        }
    }

    /**
     * finish() removes the welcome screen, so going back from the next screen does not return
     * here.
     */
    private void gotoLoginView() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmLoginController.class);
        startActivity(intent);
        finish();
    }

    public void gotoMainView() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmMain.class);
        startActivity(intent);
        finish();
    }

    /**
     * Needs a non-empty "ret" equal to 0. Other values, a missing ret or bad JSON open the login
     * screen. On success, each optional key that is present is copied into the user. For example,
     * {"ret":"0","content":"42"} sets userID to "42" and requests authority for userId 42. If
     * "content" is absent, the previously stored userID is used.
     */
    private void checkLoginResult(String result) {
        if (null == result || "".equals(result)) {
            L.e("result == null");
            gotoLoginView();
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret") && null != jsonResult.getString("ret")
                        && !"".equals(jsonResult.getString("ret"))) {
                    int ret = Integer.parseInt(jsonResult.getString("ret"));
                    if (ret == 0) {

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
                        if (jsonResult.has("content")) {
                            user.setUserID(jsonResult.getString("content"));
                        }
                        getMainFucAuthority(user.getUserID());
                    } else {
                        gotoLoginView();
                    }
                } else {
                    gotoLoginView();
                }
            } catch (JSONException e) {
                gotoLoginView();
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the "content" array into FucBlocks in array order, each holding only an id. For
     * example, ["a","b"] gives two blocks with ids "a" and "b". An empty array still saves an
     * empty list and opens the main screen. A null result or a null user only logs and navigates
     * nowhere.
     */
    private void saveMainFuAuthorityInfo(JSONObject result) {
        if (null == result || "".equals(result)) {
            L.e("result == null");
        } else {

            if (!result.has("content")) {
                L.e("!result.has(content)");
                gotoLoginView();
            } else {
                try {
                    JSONArray jsonArray = result.getJSONArray("content");
                    if (null == jsonArray || "".equals(jsonArray)) {
                        L.e("jsonArray == null");
                    } else {
                        List<FucBlock> listFuc = new ArrayList<FucBlock>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FucBlock fucBlock = new FucBlock();
                            fucBlock.setFucBlockId(jsonArray.getString(i));
                            listFuc.add(fucBlock);
                        }
                        if (null == user) {
                            L.e("user == null");
                        } else {
                            user.setAuthority(listFuc);
                            saveUserInfo();
                            gotoMainView();
                        }
                    }
                } catch (JSONException e) {
                    gotoLoginView();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Persists the whole user, including the session fields and authority list set earlier in this
     * flow.
     */
    private void saveUserInfo() {
        LoginUtils.saveUserInfo(this, user);
    }

    /**
     * A non-zero ret shows a toast before the login screen opens; a missing ret opens it silently.
     */
    private void checkMainFucAuthority(String result) {
        if (null == result || "".equals(result)) {
            L.e("result == null");
            gotoLoginView();
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret") && null != jsonResult.getString("ret")
                        && !"".equals(jsonResult.getString("ret"))) {
                    int ret = Integer.parseInt(jsonResult.getString("ret"));
                    if (ret == 0) {
                        saveMainFuAuthorityInfo(jsonResult);
                    }else{
                        T.showShort(this, R.string.get_fuc_authority_failed);
                        gotoLoginView();
                    }
                } else {
                    gotoLoginView();
                }
            } catch (JSONException e) {
                gotoLoginView();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart(int what) {

    }

    /**
     * Any HTTP code other than AppMacro.RESPONCESUCCESS opens the login screen. A success with a
     * tag other than 0 or 1 does nothing.
     */
    @Override
    public void onSucceed(int what, Response response) {
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
            if (what == 0) {
                String result = (String) response.get();
                checkLoginResult(result);
            } else if (what == 1) {
                String result = (String) response.get();
                checkMainFucAuthority(result);
            }
        } else {
            gotoLoginView();
        }
    }

    /**
     * Either request failing sends the user to the login screen.
     */
    @Override
    public void onFailed(int what, Response response) {
        gotoLoginView();
    }

    @Override
    public void onFinish(int what) {

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                getUserInfo();
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves navigation to
     * the handler.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(WHAT);
        }
    }

    /**
     * Cancels both requests so their callbacks cannot navigate from a destroyed screen, and
     * cancels the timer in case it has not fired yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //设定标签为这个的请求会被取消。
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        timer.cancel();
    }
}
