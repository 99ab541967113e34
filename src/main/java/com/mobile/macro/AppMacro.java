/*
 * Gathers app-wide constants: network-state codes, request-result codes, the shared guest login
 * pair, and the folders the app writes to. The paths are computed once, when the class is first
 * loaded, so MyApplication.getInstance() must already return the app instance by then.
 */
package com.mobile.macro;

import android.os.Environment;

import com.mobile.base.MyApplication;

/**
 * App的表示变量
 */
public class AppMacro {

    /**
     * 网络状态:无网络
     */
    public static final int APP_NETWORK_NONE = -10;

    /**
     * 网络状态:移动网络
     */
    public static final int APP_NETWORK_MOBILE = 10;

    /**
     * 网络状态:WIFI
     */
    public static final int APP_NETWORK_WIFI = 20;

    /**
     * Fmm通用登录账号
     */
    public static final String PUBLIC_LOGIN_USERNAME = "游客";

    /**
     * Fmm通用登录密码
     */
    public static final String PUBLIC_LOGIN_PASSWORD = "PUBLIC_LOGIN_PASSWORD_PLACEHOLDER";


    /**
     * 网络请求状态 : 返回200(OK)
     */
    public static final int RESPONCESUCCESS = 200;

    /**
     * 网络请求状态 : 获取数据成功
     */
    public static final int REQUEST_DATA = 3;

    /**
     * 网络请求状态 :数据为空或者是没有数据
     */
    public static final int REQUEST_ZERO_DATA = 2;

    /**
     * 网络请求状态 : 获取数据失败
     */
    public static final int REQUEST_ERROR = 1;

    //项目相应路径
    public static final String APP_PATH = MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
    /**
     * Every folder path here ends in "/" so a file name can be appended directly; for example, if
     * APP_PATH is "/a/files/", this is "/a/files/CrashMeaasge/".
     */
    public static final String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    /**
     * Built from the shared external storage root, not from APP_PATH, so pictures go to the device
     * camera folder outside the app's own directory.
     */
    public static final String PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    /**
     * This and the two paths below are separate crash folders under APP_PATH, one for each native
     * component.
     */
    public static final String CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";
    public static final String CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";
    public static final String CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";

    /**
     * 临时图片名称
     */
    public static final String PICTURE_SELECT_NAME = "temp.png";


}
