/*
 * Builds the login form and turns clicks into calls on MfrmLoginViewDelegate, which
 * MfrmLoginController implements. The layout is inflated in setInflate, views are looked up in
 * initViews and click listeners are attached in addListener, and each click is routed by view id
 * in onClickListener. The login button is forwarded only after checkInfo passes. The auto-login
 * toggle keeps its own flag and reports each new value to the delegate. Tapping the page
 * background closes the soft keyboard.
 */
package com.mobile.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.T;

public class MfrmLoginView extends BaseView {

    private Button loginBtn;                                                                // 登录按钮
    private RelativeLayout loginActivityRl;                                                 // 登录页
    private EditText usernameEditTxt;                                                       // 用户名输入框
    private EditText passwordEditTxt;                                                       // 密码输入框
    private ImageView imgAutoLogin;                                                         // 自动登录小图标
    private LinearLayout llAutoLogin;                                                       // 自动登录选项
    private TextView txtConfigration;                                                       // 高级设置
    private TextView txtPublicLogin;                                                        // 公共登录
    /**
     * Public so the controller can show and hide it across its request chain.
     */
    public CircleProgressBarView circleProgressBarView;                                     // progressBar

    /**
     * Starts as false, like the controller's flag, so the two stay in step as long as every toggle
     * is reported.
     */
    private boolean isAutoLogin = false;                                                    // 是否自动登录 true:是 false:否

    public MfrmLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout directly to this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    @Override
    public void initData(Object... objects) {
    }

    @Override
    protected void initViews() {
        loginBtn = (Button) findViewById(R.id.btn_login);
        usernameEditTxt = (EditText) findViewById(R.id.edit_user_name);
        passwordEditTxt = (EditText) findViewById(R.id.edit_password);
        imgAutoLogin = (ImageView) findViewById(R.id.img_auto_login);
        llAutoLogin = (LinearLayout) findViewById(R.id.ll_auto_login);
        txtConfigration = (TextView) findViewById(R.id.txt_configuration);
        imgAutoLogin = (ImageView) findViewById(R.id.img_auto_login);
        txtPublicLogin = (TextView) findViewById(R.id.txt_public_login);
        loginActivityRl = (RelativeLayout) findViewById(R.id.activity_login);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

    }

    @Override
    protected void addListener() {
        imgAutoLogin.setOnClickListener(this);
        imgAutoLogin.setOnClickListener(this);
        llAutoLogin.setOnClickListener(this);
        txtConfigration.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        txtPublicLogin.setOnClickListener(this);
        loginActivityRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            // Any tap on the page background that is not caught by a child view closes the
            // keyboard.
            case R.id.activity_login:
                closeSoftKeyBoard();
                break;
            case R.id.btn_login:
                // Both inputs are trimmed before validation, so a password of only spaces counts
                // as empty.
                String username = usernameEditTxt.getText().toString().trim();
                String password = passwordEditTxt.getText().toString().trim();
                // The instanceof check makes a missing or foreign delegate a silent no-op; the
                // same guard is used for every forwarded click.
                if (checkInfo(username, password) && delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickLogin(username, password);
                }
                break;
            // The icon and the row around it share one handler, so tapping either flips the
            // setting.
            case R.id.img_auto_login:
            case R.id.ll_auto_login:
                // 点击自动登录
                onClickAutoLogin();
                break;
            case R.id.txt_configuration:
                // 高级设置
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickAdvancedConfiguration();
                }
                break;
            case R.id.txt_public_login:
                // 公共登录
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickPublicLogin();
                }
                break;
            default:
                break;
        }
    }

    // 关闭软键盘
    public void closeSoftKeyBoard() {
        // Both fields are handled because either one may hold focus.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(usernameEditTxt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEditTxt.getWindowToken(), 0);
    }

    private void onClickAutoLogin() {
        // Flips the flag and swaps the icon in one step, then reports the new value; two taps
        // return it to off.
        if (isAutoLogin) {
            imgAutoLogin.setImageResource(R.mipmap.auto_login_noraml);
            isAutoLogin = false;
        } else {
            imgAutoLogin.setImageResource(R.mipmap.auto_login_press);
            isAutoLogin = true;
        }
        if (delegate instanceof MfrmLoginViewDelegate) {
            ((MfrmLoginViewDelegate) delegate).onClickAutoLogin(isAutoLogin);
        }
    }

    // 检查输入信息
    private boolean checkInfo(String username, String password) {
        // The user name is checked first, so when both fields are empty only the user-name toast
        // is shown.
        if (username == null || "".equals(username)) {
            T.showShort(context, R.string.username_is_empty);
        } else if (password == null || "".equals(password)) {
            T.showShort(context, R.string.password_is_empty);
        } else {
            return true;
        }

        return false;
    }

    public void setUserNameText(String strName){
        // Null or empty names are ignored, leaving the field as it was.
        if ( strName != null && !"".equals(strName)) {
            usernameEditTxt.setText(strName);
        }
    }

    /**
     * Callbacks the host must implement; every call is made on the click that triggers it.
     */
    public interface MfrmLoginViewDelegate {
        // 点击登录
        void onClickLogin(String username, String password);

        // 点击高级设置
        void onClickAdvancedConfiguration();

        // 点击公共登录
        void onClickPublicLogin();

        // 点击自动登录
        void onClickAutoLogin(boolean isAutoLogin);
    }
}
