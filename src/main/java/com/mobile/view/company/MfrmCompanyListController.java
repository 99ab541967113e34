/*
 * Shows a paged list of companies fetched from a server, with dropdown filter groups and a name
 * search. On creation it first requests the filter groups, and only after those parse does it send
 * the first page query, so filters and list always load in that order. Filter picks, searches and
 * refreshes restart at page one through getCompanyList, while loading more goes through
 * getCompanyListByPullUp and appends to the list. Every answer comes back to onSucceed or onFailed
 * keyed by a request code. analyzeCompanyListData both parses a page and moves the shared
 * currentPage and lastCount that the next page request depends on.
 */
package com.mobile.view.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.map.MfrmMapController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.CompanyTypeInfo;
import com.mobile.vo.DropListGroup;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the delegate of MfrmCompanyListView and the listener for all of its own network
 * requests, so every callback has to branch on the request code it receives as what.
 */
public class MfrmCompanyListController extends BaseController
        implements MfrmCompanyListView.MfrmCompanyListViewDelegate,
        OnResponseListener {

    /**
     * Request codes passed to NetWorkServer.add and handed back as what: a fresh page-one query,
     * the filter group list, and a next-page query whose rows are appended.
     */
    private static final int COMPANY_RESULT = 0;
    private static final int CONDITION_LIST = 1;
    private static final int COMPANY_RESULT_DROPUP = 2;

    /**
     * 企业列表的参数
     */
    private ArrayList<CompanyInfo> companyInfos;
    /**
     * Sent as industryType on every company query; null or empty means the query is not limited to
     * one industry.
     */
    private String companysTypeId;
    private String title;
    /**
     * Set as the cancel sign on every request so onDestroy can drop all pending ones in one call.
     */
    private Object cancelObject = new Object();
    /**
     * Page requested next, starting at 1; every fresh query resets it to 1, and it only advances
     * when a full page comes back.
     */
    private int currentPage = 1;
    private static final int pageSize = 10;
    /**
     * The server's count field from the last parsed page, shown in the result toast.
     */
    private int totalCount;
    /**
     * Records whether the last search had text, so an empty search is accepted exactly once to
     * clear it.
     */
    private boolean hasSearch = false;
    private boolean refreshFlag = false;//是否是刷新状态,刷新不需要提示

    /**
     * 企业列表的视图
     */
    private MfrmCompanyListView mfrmCompanyListView;
    /**
     * Set true once the filter groups load; onNetChange retries the filter request only while this
     * is false.
     */
    private boolean boxViewTrue = false; //是否已经有了刷新的boxview的数据
    private boolean firstAct = false;//页面销毁后不再响应网络状态的变化

    /**
     * analyzeCompanyListData reads this to know how many rows of a short last page to replace.
     */
    private int lastCount = 0;//记录上一次加载回来的数据总数
    /**
     * Set by pullDownRefresh and cleared in onFinish, so it is true only while a next-page request
     * is in flight.
     */
    private boolean loadMore = false; // 是否是上拉刷新更多数据

    /**
     * Reads the title and industry type from the launching Intent, which must carry extras with
     * these keys.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        companysTypeId = bundle.getString("industryType");
        this.title = title;
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_companylist_controller);
        mfrmCompanyListView = (MfrmCompanyListView) findViewById(R.id.activity_companylist_view);
        mfrmCompanyListView.setDelegate(this);
        // Cleared so that onStart shows the progress bar for the first requests.
        if (refreshFlag){
            refreshFlag = false;
        }
        // The list starts empty, so reloadNoDataList and jumpToMap see zero rows until the first
        // page arrives.
        companyInfos = new ArrayList<>();
        // Starts the load chain; the company list is requested from the CONDITION_LIST success
        // branch, not from here.
        getSelectConditionList(getLoginUser());
        mfrmCompanyListView.setTitleTxt(title);
    }

    private User getLoginUser() {
        return LoginUtils.getUserInfo(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the view's toggle button whenever the screen leaves the foreground.
        mfrmCompanyListView.setmToggleButtonState();
    }

    /**
     * 获取到企业筛选list的信息
     *
     * @param user 用户模型
     */
    private void getSelectConditionList(User user) {
        // A filter request is never a silent refresh, so onStart shows the progress bar for it.
        refreshFlag = false;
        // With no logged-in user nothing is requested, and the filters stay unloaded.
        if (user == null) {
            L.e("user == null");
            //登录状态异常
        } else {
            String getConditionUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/querySelectCondition?";//获取筛选列表检索的url
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getConditionUrl);
            request.setCancelSign(cancelObject);
            request.add("currentUserId", user.getUserID());
            // The answer reaches onSucceed as CONDITION_LIST, which then fires the first page
            // query.
            netWork.add(CONDITION_LIST, request, this);
        }
    }

    /**
     * 获取企业的列表信息 user为用户的数据模型 conditionMap表示根据筛选条件进行的
     * 查询,conditionMap为nul表示全部的数据
     *
     * @param user 用户模型
     */
    private void getCompanyList(User user, Map<String, String> conditionMap) {
        // No request is sent here, so onFinish will not run; the refresh animation is ended and
        // the empty view is shown directly instead.
        if (user == null) {
            L.e("user == null");
            mfrmCompanyListView.endRefreshLayout();
            mfrmCompanyListView.setNoDataView(true);
        } else {
            mfrmCompanyListView.setNoDataView(false);
            String getCompanysUrl = "http://"
                    + user.getServerIp() + ":"
                    + user.getServerPort()
                    + "/NetVideo/rest/enterprise/query";//获取查询列表的url
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            // When no industry is set the parameter is left out, which queries all industries.
            if (companysTypeId != null && !"".equals(companysTypeId)) {
                //industry参数等于null的情况下,查询全部
                request.add("industryType", companysTypeId);//检索条件
            }
            // A null map, as on the first load after the filters arrive, adds no filters;
            // otherwise each entry, including caption, becomes a query parameter.
            if (conditionMap != null) {
                for (Map.Entry<String, String> entry : conditionMap.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }
            // Callers reset currentPage to 1 before this, so this request always fetches the first
            // page.
            request.add("currentPage", currentPage);//检索条件
            request.add("pageSize", pageSize);//检索条件
            request.add("currentUserId", user.getUserID());
            netWork.add(COMPANY_RESULT, request, this);
        }
    }

    /**
     * Sends the same query as getCompanyList but under COMPANY_RESULT_DROPUP, so onSucceed appends
     * the page instead of replacing the list; it asks for currentPage exactly as the previous
     * parse left it.
     */
    private void getCompanyListByPullUp(User user, Map<String, String> conditionMap) {
        if (user == null) {
            L.e("user == null");
        } else {
            mfrmCompanyListView.setNoDataView(false);
            String getCompanysUrl = "http://"
                    + user.getServerIp() + ":"
                    + user.getServerPort()
                    + "/NetVideo/rest/enterprise/query";//获取查询列表的url
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            if (companysTypeId != null && !"".equals(companysTypeId)) {
                //industry参数等于null的情况下,查询全部
                request.add("industryType", companysTypeId);//检索条件
            }
            if (conditionMap != null) {
                for (Map.Entry<String, String> entry : conditionMap.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }
            request.add("currentPage", currentPage);//检索条件
            request.add("pageSize", pageSize);//检索条件
            request.add("currentUserId", user.getUserID());
            netWork.add(COMPANY_RESULT_DROPUP, request, this);
        }
    }

    /**
     * 解析结果集
     */
    private ArrayList<CompanyInfo> analyzeCompanyListData(String result) {
        // Returns null on an empty body, a non-zero ret, or an empty load-more page; otherwise it
        // returns the parsed rows, which is an empty list if ret is absent. As side effects it
        // updates totalCount, currentPage, lastCount and the no-data view.
        ArrayList<CompanyInfo> dataCompanyInfos = null;
        if (result != null && !"".equals(result)) {
            dataCompanyInfos = new ArrayList<CompanyInfo>();
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    int isVideo = 0;
                    if (ret == 0) {
                        // A missing count reads as 0.
                        totalCount = jsonResult.optInt("count");//总数
                        JSONArray companyList = jsonResult
                                .getJSONArray("content");
                        if (companyList == null
                                || "".equals(companyList)) {
                            L.e("companyList == null");
                            return null;
                            //result不为空,但是没有companyList
                        } else {
                            // An empty first page shows the no-data view; an empty later page
                            // leaves the rows already shown visible.
                            if (companyList.length() == 0 && currentPage == 1) {
                                mfrmCompanyListView.setNoDataView(true);
                            } else {
                                mfrmCompanyListView.setNoDataView(false);
                            }

                            // Returning null here makes the COMPANY_RESULT_DROPUP branch show its
                            // "no more" message and keep the existing rows.
                            if (companyList.length() == 0 && loadMore) {
                                return null;
                            } else {

                                if (companyInfos == null) {
                                    companyInfos = new ArrayList<CompanyInfo>();
                                }

                                // Rows already shown; this is 0 for a fresh query because the
                                // COMPANY_RESULT branch clears the list before parsing.
                                int arrCount = companyInfos.size();
                                // A full page means more rows may follow, so the next load-more
                                // asks for the following page; a short page keeps currentPage so
                                // the same page is asked for again.
                                if (companyList.length() >= pageSize) {
                                    currentPage++;
                                } else {
                                    // 替换上次加载的指定数据，上次的数据由循环确定
                                    if (lastCount < pageSize && arrCount > 0) {
                                        // With pageSize 10, currentPage 3, lastCount 4 and 24 rows
                                        // shown, index is 20, and the loop removes the element at
                                        // 20 four times, leaving 20 rows; the caller then appends
                                        // the new page 3 rows, so a short page is replaced rather
                                        // than duplicated.
                                        int index = (currentPage - 1) * pageSize;
                                        for (int i = index; i < arrCount; i++) {

                                            if (i >= index && i < lastCount + index) {
                                                // Each removal shrinks the list, so this keeps the
                                                // fixed index within range.
                                                if (index < companyInfos.size()) {
                                                    companyInfos.remove(index);
                                                }
                                            }

                                        }
                                    }
                                }

                                // Every field is read with opt methods, so a missing string key
                                // becomes an empty string instead of failing the parse.
                                for (int i = 0; i < companyList.length(); i++) {
                                    CompanyInfo companyInfo = new CompanyInfo();
                                    JSONObject jsonCompany;
                                    // A missing "onlineNum" reads as 0, and missing coordinates as
                                    // 0, which the map takes as "no location".
                                    jsonCompany = (JSONObject) companyList.get(i);
                                    companyInfo.setAddType(jsonCompany.optString("addType"));
                                    companyInfo.setAddress(jsonCompany.optString("address"));
                                    companyInfo.setAreaId(jsonCompany.optString("areaId"));
                                    companyInfo.setBussinessImgUrl(jsonCompany.optString("bussinessImgUrl"));
                                    companyInfo.setCaption(jsonCompany.optString("caption"));
                                    companyInfo.setCode(jsonCompany.optString("code"));
                                    companyInfo.setConstitute(jsonCompany.optString("constitute"));
                                    companyInfo.setConstituteCaption(jsonCompany.optString("constituteCaption"));
                                    companyInfo.setCurrentPage(jsonCompany.optString("currentPage"));
                                    companyInfo.setDescription(jsonCompany.optString("description"));
                                    companyInfo.setEndTime(jsonCompany.optString("endTime"));
                                    companyInfo.setEnterpriseImgUrl(jsonCompany.optString("enterpriseImgUrl"));
                                    companyInfo.setId(jsonCompany.optString("id"));
                                    companyInfo.setIndustry(jsonCompany.optString("industry"));
                                    companyInfo.setIndustryCaption(jsonCompany.optString("industryCaption"));
                                    companyInfo.setIndustryType(jsonCompany.optString("industryType"));
                                    isVideo = jsonCompany.optInt("onlineNum");
                                    companyInfo.setIsVideo(isVideo);
                                    companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
                                    companyInfo.setLevel(jsonCompany.optString("annualRating"));//年度星级
                                    companyInfo.setLevelImageUrl(jsonCompany.optString("annualRatingImage"));
                                    companyInfo.setCurrentLevel(jsonCompany.optString("everydayRating"));//当前星级
                                    companyInfo.setCurrentLevelUrl(jsonCompany.optString("everydayRatingImage"));//当前星级图片
                                    companyInfo.setManage(jsonCompany.optString("manage"));
                                    companyInfo.setNeedCount(jsonCompany.optString("needCount"));
                                    companyInfo.setNeedPage(jsonCompany.optString("needPage"));
                                    companyInfo.setPageSize(jsonCompany.optString("pageSize"));
                                    companyInfo.setParentId(jsonCompany.optString("parentId"));
                                    companyInfo.setPermitList(jsonCompany.optString("permitList"));
                                    companyInfo.setPhoneNum(jsonCompany.optString("phoneNum"));
                                    companyInfo.setLongitude(jsonCompany.optDouble("longitude", 0));
                                    companyInfo.setLatitude(jsonCompany.optDouble("latitude", 0));
                                    dataCompanyInfos.add(companyInfo);
                                }
                            }
                        }
                    } else {
                        // Shows the no-data view only if no rows are shown, then returns null
                        // without touching lastCount.
                        reloadNoDataList();
                        T.showShort(this, R.string.compnaylist_request_fail);
                        return null;
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the rows parsed so far are still returned.
                e.printStackTrace();
            }
            // Stores this page's size for the next short-page replacement; the null returns above
            // skip this update.
            lastCount = dataCompanyInfos.size();
        } else {
            //result为空
            L.e("result == null");
            // An empty body is handled the same way as a non-zero ret.
            reloadNoDataList();
            T.showShort(this, R.string.compnaylist_request_fail);
            return null;
        }
        return dataCompanyInfos;

    }

    public void setSearchConditions(Map<String, String> conditionMap) {
        // A search always restarts paging at page one.
        currentPage = 1;
        if (refreshFlag) {
            refreshFlag = false;
        }
        getCompanyList(getLoginUser(), conditionMap);
    }

    @Override
    public void onSucceed(int what, Response response) {

        // Dispatches on the request code given to NetWorkServer.add.
        switch (what) {
            case CONDITION_LIST:
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String) response.get());
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            JSONArray array = json.getJSONArray("content");
                            List<DropListGroup> companyInfoList = decodeCompanyInfoList(array);
                            // A null result is turned into a JSONException so that a single catch
                            // handles every malformed-filter case.
                            if (companyInfoList == null) {
                                throw new JSONException("selectCondition");
                            }
                            // The group names become the tab titles of the filter bar.
                            List<String> txtTitle = new ArrayList<String>();
                            for (int i = 0; i < companyInfoList.size(); i++) {
                                txtTitle.add(companyInfoList.get(i).getName());
                            }
                            boxViewTrue = true;
                            mfrmCompanyListView.setCompanyTypeDataInfo(companyInfoList, txtTitle, true);
                            // The first page query goes out only after the filters load, and with
                            // null conditions so that no filter is applied.
                            getCompanyList(getLoginUser(), null);
                        } else {
                            boxViewTrue = false;
                            mfrmCompanyListView.setNoDataView(true);
                            T.showShort(this, R.string.compnaycondition_request_fail);
                        }
                    } catch (JSONException e) {
                        boxViewTrue = false;
                        mfrmCompanyListView.setNoDataView(true);
                        T.showShort(this, R.string.compnaycondition_request_fail);
                        e.printStackTrace();
                    }
                } else {
                    boxViewTrue = false;
                    mfrmCompanyListView.setNoDataView(true);
                    T.showShort(this, R.string.compnaycondition_request_fail);
                }

                break;
            case COMPANY_RESULT:
                // Cleared first so that analyzeCompanyListData sees zero shown rows, and old rows
                // disappear even if this answer fails.
                if (companyInfos != null) {
                    companyInfos.clear();
                }
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    // May be null after a failed parse, and the view receives that null as well.
                    companyInfos = analyzeCompanyListData(result);
                    mfrmCompanyListView.setCompanyTypeDataList(companyInfos);
                    // totalCount is the server's "count" from the last successful parse, so it is
                    // shown only when this answer was parsed.
                    if (companyInfos != null) {
                        T.showShort(this, "共查询到" + totalCount + "条记录");
                    }
                } else {
                    reloadNoDataList();
                    T.showShort(this, R.string.compnaylist_request_fail);
                }
                break;
            case COMPANY_RESULT_DROPUP:
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    List<CompanyInfo> companyInfosTemp = analyzeCompanyListData(result);
                    // Null covers an empty load-more page, an empty body, a missing array or a
                    // non-zero ret; in each case the existing rows stay.
                    if (companyInfosTemp != null) {
                        // Appended after analyzeCompanyListData may already have trimmed a
                        // replaced short page from the end.
                        companyInfos.addAll(companyInfosTemp);
                        mfrmCompanyListView.setCompanyTypeDataList(companyInfos);
                    } else {
                        reloadNoDataList();
                        T.showShort(this, R.string.check_inspection_no_more);
                    }

                } else {
                    reloadNoDataList();
                    T.showShort(this, R.string.compnaylist_request_fail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解析企业列表的筛选条件,每组前面加上"不限"选项
     */
    private List<DropListGroup> decodeCompanyInfoList(JSONArray array) {
        // Each group starts with an "unlimited" entry whose id is SELECT_ALL. That id is filtered
        // out before querying. Returns null if any group is malformed.
        List<DropListGroup> groups = new ArrayList<DropListGroup>();
        JSONObject object;
        try {
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                DropListGroup group = new DropListGroup();
                // getString and getJSONArray throw on a missing key, which aborts the whole list
                // and returns null.
                group.setId(object.getString("id"));
                group.setName(object.getString("caption"));
                // The caption is used as both the name and the Chinese name.
                group.setNameCN(object.getString("caption"));
                JSONArray item = object.getJSONArray("list");
                List<CompanyTypeInfo> infos = new ArrayList<CompanyTypeInfo>();
                infos.add(new CompanyTypeInfo(getResources().getString(R.string.unlimited), "SELECT_ALL"));
                for (int j = 0; j < item.length(); j++) {
                    JSONObject temo = item.getJSONObject(j);
                    CompanyTypeInfo info = new CompanyTypeInfo();
                    info.setCaption(temo.getString("caption"));
                    info.setId(temo.getString("id"));
                    infos.add(info);
                }
                group.setList(infos);
                groups.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            groups = null;
            // Clearing the flag lets a later network change retry the filter request.
            boxViewTrue = false;
        }
        return groups;
    }

    /**
     * 没有请求回来到数据的情况下,加载nodata控件
     */
    private void reloadNoDataList() {
        // Acts only when no rows are shown, so a failed load-more keeps the current list on
        // screen.
        if (companyInfos == null || companyInfos.size() <= 0) {
            mfrmCompanyListView.setNoDataView(true);
            mfrmCompanyListView.setCompanyTypeDataList(companyInfos);//如果请求的结果为空,那么界面上也要显示为空
        }
    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Retries the filter request only while the activity is alive, a mobile or wifi network is
        // reported, and the filters have not loaded yet.
        if (!firstAct && (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI) && !boxViewTrue) {//有网络的情况下为true
            getSelectConditionList(getLoginUser());
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Only a fresh query clears the rows; a failed load-more keeps them.
        if (what == COMPANY_RESULT && companyInfos != null) {//请求数据失败，清除数据源
            companyInfos.clear();
        }
        reloadNoDataList();
        if (what == CONDITION_LIST) {//condition的请求失败,那么需要将标识符更改为false
            boxViewTrue = false;
            // Clears the filter tab titles, since no filter groups are available.
            mfrmCompanyListView.expandTabView.setTitleInfo(null, false);
        }

        // Known network exceptions each get their own message; any other failure gets a message
        // chosen by the request code.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            switch (what) {
                case COMPANY_RESULT:
                    T.showShort(this, R.string.compnaylist_request_fail);
                    break;
                case CONDITION_LIST:
                    T.showShort(this, R.string.compnaycondition_request_fail);
                    break;
                case COMPANY_RESULT_DROPUP:
                    T.showShort(this, R.string.compnaylist_request_fail);
                    break;
            }
        }
    }

    @Override
    public void onStart(int what) {
        // Pull refreshes and load-more set refreshFlag, so they rely on the refresh layout's own
        // indicator instead of the progress bar.
        if (!refreshFlag) {//刷新状态下不显示进度条
            mfrmCompanyListView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so loadMore never outlives the request that set it.
        loadMore = false;
        mfrmCompanyListView.endRefreshLayout();
        mfrmCompanyListView.circleProgressBarView.hideProgressBar();
    }

    @Override public void onBackPressed() {
        // The screen is finished only when hiddenPopup returns false; a true result keeps it open.
        if (!mfrmCompanyListView.expandTabView.hiddenPopup()) {
            finish();
        }
    }

    @Override
    public void onClickBack() {
        companysTypeId = null;
        finish();
    }

    /**
     * 点击listview的item事件,跳转到企业的详情页面
     *
     * @param item 返回的使用的list的项目
     */
    @Override
    public void onClickItem(int item) {
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        // item is an index into companyInfos as last set, and that row is passed serialized under
        // the key CompanyInfo.
        extra.putSerializable("CompanyInfo", companyInfos.get(item));
        // 对企业的模型序列化
        intent.putExtras(extra);
        intent.setClass(this, MfrmCompanyInfoController.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cancelling so onNetChange no longer re-requests; the shared cancel sign then
        // drops every pending request of this screen.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    /**
     * 搜索的筛选
     *
     * @param text 输入的搜索内容
     */
    @Override
    public void onClickSearch(String text) {
        // An empty search with no earlier search only prompts for input; an empty search after a
        // search clears hasSearch and reruns the query without text.
        if (text == null || "".equals(text)) {
            if (!hasSearch) {//之前搜索过要点击一次才能恢复
                T.showShort(this, R.string.put_search_name);
                return;
            } else {
                hasSearch = false;
            }
        } else {
            hasSearch = true;
        }
        // Drops every SELECT_ALL choice, the same way checkConditions does.
        Map<String, String> map = mfrmCompanyListView.getQueryParamMap();
        Map<String, String> realParam = new HashMap<String, String>();
        for (String str : map.keySet()) {
            if (!map.get(str).equals("SELECT_ALL")) {
                realParam.put(str, map.get(str));
            }
        }
        // The caption comes from the view's input field, not from the text argument.
        realParam.put("caption", mfrmCompanyListView.getInputContent());
        if (refreshFlag) {
            refreshFlag = false;
        }
        setSearchConditions(realParam);
    }

    /**
     * 地图模式
     */
    @Override
    public void jumpToMap() {
        Intent intent = new Intent(this, MfrmMapController.class);
        // The list and industry are passed only when there are rows; otherwise the map opens with
        // no extras.
        if (companyInfos == null || companyInfos.size() == 0) {
            L.e("companyInfos == null || companyInfos.size() == 0");
        } else {
            intent.putExtra("industryTypeId", companysTypeId);
            intent.putExtra("companyInfos", companyInfos);
        }
        startActivity(intent);
    }

    /**
     * 筛选的条件的查询
     *
     * @param selectMap 筛选的条件
     */
    @Override
    public void onClickTypeListItem(Map<String, String> selectMap) {
        // A filter pick is a fresh, visible query starting from page one.
        refreshFlag = false;
        currentPage = 1;
        getCompanyList(getLoginUser(), checkConditions(selectMap));
    }

    /**
     * 加载更多数据
     *
     * @param condition 筛选的条件
     */
    @Override
    public void pullDownRefresh(Map<String, String> condition) {
        // Loads the next page: refreshFlag hides the progress bar, and loadMore lets an empty page
        // return null so a "no more" message appears.
        refreshFlag = true;
        loadMore = true;
        getCompanyListByPullUp(getLoginUser(), checkConditions(condition));
    }

    /**
     * 去掉"不限"的条件,并加上搜索框的内容
     */
    private Map<String, String> checkConditions(Map<String, String> conditions) {
        // For example, {area=SELECT_ALL, level=3} with "abc" typed becomes {level=3, caption=abc};
        // conditions must not be null.
        Map<String, String> realParam = new HashMap<String, String>();
        for (String str : conditions.keySet()) {
            if (!conditions.get(str).equals("SELECT_ALL")) {
                realParam.put(str, conditions.get(str));
            }
        }
        realParam.put("caption", mfrmCompanyListView.getInputContent());
        return realParam;
    }


    /**
     * 刷新的控制事件
     *
     * @param selectMap 筛选的条件
     */
    @Override
    public void pullUpRefresh(Map<String, String> selectMap) {
        // Reloads from page one under the refresh indicator, replacing all rows.
        refreshFlag = true;
        currentPage = 1;
        getCompanyList(getLoginUser(), checkConditions(selectMap));
    }

    /**
     * Right-side child item clicks are ignored on this screen.
     */
    @Override
    public void onClcikRightChildItem(View view, int position) {

    }
}
