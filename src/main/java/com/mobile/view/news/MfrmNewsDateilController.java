/*
 * Shows one news item's server page in a WebView, using the NewsBanner passed under "newsDetail"
 * and the logged-in user's server address. getBundleData builds startUrl, and onCreateFunc wires
 * the view and calls initWebView. The inner WebViewClient drives a 20-second watchdog: each page
 * start schedules a Timer task, and its message reaches mHandler, which stops a load whose
 * progress is still below 100. A finished page, a load error or onDestroy cancels the watchdog. A
 * load error sets loadError, so a later mobile or WiFi connection event reloads the last started
 * URL.
 */
package com.mobile.view.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.NewsBanner;
import com.mobile.vo.User;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件描述：新闻详情界面
 */

public class MfrmNewsDateilController extends BaseController implements MfrmNewsDetailView.NewsDetailViewDelegate{

    private MfrmNewsDetailView newsDetailView;
    private NewsBanner newsBanner;
    /**
     * Watchdog delay in milliseconds: 20 * 1000 = 20000, so a page still loading 20 seconds after
     * it started is stopped.
     */
    private long timeout = 20 * 1000;//20s
    /**
     * Holds at most one pending watchdog; startTimer cancels the old Timer before making a new
     * one, and stopTimer sets it to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Handler mHandler;
    private String startUrl;
    private boolean firstAct = false;
    /**
     * Set by an empty startUrl or a WebView error, and cleared only in onDestroy; while it is set,
     * a connection event reloads the page.
     */
    private boolean  loadError = false;

    /**
     * Extensions that onPageStarted compares exactly with the URL's suffix from its last '.'; a
     * match stops the load and shows a not-supported dialog.
     */
    public static final String FILE_URL_TXT = ".txt";
    public static final String FILE_URL_ZIP = ".zip";
    public static final String FILE_URL_GZ = ".gz";
    public static final String FILE_URL_BZ2 = ".bz2";
    public static final String FILE_URL_RAR = ".rar";
    public static final String FILE_URL_DOC= ".doc";
    public static final String FILE_URL_DOCX= ".docx";
    public static final String FILE_URL_XLS = ".xls";
    public static final String FILE_URL_XLSX = ".xlsx";
    public static final String FILE_URL_PPT = ".ppt";
    private static final int STOP_REQUEST_WEBVIEW = 0;
    private static final int NETWORK_DISCONNECT = -2;


    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras() ;
        if (null != bundle){
            // Read before the user check, so startUrl carries this banner's news ID; the list
            // screen stores a NewsBanner under this key.
            newsBanner = (NewsBanner) bundle.getSerializable("newsDetail") ;
            User user = LoginUtils.getUserInfo(this);
            if (user != null && user.getServerIp() != null && !"".equals(user.getServerIp())){
                // A port of 0 counts as not configured: startUrl stays null, so initWebView shows
                // the no-data text instead of loading.
                if (user.getServerPort() == 0){
                    T.showShort(this,R.string.newsList_request_fail);
                }else {
                    startUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=" + newsBanner.getNewsID();
                }
            }else {
                T.showShort(this,R.string.newsList_request_fail);
            }

        }

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail_controller);
        newsDetailView = (MfrmNewsDetailView) findViewById(R.id.news_detail_view);
        newsDetailView.setDelegate(this);
        initWebView();
        // Created on the UI thread, so messages sent from the Timer's background thread are
        // handled on the UI thread, where the WebView may be touched.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == STOP_REQUEST_WEBVIEW){
                    // Progress of 100 means the page finished in time, so a late message is
                    // ignored.
                    int newProgess = newsDetailView.mWebView.getProgress() ;
                    if (newProgess < 100 )
                    {
                        stopTimer();
                        // stopTimer has already hidden the spinner; the runnable then stops the
                        // load and shows the timeout toast.
                        mHandler.post(runnable);
                    }
                }
            }
        };

    }

    /**
     * Timeout action, run on mHandler's thread: it stops the WebView load, shows the timeout toast
     * and hides the progress bar.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            newsDetailView.mWebView.stopLoading();
            T.showShort(MfrmNewsDateilController.this, R.string.request_timeout_error);
            newsDetailView.circleProgressBarView.hideProgressBar();
        }
    } ;

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // A mobile or WiFi connection triggers a reload, but only before destruction and only
        // after a failed load.
        if (!firstAct){
            switch (netMobile) {
                case AppMacro.APP_NETWORK_MOBILE:
                case AppMacro.APP_NETWORK_WIFI:
                    if (loadError){
                        initWebView();
                    }
                    break;
            }
        }
    }

    /**
     * Loads startUrl and installs the clients. A null or empty startUrl shows the no-data text
     * instead of loading.
     */
    private void initWebView() {
        if (!(startUrl == null) && !"".equals(startUrl) ){//当startUrl不为null时加载界面
            newsDetailView.mWebView.loadUrl(startUrl);
            // The clients are installed again on each call, so a reload from onNetChange gets a
            // fresh inner WebViewClient with the same callbacks.
            newsDetailView.mWebView.setWebViewClient(new WebViewClient() );
            newsDetailView.mWebView.setWebChromeClient(new WebChromeClient());
        }else {
            loadError = true;
            newsDetailView.setNoDataView(true);
        }
    }

    /**
     * Inner client that ties page events to the watchdog and stops URLs whose extension names a
     * document or archive file.
     */
    class WebViewClient extends android.webkit.WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            newsDetailView.circleProgressBarView.showProgressBar();

            // The text from the last '.' to the end is the extension; a URL with no '.' is taken
            // whole and matches none.
            String result = url.substring(Math.max(url.lastIndexOf('.'), 0));
            // Example: a URL ending in WfrmOneNewsInfo_Test.html?newsId=7 yields ".html?newsId=7"
            // and matches nothing, while one ending in report.docx yields ".docx" and is stopped.
            if (FILE_URL_DOC.equals(result) || FILE_URL_DOCX.equals(result) || FILE_URL_XLS.equals(result)
                    || FILE_URL_XLSX.equals(result) || FILE_URL_PPT.equals(result) || FILE_URL_TXT.equals(result)
                    || FILE_URL_RAR.equals(result) || FILE_URL_ZIP.equals(result) || FILE_URL_GZ.equals(result)
                    ||FILE_URL_BZ2.equals(result)){
                view.stopLoading();
                showDialog();
            }

            // Records the latest started URL, so a reload after a connection change opens that
            // page rather than the first one.
            startUrl = url;
            super.onPageStarted(view, url, favicon);
            // Every page start, including redirects and link clicks, restarts the 20-second
            // watchdog.
            startTimer();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cancels the watchdog and hides the spinner, so a finished page is never stopped.
            stopTimer();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Lets onNetChange retry once a mobile or WiFi connection returns.
            loadError = true;
            stopTimer();
            // Code -2 only shows the network toast and leaves the no-data text as it was; any
            // other code shows the no-data text and a fetch-failure toast.
            if (errorCode == NETWORK_DISCONNECT) {
                T.showShort(MfrmNewsDateilController.this, R.string.network_error);
            }else {
                newsDetailView.setNoDataView(true);
                T.showShort(MfrmNewsDateilController.this, R.string.get_data_fail);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    /**
     * Tells the user that this file type cannot be downloaded here; OK only dismisses the dialog.
     */
    protected void showDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MfrmNewsDateilController.this);
        dialogBuilder.setMessage(R.string.web_download_not_suport);
        dialogBuilder.setTitle(R.string.user_dialog_title);
        dialogBuilder.setPositiveButton(R.string.select_ok,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Called from onPageStarted. The task only posts a message, because the Timer runs it on its
     * own background thread.
     */
    private void startTimer(){
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(STOP_REQUEST_WEBVIEW);
            }
        };
        // Cancelling the previous Timer keeps a single pending timeout when pages start in quick
        // succession.
        if (timer != null){
            timer.cancel();
        }

        timer  = new Timer();
        timer.schedule(timerTask,timeout);
    }

    /**
     * Works with no timer pending, so onPageFinished, onReceivedError and onDestroy can all call
     * it; it also hides the spinner whenever the progress bar exists.
     */
    private void stopTimer() {
        if (timer!=null){
            timer.cancel();
            timer = null;
            timerTask = null;

        }
        if(newsDetailView.circleProgressBarView == null){
            L.e("newsDetailView.circleProgressBarView == null");
        }else{
            newsDetailView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps later connection events from reloading, and stopTimer prevents a late timeout
        // message.
        firstAct = true;
        loadError = false;
        stopTimer();
    }

}
