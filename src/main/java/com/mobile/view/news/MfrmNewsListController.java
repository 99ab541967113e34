/*
 * Loads the news list from the user's server in pages of 10 through NetWorkServer and NoHttp,
 * parses the JSON reply into NewsBanner items and hands them to MfrmNewsListView. pullUpRefresh
 * resets to page 1 and sets refreshList; pullDownRefresh sets loadMoreList and asks for the
 * current pageNo. The OnResponseListener callbacks then read those flags: onSucceed clears the
 * list on a refresh, and onFinish resets both flags. pageNo and lastCount carry paging state
 * between replies, so a partly filled last page is replaced rather than duplicated when it is
 * requested again. Tapping an item opens the detail screen with that NewsBanner.
 */
package com.mobile.view.news;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.NewsBanner;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：新闻列表主界面
 */

public class MfrmNewsListController extends BaseController implements MfrmNewsListView.NewsListViewDelegate, OnResponseListener {

    private MfrmNewsListView newsListView;
    /**
     * The single list shared with the view and used by onClickItem; parsing appends to it, and a
     * refresh clears it first.
     */
    private ArrayList<NewsBanner> newsBanners;
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page to request; it advances only after a full page arrives.
     */
    private int pageNo = 1;
    /**
     * Cancel sign attached to every request, so onDestroy can cancel any that are still pending.
     */
    private Object cancelObject = new Object();
    /**
     * refreshList and loadMoreList record which gesture started the request; onFinish clears both
     * after the reply.
     */
    private boolean refreshList = false;
    private boolean loadMoreList = false;
    /**
     * Item count of the previous reply, used to remove a partial page before it is appended again.
     */
    private int lastCount = 0;
    private boolean firstAct = false;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_list_controller);
        newsListView = (MfrmNewsListView) findViewById(R.id.mfrm_news_list_view);
        newsListView.setDelegate(this);
        newsListView.circleProgressBarView.showProgressBar();
        newsBanners = new ArrayList<NewsBanner>();
        getNewsLsit();

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (!firstAct){
            switch (netMobile) {
                case AppMacro.APP_NETWORK_MOBILE:
                case AppMacro.APP_NETWORK_WIFI:
                    // Refetches only while the list is empty; a loaded list is left alone when the
                    // connection returns.
                    if (newsBanners == null || newsBanners.size() <= 0){
                        getNewsLsit();
                    }
                    break;
            }

        }
    }

    /** 联网请求数据 */
    private void getNewsLsit() {
        User user = LoginUtils.getUserInfo(MfrmNewsListController.this);
        if (user != null && user.getServerIp() != null && !"".equals(user.getServerIp())){
            if (user.getServerPort() == 0){
                T.showShort(MfrmNewsListController.this,R.string.newsList_request_fail);
            }else {
                String url = "http://" + user.getServerIp() + ":" + user.getServerPort()
                        +"/NetVideo/rest/newsBulletin/query";
                // Hides any earlier no-data text before the new request.
                newsListView.setNoDataView(false);
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> newsListRequest = new StringRequest(url);
                newsListRequest.setCancelSign(cancelObject);
                newsListRequest.add("currentUserId",user.getUserID());
                newsListRequest.add("status","1");
                newsListRequest.add("needPage","true");
                newsListRequest.add("pageSize",PAGE_SIZE);
                // pageNo is sent as pageNum; it grows only when the previous reply filled
                // PAGE_SIZE.
                newsListRequest.add("pageNum",pageNo);
                // Replies arrive through this class's onStart, then onSucceed or onFailed, then
                // onFinish.
                netWork.add(0, newsListRequest, this);
            }
        }else {
            T.showShort(MfrmNewsListController.this,R.string.newsList_request_fail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickItem(int position) {
        Intent intent = new Intent(this , MfrmNewsDateilController.class);
        Bundle bundle = new Bundle();
        // position indexes newsBanners directly, the same list handed to the view; the detail
        // screen reads the item under the same "newsDetail" key.
        bundle.putSerializable("newsDetail",newsBanners.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void pullDownRefresh() {//加载更多
        // Keeps pageNo, so the next page is fetched, or the current partial page again.
        loadMoreList = true;
         getNewsLsit();
    }

    @Override
    public void pullUpRefresh() {//刷新列表
        refreshList = true;
        // Clearing happens later in onSucceed or onFailed, so the old items stay visible until the
        // reply arrives.
        pageNo = 1;
        getNewsLsit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {
        // The full-screen spinner shows only for requests not started by a pull gesture, since the
        // refresh layout shows its own indicator.
        if(refreshList == false && loadMoreList == false){
            newsListView.circleProgressBarView.showProgressBar();
        }
    }

    /**
     * Course:界面显示
     * 不发请求为了只显示一个无数据界面
     */
    private void reloadNoDataList() {
        if(newsBanners == null || newsBanners.size() <= 0){
            newsListView.setNoDataView(true);
            // Pushing the empty list refreshes the adapter, so items cleared by a refresh
            // disappear.
            newsListView.setNewsDataList(newsBanners);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Clearing before parsing makes a refresh replace the list instead of appending to it;
        // because pageNo is already 1 and the list is empty, no partial-page removal runs.
        if(refreshList) {
            if (newsBanners != null) {
                newsBanners.clear();
            }
        }
        // A non-success HTTP code is handled like an empty result.
        if(response.responseCode() == AppMacro.RESPONCESUCCESS){
            String result = (String) response.get();
            checkNewsListData(result);
        }else{
            reloadNoDataList();
            T.showShort(MfrmNewsListController.this,R.string.get_data_error);
        }

    }

    private void checkNewsListData(String result) {
        if (result != null && !"".equals(result)){
            try {
                JSONObject jsonResult = new JSONObject(result);
                // Expects an object such as {"ret":0,"content":[...]}; a missing ret or content
                // leaves the list untouched and shows no message.
                if (jsonResult.has("ret")){
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0){
                        if (jsonResult.has("content")){
                            JSONArray jsonArray = jsonResult.getJSONArray("content");
                            // Replaces the field with the parse result, which is the same list
                            // with the new page appended.
                            newsBanners = analyzeNewsListData(jsonArray);
                            newsListView.setNewsDataList(newsBanners);
                        }
                    }else {
                        T.showShort(this,R.string.get_data_error);
                        reloadNoDataList();
                    }
                }
            }catch (JSONException e){
                // Malformed JSON ends both refresh indicators and hides the spinner; no toast is
                // shown.
                newsListView.endRefreshLayout();
                newsListView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();
            }

        }else {
            L.e("resule == null");
            T.showShort(this, R.string.get_data_error);
            reloadNoDataList();
        }
    }

    /**
     * Appends one page of items to newsBanners and returns that list, or null when jsonArray is
     * null. Before appending, it removes the previous partial page, and it advances pageNo when
     * the page is full.
     */
    private ArrayList<NewsBanner> analyzeNewsListData(JSONArray jsonArray) throws JSONException {
        if(jsonArray != null) {//当返回的数组不为空是解析返回的JSON数据
        if(jsonArray.length() == 0){
            // An empty page during load-more means the end was reached, so only a toast shows;
            // otherwise the no-data text appears.
            if(loadMoreList){
                T.showShort(this,R.string.no_more_news);
            }else {
                newsListView.setNoDataView(true);
            }
        }else {
            newsListView.setNoDataView(false);
        }
        if(newsBanners == null){
            newsBanners = new ArrayList<NewsBanner>();
        }
        int arrCount = newsBanners.size();

        // Example: pages of 10 and 3 items give 13 items, lastCount 3 and pageNo still 2. Loading
        // more asks for page 2 again; index is 10, and removing at index 10 three times leaves 10
        // items before the resent page is appended.
        if(lastCount < PAGE_SIZE && arrCount > 0) {//不满一页时，加载更多重复请求的数据做一个数据移除
            int index = (pageNo - 1) * PAGE_SIZE ;
            for (int i = index; i < arrCount; i++) {
                if(i >= index && i < lastCount + index) {//在索引范围内
                    // The loop bound uses the size before removal, so this check stops the
                    // removals once the list has shrunk to index.
                    if(index < newsBanners.size()) {//数组移除时不越界
                        newsBanners.remove(index);
                    }
                }
            }
        }
        // Only a full page advances pageNo; a short page is requested again next time and handled
        // by the removal above.
        if(jsonArray.length() >= PAGE_SIZE){
            pageNo ++;
        }
        for(int i = 0;i < jsonArray.length();i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            NewsBanner newsBanner = new NewsBanner();
            if(jsonObject == null){
                return null;
            }
            if(newsBanner != null) {
                newsBanner.setNewsID(jsonObject.getString("id"));
                newsBanner.setNewsImgUrl(jsonObject.getString("imagePath"));
                newsBanner.setNewsPublicTime(jsonObject.getString("dtReleaseTime"));
                newsBanner.setNewsTitle(jsonObject.getString("caption"));
                newsBanners.add(newsBanner);
            }
            }
            // Remembered for the partial-page check on the next reply.
            lastCount = jsonArray.length();
            return newsBanners;
        }else {
            L.e("jsonArray == null");
            T.showShort(MfrmNewsListController.this, R.string.get_data_error);
            return null;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        if (refreshList) {
            if (newsBanners != null) {
                newsBanners.clear();
            }
        }
        reloadNoDataList();
        // NoHttp puts the failure cause on the response; each known network exception type maps to
        // its own toast, and anything else gets the generic request-failure text.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);

        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        }else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        }else{
            T.showShort(this, R.string.newsList_request_fail);
        }

    }

    @Override
    public void onFinish(int what) {
        // Hides the spinner, ends both refresh gestures and clears the mode flags, so the next
        // request starts in plain mode; onSucceed and onFailed have already read the flags.
        if(newsListView.circleProgressBarView == null){
            L.e("newsListView.circleProgressBarView == null");
        }else{
            newsListView.circleProgressBarView.hideProgressBar();
            newsListView.stopReresh();
            refreshList = false;
            loadMoreList = false;
        }
    }

}
