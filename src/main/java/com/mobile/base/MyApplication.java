/*
 * Application start-up that sets up process-wide services once, in this order: crash handling,
 * storage directories, the NoHttp client, the image loader, location and the map SDK, the business
 * controller, and a connectivity receiver. instance is assigned first, so getInstance returns it
 * for code run during these steps.
 */
package com.mobile.base;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.mobile.R;
import com.mobile.macro.AppMacro;
import com.mobile.util.BaidDuLocation;
import com.mobile.util.CrashHandler;
import com.mobile.util.NetBroadcastReceiver;
import com.mobile.wiget.business.BusinessController;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.io.File;

public class MyApplication extends Application {
    private String dbPath = null;
    /**
     * Null until onCreate runs, and getInstance returns this field.
     */
    private static MyApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        //创建本地异常日志处理器
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Set up before the remaining steps, so it is in place while they run.
        crashHandler.init(getApplicationContext());

        //初始化崩溃记录
        initCrash();

        //创建存储目录
        if (!filePathInit()) {
            // A failed directory setup is only logged, and start-up continues.
            Log.e("CrashHandler", "!FilePathInit()");
        }

        //初始化nohttp
        initNoHttp();

        //初始化image loader
        initImageLoder();

        //初始化地图
        BaidDuLocation.initContext(this);
        // BaidDuLocation receives this Application before the map SDK is initialized.
        SDKInitializer.initialize(getApplicationContext());

        // Runs after location and the map SDK are set up. The receiver registered next is bound to
        // the Application, so it gets CONNECTIVITY_ACTION broadcasts for the whole process.
        BusinessController.getInstance().ptInitEx();

        //监听网络变化
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 初始化崩溃记录
     */
    private void initCrash() {
        CrashHandler.getInstance().init(this);
    }

    /**
     * 创建软件所需要的所有路径
     */
    private boolean  filePathInit() {
        // Returns false only when an exception is thrown, since the results of exists and mkdir
        // are not inspected.
        try {
            File root = new File(AppMacro.APP_PATH);
            if (!root.exists()) {
                // mkdir creates only the last path element, so each directory is created only if
                // its parent already exists.
                root.mkdir();
            }

            File ybftsbExceptionPath = new File(AppMacro.CRASH_MESSAGE_PATH);
            if (!ybftsbExceptionPath.exists()) {
                ybftsbExceptionPath.mkdir();
            }

            File picturePath = new File(AppMacro.PICTURE_PATH);
            if (!picturePath.exists()) {
                picturePath.mkdir();
            }

            File businessPath = new File(AppMacro.CRASH_MESSAGE_BUSSINESS_PATH);
            if (!businessPath.exists()) {
                businessPath.mkdir();
            }

            File swDecodePath = new File(AppMacro.CRASH_MESSAGE_SWDECODE_PATH);
            if (!swDecodePath.exists()) {
                swDecodePath.mkdir();
            }

            File hwDecodePath = new File(AppMacro.CRASH_MESSAGE_HWDECODE_PATH);
            if (!hwDecodePath.exists()) {
                hwDecodePath.mkdir();
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 初始化ImageLoder
     */
    private void initImageLoder() {
        DisplayImageOptions options;
        ImageLoaderConfiguration config;
        // A stub image shows while loading, and the news image shows when the URI is empty or
        // loading fails. Results are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default)
                .showImageForEmptyUri(R.mipmap.img_news)
                .showImageOnFail(R.mipmap.img_news)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Threads run at priority 3, below Thread.NORM_PRIORITY of 5. The memory cache keeps one
        // decoded size per URI, and disk files are named by the MD5 of the URI. LIFO loads the
        // most recently queued image first.
        config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化Nohttp
     */
    private void initNoHttp() {
        Logger.setDebug(true); // 开启NoHttp调试模式。
        Logger.setTag("NoHttpSample"); // 设置NoHttp打印Log的TAG。

        // Requests go through HttpURLConnection via URLConnectionNetworkExecutor. 20 * 1000 ms
        // gives 20-second connect and read timeouts.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(20 * 1000) // 设置全局连接超时时间，单位毫秒。
                .setReadTimeout(20 * 1000) // 设置全局服务器响应超时时间，单位毫秒。
                .setCacheStore( // 数据库缓存，已关闭
                        new DBCacheStore(this).setEnable(false)
                )
                .setCookieStore( // Cookie持久化到数据库，已关闭
                        new DBCookieStore(this).setEnable(false)
                )
                .setNetworkExecutor(new URLConnectionNetworkExecutor())
        );

    }
}
