/*
 * Loads a company's large events page by page from the server and feeds them to MfrmBigPartyView.
 * getBigPartyInfo sends a request through NetWorkServer, and the result comes back through
 * onStart, onSucceed or onFailed, then onFinish. checkPartyResult and analysisPartyInfo parse the
 * JSON into partyArrayList and pass it to the view. The flags refreshList and loadMoreList are set
 * by the view's pull-down and load-more callbacks and reset in onFinish. They decide whether the
 * list is cleared, whether the spinner shows, and what an empty page reports. pageNo advances only
 * after a full page, and lastCount remembers the size of the last page so a short page can be
 * replaced when it is fetched again.
 */
package com.mobile.view.company.bigparty;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.BigPartyInfo;
import com.mobile.vo.CompanyInfo;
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
 * <大型活动列表> 
 */
public class MfrmBigPartyController extends BaseController implements MfrmBigPartyView.MfrmBigPartyViewDelegate,
        OnResponseListener {

    private MfrmBigPartyView bigPartyView;

    private ArrayList<BigPartyInfo> partyArrayList;

    private CompanyInfo companyInfo;

    /**
     * Every request carries this tag, so onDestroy and onNetChange can cancel all pending requests
     * with one call.
     */
    private Object cancelObject = new Object();

    /**
     * The next page to ask for on load-more. It is reset to FIRST_PAGE on pull-down and
     * incremented only when a full page of PAGE_SIZE items arrives.
     */
    private int pageNo = 1;

    private final static int PAGE_SIZE = 10;

    /**
     * The number of items in the last parsed page; analysisPartyInfo uses it to remove that page
     * before adding a fresh copy of it.
     */
    private int lastCount = 0;

    //活动数据类型
    private static final int NODE_TYPE_COMPANY = 326;

    //刷新列表
    private boolean refreshList = false;

    //加载更多
    private boolean loadMoreList = false;

    //页面已销毁
    private boolean firstAct = false;

    //第一页
    private static final int FIRST_PAGE = 1;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, companyInfo stays null and getBigPartyInfo only shows the no-data
            // view.
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_bigparty_controller);
        bigPartyView = (MfrmBigPartyView) findViewById(R.id.activity_bigparty_view);
        bigPartyView.setDelegate(this);
        partyArrayList = new ArrayList<>();
        getBigPartyInfo(FIRST_PAGE);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (!firstAct && (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI)) {
            // Only retries when nothing has been loaded, so an existing list is not replaced. A
            // request still on its way is dropped first, so the first page is not added twice.
            if (partyArrayList == null || partyArrayList.size() <= 0) {
                NetWorkServer.getInstance().cancelBySign(cancelObject);
                getBigPartyInfo(FIRST_PAGE);
            }
        }
    }

    /**
     * 获取大型活动数据
     */
    private void getBigPartyInfo(int pageNo) {

        User loginInfo = LoginUtils.getUserInfo(this);
        // A missing user, company or company id ends any refresh animation and shows the no-data
        // text without sending a request.
        if (loginInfo == null) {

            L.e("user == null");
            bigPartyView.endRefreshLayout();
            bigPartyView.setNoDataView(true);
            return;
        }
        if (companyInfo == null) {
            bigPartyView.setNoDataView(true);
            bigPartyView.endRefreshLayout();
            return;
        } else if (companyInfo.getId() == null || "".equals(companyInfo.getId())) {
            bigPartyView.setNoDataView(true);
            bigPartyView.endRefreshLayout();
            return;
        }
        bigPartyView.setNoDataView(false);
        // The endpoint is built from the logged-in user's server IP and port.
        String getBigPartyUrl = "http://" + loginInfo.getServerIp() + ":" + loginInfo.getServerPort()
                + "/NetVideo/rest/activitie/query";

        NetWorkServer netWorkServer = NetWorkServer.getInstance();
        Request<String> req = new StringRequest(getBigPartyUrl);
        // The shared cancel tag lets onDestroy and onNetChange drop this request.
        req.setCancelSign(cancelObject);
        req.add("pageNum", pageNo);
        req.add("pageSize", PAGE_SIZE);
        req.add("objType", NODE_TYPE_COMPANY);
        req.add("organizerId", companyInfo.getId());
        req.add("userId", loginInfo.getUserID());
        req.add("needPage", "true");
        // The controller is the listener, so the result arrives in onStart, then onSucceed or
        // onFailed, then onFinish.
        netWorkServer.add(0, req, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting firstAct makes onNetChange skip reloading once the page is gone; the cancel that
        // follows drops any pending response.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {
        // The spinner shows only for the first load or a network retry; pull-down and load-more
        // use the refresh layout's own indicators.
        if (!refreshList && !loadMoreList) {
            bigPartyView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // On pull-down the old items are cleared before parsing, so the new first page replaces
        // them instead of being appended.
        if (refreshList && partyArrayList != null) {
            partyArrayList.clear();
        }

        // Only the success code is parsed. Any other code shows a failure toast, plus the no-data
        // view if the list is empty.
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
            String result = (String) response.get();
            checkPartyResult(result);
        } else {
            reloadNoDataList();
            T.showShort(this, R.string.get_data_fail);
        }
    }

    /** 重新加载没有数据的列表 */
    private void reloadNoDataList() {
        // Only an empty list switches to the no-data view, so rows already loaded stay on screen
        // after a failed page.
        if (partyArrayList == null || partyArrayList.size() <= 0) {
            bigPartyView.setNoDataView(true);
            bigPartyView.reloadDate(partyArrayList);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        //请求失败
        Exception exception = response.getException();
        if (refreshList && partyArrayList != null) {
            partyArrayList.clear();
        }
        reloadNoDataList();
        // Each exception type maps to a toast. ConnectException shares the NetworkError message,
        // and anything else uses the generic failure text.
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.get_data_fail);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure. It is the one place that stops both indicators and
        // clears both mode flags, ready for the next request.
        bigPartyView.circleProgressBarView.hideProgressBar();
        bigPartyView.endRefreshLayout();
        refreshList = false;
        loadMoreList = false;
    }

    /**
     * 解析当前请求返回的信息
     * @param result
     */
    private void checkPartyResult(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            reloadNoDataList();
            T.showShort(this, R.string.get_data_fail);
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(result);
            // "ret" is read as a string and parsed. If the field is missing or empty, the list is
            // left unchanged and no message is shown.
            if (object.has("ret") && object.getString("ret") != null && !"".equals(object.getString("ret"))) {
                int ret = Integer.parseInt(object.getString("ret"));
                if (ret == 0) {
                    if (object.has("content")) {
                        // analysisPartyInfo appends to partyArrayList and returns that same list,
                        // or null when the content array is null.
                        partyArrayList = analysisPartyInfo(object.getJSONArray("content"));
                        bigPartyView.reloadDate(partyArrayList);
                    }
                } else {
                    reloadNoDataList();
                    T.showShort(this, R.string.get_data_fail);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON stops the indicators and is shown as a failed load.
            bigPartyView.endRefreshLayout();
            bigPartyView.circleProgressBarView.hideProgressBar();
            reloadNoDataList();
            T.showShort(this, R.string.get_data_fail);
            e.printStackTrace();
        }
    }

    /** 解析活动信息返回的内容 */
    private ArrayList<BigPartyInfo> analysisPartyInfo(JSONArray array) throws JSONException {
        if (array == null) {
            L.e("jsonArray == null");
            T.showShort(this, R.string.get_data_fail);
            return null;
        }
        // An empty page gives a toast during load-more; otherwise it shows the no-data text.
        if (array.length() == 0) {
            if (loadMoreList) {
                T.showShort(this, R.string.people_list_refresh);
            } else {
                bigPartyView.setNoDataView(true);
            }
        } else {
            bigPartyView.setNoDataView(false);
        }
        int arrCount = partyArrayList.size();
        // A full page moves pageNo forward, e.g. from 1 to 2. A short page keeps pageNo, so the
        // next load-more fetches the same page again, and the items it added last time are removed
        // first. Example: pages 1 (10 items) and 2 (3 items) give 13 items, pageNo 2 and lastCount
        // 3. The index is (2-1)*10 = 10, and the loop removes position 10 three times, leaving 10
        // items before the new page-2 items are appended.
        if (array.length() >= PAGE_SIZE) {
            pageNo++;
        } else {
            if (lastCount < PAGE_SIZE && arrCount > 0) {
                int index = (pageNo - 1) * PAGE_SIZE;
                for (int i = index; i < arrCount; i++) {
                    if (i >= index && i < lastCount + index && index < partyArrayList.size()) {
                        partyArrayList.remove(index);
                    }
                }
            }
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            BigPartyInfo info = new BigPartyInfo();
            if (object == null) {
                return null;
            }
            if (info != null) {
                // optString returns an empty string and optInt returns 0 for a missing key, so
                // absent fields show as blank and a missing isSample counts as no sample.
                info.setHostUnitsName(object.optString("sponsor"));
                info.setUndertakeUnitsName(object.optString("organizerCaption"));
                info.setPeopleNumber(object.optString("personNo"));
                info.setPartyTime(object.optString("startTime"));
                info.setPartyAddress(object.optString("position"));
                info.setHasSample(object.optInt("isSample"));
                // strDishes stays null when the key is absent; the detail view then shows its
                // no-data text.
                if (object.has("listOfDishes")) {
                    info.setStrDishes(object.optString("listOfDishes"));
                }
                partyArrayList.add(info);
            }
        }
        // Recorded after appending, so the next short page knows how many items to remove.
        lastCount = array.length();
        return partyArrayList;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPartyItem(int index) {
        if (partyArrayList != null && partyArrayList.size() > 0 && partyArrayList.size() > index) {
            Intent intent = new Intent(this, MfrmBigPartyInfoController.class);
            Bundle bundle = new Bundle();
            // The key "BigParty" must match the one MfrmBigPartyInfoController reads in
            // getBundleData.
            bundle.putSerializable("BigParty", partyArrayList.get(index));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClickRefreshPeopleList() {
        refreshList = true;
        // The page counter is reset before the first-page request, so a full first page moves it
        // to 2 for the next load-more.
        pageNo = FIRST_PAGE;
        getBigPartyInfo(FIRST_PAGE);
    }

    @Override
    public void onClickRefreshBeginLoadingMore() {
        loadMoreList = true;
        // Requests the page pageNo points at; after a short page, that is the same page again.
        getBigPartyInfo(pageNo);
    }
}
