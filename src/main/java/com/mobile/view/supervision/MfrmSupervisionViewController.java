/*
 * Runs the supervision screen. On each resume it asks for the four header counts and the first
 * page of companies for the selected type, then parses each JSON reply into CompanyInfo rows for
 * MfrmSupervisionView. The view calls back through the delegate methods to refresh, load more,
 * switch type, search or open a company. Each request carries cancelObject and a request id: 0 for
 * the counts, and 1 to 4 for the list types. onSucceed uses that id to route replies and to drop
 * stale ones. The refreshList and loadMoreList flags are set before a request and cleared in
 * onFinish, and companyInfoList, currentPage and lastCount carry paging state from one reply to
 * the next.
 */
package com.mobile.view.supervision;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.LawRecordTypeInfo;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监督管理页面
 */
public class MfrmSupervisionViewController extends BaseController implements MfrmSupervisionView.MfrmSupervisionViewDelegate, OnResponseListener {
    /**
     * Holds the list, the header counts, the refresh layout and the progress bar. It is assigned
     * in onCreateFunc, and every request callback depends on it.
     */
    private MfrmSupervisionView mfrmSupervisionView;
    /**
     * Cancel sign shared by every request, so onDestroy can cancel all pending requests with one
     * call.
     */
    private Object cancelObject = new Object();
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;
    /**
     * Request id for list type 0. Types 1, 2 and 3 use the literals 2, 3 and 4, so a list request
     * id is always the type plus one.
     */
    private static final int GET_COMPANY_LIST = 1;
    /**
     * Request id for the header counts. onSucceed accepts it whatever showType is.
     */
    private static final int GET_RECORD_COUNT = 0;
    /**
     * Page number sent as pageNum. It is increased only when a full page of PAGE_SIZE items comes
     * back.
     */
    private int currentPage = FIRST_PAGE;
    /**
     * Rows shown in the list. The parsers change it in place and reassign it to their return
     * value, and onClickCompanyItem reads positions from it.
     */
    private ArrayList<CompanyInfo> companyInfoList;
    /**
     * Selected list type, from 0 to 3. Types 0 and 1 query patrol records with patrolStatus 1 and
     * 0, type 2 calls queryPointEnterprise, and type 3 calls feedback/queryEnterprise.
     */
    private int showType = 0;
    /**
     * True from a pull refresh or a type switch until onFinish. It makes the parsers clear the
     * list before appending, and it keeps the circle progress bar hidden.
     */
    private boolean refreshList = false;
    /**
     * True from a load-more until onFinish. It keeps the circle progress bar hidden, and an empty
     * page then gives a toast instead of the no-data view.
     */
    private boolean loadMoreList = false;
    /**
     * Set true only once the counts have been parsed and shown. While it is false, onNetChange
     * retries the count request when the network returns.
     */
    private boolean getHeadTypeTrue = false;
    /**
     * Set true in onDestroy, so network changes that arrive afterwards send no request.
     */
    private boolean firstAct = false;
    /**
     * Size of the last parsed page. A short page is compared with it to decide whether the
     * previous short page should be dropped before appending.
     */
    private int lastCount = 0;


    /**
     * No extras are read; the requests need only the logged-in user.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Refetches the header counts when the network comes back, but only while the activity is
        // alive and the counts have not loaded yet. The network state is passed on to
        // BaseController.
        if (firstAct == false) {
            if (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI) {
                if (getHeadTypeTrue == false) {
                    initRecordCountData();
                }
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supervision_controller);
        mfrmSupervisionView = findViewById(R.id.mfrm_supervision_view);
        // The delegate is registered before onResume sends any request, and onResume relies on
        // both the view and companyInfoList being set.
        mfrmSupervisionView.setDelegate(this);
        companyInfoList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1. The counts are fetched again, and the
        // list is emptied before the current type's first page is requested, so that page is
        // appended to an empty list. refreshList is false here, so the circle progress bar shows.
        initRecordCountData();
        if (companyInfoList != null && companyInfoList.size() > 0) {
            companyInfoList.clear();
        }
        currentPage = FIRST_PAGE;
        getCompanyListData(GET_COMPANY_LIST, showType);
    }

    /**
     * 获取执法记录的数量,设置到页面上
     */
    private void initRecordCountData() {
        User user = LoginUtils.getUserInfo(MfrmSupervisionViewController.this);
        // Without a logged-in user, no count request is made and getHeadTypeTrue keeps its value.
        if (user == null) {
            L.e("null == user");
            return;
        } else {
            String getRecordCountUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() +
                    "/NetVideo/rest/enterprise/getHomePageInfo";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getRecordCountUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getUserID());
            request.add("currentUserId", user.getUserID());
            request.add("needCount", "true");
            // The reply arrives in onSucceed or onFailed with what = 0, followed by onFinish.
            netWork.add(GET_RECORD_COUNT, request, MfrmSupervisionViewController.this);
        }
    }

    /**
     * 根据信息类型去服务器获取数据
     *  @param pageNo
     *         请求的页数(未使用,实际请求currentPage)
     * @param showSelectType
     *         选择请求的类型
     */
    private void getCompanyListData(int pageNo, int showSelectType) {
        User user = LoginUtils.getUserInfo(MfrmSupervisionViewController.this);
        // With no user, the refresh layout is closed and the no-data view shown right here,
        // because no request will reach onFinish to close them.
        if (user == null) {
            L.e("user == null");
            mfrmSupervisionView.endRefreshLayout();
            mfrmSupervisionView.setNoDataView(true);
            return;
        } else {
            mfrmSupervisionView.setNoDataView(false);
            String getCompanyListUrl = "";
            // Types 0 and 1 hit the same endpoint and differ only in the patrolStatus added below.
            switch (showSelectType) {
                case 0:
                    //已巡查记录
                    getCompanyListUrl = "http://" + user.getServerIp() +
                            ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryPatrolRecord";
                    break;
                case 1:
                    //未巡查记录
                    getCompanyListUrl = "http://" + user.getServerIp() +
                            ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryPatrolRecord";
                    break;
                case 2:
                    //点告企业
                    getCompanyListUrl = "http://" + user.getServerIp() +
                            ":" + user.getServerPort() + "/NetVideo/rest/enterprise/queryPointEnterprise";
                    break;
                case 3:
                    //投诉企业
                    getCompanyListUrl = "http://" + user.getServerIp() +
                            ":" + user.getServerPort() + "/NetVideo/rest/feedback/queryEnterprise";
                    break;
                default:
                    break;
            }
            // For an unknown type the URL stays empty, and the second switch never queues the
            // request.
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanyListUrl);
            request.setCancelSign(cancelObject);
            // The paging parameters are the same for all four types. pageNum is currentPage, which
            // the parsers advance only after a full page.
            request.add("pageNum", currentPage);
            request.add("pageSize", PAGE_SIZE);
            request.add("needPage", "true");
            // Each type is queued under showSelectType + 1. onSucceed compares that id with
            // showType to discard replies for a type the user has already left.
            switch (showSelectType) {
                case 0:
                    request.add("userId", user.getUserID());
                    request.add("patrolStatus", "1");
                    netWork.add(GET_COMPANY_LIST, request, MfrmSupervisionViewController.this);
                    break;
                case 1:
                    request.add("userId", user.getUserID());
                    request.add("patrolStatus", "0");
                    netWork.add(2, request, MfrmSupervisionViewController.this);
                    break;
                case 2:
                    request.add("currentUserId", user.getUserID());
                    netWork.add(3, request, MfrmSupervisionViewController.this);
                    break;
                case 3:
                    request.add("userId", user.getUserID());
                    request.add("verifyStatus", "1");
                    request.add("violation", "1");
                    netWork.add(4, request, MfrmSupervisionViewController.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case GET_COMPANY_LIST:
                // 已巡查,未巡查
            case 2:
                //点告企业
            case 3:
                //投诉企业
            case 4:
                // The circle progress bar is shown only for a plain load such as onResume; refresh
                // and load-more calls leave it hidden.
                if (refreshList == false) {
                    if (loadMoreList == false) {
                        mfrmSupervisionView.circleProgressBarView.showProgressBar();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A list reply for a type that is no longer shown is dropped, so two types never mix.
        if (what != GET_RECORD_COUNT && what != showType + 1) {
            return;
        }
        // Example: with showType 2, a reply with what 3 is parsed as a point-enterprise page,
        // while a late reply with what 1 is dropped above.
        switch (what) {
            case GET_RECORD_COUNT:
                // A non-success HTTP code clears getHeadTypeTrue, so the next network-up event
                // retries the counts.
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    analysisRecordJson(result);
                } else {
                    getHeadTypeTrue = false;
                    T.showShort(MfrmSupervisionViewController.this, R.string.get_record_fail);
                }
                break;
            // Both patrol types share one parser because both come from queryPatrolRecord with the
            // same field names.
            case GET_COMPANY_LIST:
                // 已巡查
            case 2:
                // 未巡查
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    checkCompanyResult(result);
                } else {
                    T.showShort(MfrmSupervisionViewController.this, R.string.get_record_fail);
                }
                break;
            case 3:
                //点告
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    checkAttentionCompanyResult(result);
                } else {
                    T.showShort(MfrmSupervisionViewController.this, R.string.get_record_fail);
                }
                break;
            case 4:
                //投诉企业
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    checkComplaintCompanyResult(result);
                } else {
                    T.showShort(MfrmSupervisionViewController.this, R.string.get_record_fail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解析执法记录页顶部的数据
     * @param result
     *          解析的字符串
     */
    private void analysisRecordJson(String result) {
        // An empty body leaves the header untouched and marks the counts as not loaded.
        if (result == null || "".equals(result)) {
            L.e("null == result");
            getHeadTypeTrue = false;
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A body without ret is ignored, and getHeadTypeTrue keeps its previous value.
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // getJSONObject throws if content is missing or is not an object. The
                        // catch below turns that into getHeadTypeTrue = false.
                        JSONObject recordJson = jsonObject.getJSONObject("content");
                        if (recordJson == null) {
                            getHeadTypeTrue = false;
                        } else {
                            // Builds one entry per list type, with lawTypeId 0 to 3 in the same
                            // order as showType. optString gives an empty string for a missing
                            // count.
                            List<LawRecordTypeInfo> lawRecordTypeInfoList = new ArrayList<LawRecordTypeInfo>();
                            LawRecordTypeInfo lawRecordTypeInfo = new LawRecordTypeInfo();
                            lawRecordTypeInfo.setRecordNum(recordJson.optString("havePatrolRecordCount"));
                            lawRecordTypeInfo.setLawTypeId("0");
                            lawRecordTypeInfoList.add(lawRecordTypeInfo);
                            lawRecordTypeInfo = new LawRecordTypeInfo();
                            lawRecordTypeInfo.setRecordNum(recordJson.optString("noPatrolRecordCount"));
                            lawRecordTypeInfo.setLawTypeId("1");
                            lawRecordTypeInfoList.add(lawRecordTypeInfo);
                            lawRecordTypeInfo = new LawRecordTypeInfo();
                            lawRecordTypeInfo.setRecordNum(recordJson.optString("focusEnterpriseCount"));
                            lawRecordTypeInfo.setLawTypeId("2");
                            lawRecordTypeInfoList.add(lawRecordTypeInfo);
                            lawRecordTypeInfo = new LawRecordTypeInfo();
                            lawRecordTypeInfo.setRecordNum(recordJson.optString("complaintEnterpriseCount"));
                            lawRecordTypeInfo.setLawTypeId("3");
                            lawRecordTypeInfoList.add(lawRecordTypeInfo);
                            getHeadTypeTrue = true;
                            mfrmSupervisionView.setRecordCount(lawRecordTypeInfoList);
                        }
                    } else {
                        getHeadTypeTrue = false;
                    }
                }
            } catch (JSONException e) {
                getHeadTypeTrue = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查巡查记录json
     *  @param result
     *        待解析的字符串
     */
    private void checkCompanyResult(String result) {
        // An empty body returns without touching the list; onFinish still closes the progress bar
        // and the refresh layout.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        } else {
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    // ret is read as a string and then parsed, so both a number and a numeric
                    // string are accepted. Only a JSONException is caught here.
                    if (jsonResult.getString("ret") != null &&
                            !"".equals(jsonResult.getString("ret"))) {
                        int ret = Integer.parseInt(jsonResult.getString("ret"));
                        if (ret == 0) {
                            if (jsonResult.has("content")) {
                                // getJSONArray throws if content is not an array, and the catch
                                // then closes the refresh layout and the progress bar at once.
                                JSONArray jsonArray = jsonResult.getJSONArray("content");
                                // The parser returns the merged list, which becomes
                                // companyInfoList and is handed to the view.
                                companyInfoList = analysisCompanyInfo(jsonArray);
                                mfrmSupervisionView.reloadDate(companyInfoList);
                            }
                        }
                        // Returns for any non-empty ret, including a nonzero one. An error ret
                        // therefore leaves the list as it was, with no message.
                        return;
                    }
                }
            } catch (JSONException e) {
                mfrmSupervisionView.endRefreshLayout();
                mfrmSupervisionView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查点告企业的json数据,并解析显示
     *  @param result
     *         待解析的字符串
     */
    private void checkAttentionCompanyResult(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        } else {
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    if (jsonResult.getString("ret") != null &&
                            !"".equals(jsonResult.getString("ret"))) {
                        int ret = Integer.parseInt(jsonResult.getString("ret"));
                        if (ret == 0) {
                            if (jsonResult.has("content")) {
                                JSONArray jsonArray = jsonResult.getJSONArray("content");
                                // Same flow as checkCompanyResult, but the page is parsed with the
                                // point-enterprise field names.
                                companyInfoList = analysisAttentionCompanyInfo(jsonArray);
                                mfrmSupervisionView.reloadDate(companyInfoList);
                            }
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                mfrmSupervisionView.endRefreshLayout();
                mfrmSupervisionView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as checkCompanyResult for complaint-enterprise replies, parsed by
     * analysisComplaintCompanyInfo.
     */
    private void checkComplaintCompanyResult(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        } else {
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    if (jsonResult.getString("ret") != null &&
                            !"".equals(jsonResult.getString("ret"))) {
                        int ret = Integer.parseInt(jsonResult.getString("ret"));
                        if (ret == 0) {
                            if (jsonResult.has("content")) {
                                JSONArray jsonArray = jsonResult.getJSONArray("content");
                                companyInfoList = analysisComplaintCompanyInfo(jsonArray);
                                mfrmSupervisionView.reloadDate(companyInfoList);
                            }
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                mfrmSupervisionView.endRefreshLayout();
                mfrmSupervisionView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();
            }
        }
    }

    /**
     * 巡查记录，解析json数据
     *  @param jsonArray
     *         待解析的json数组
     */
    private ArrayList<CompanyInfo> analysisCompanyInfo(JSONArray jsonArray) throws JSONException {
        // Merges one page into companyInfoList and returns it. Returns null when the array is null.
        // On an empty page, load-more shows a toast and a first load shows the no-data view.
        if (jsonArray == null) {
            L.e("jsonArray == null");
            return null;
        } else {
            if (jsonArray.length() == 0) {
                if (loadMoreList == true) {
                    T.showShort(MfrmSupervisionViewController.this, R.string.people_list_refresh);
                } else {
                    mfrmSupervisionView.setNoDataView(true);
                }
                // The list comes back unchanged, so an empty load-more page keeps both the shown
                // rows and currentPage.
                return companyInfoList;
            } else {
                mfrmSupervisionView.setNoDataView(false);
                // A refresh or type switch starts from an empty list, so arrCount below is 0 and
                // nothing is trimmed.
                if (refreshList == true && companyInfoList != null) {
                    companyInfoList.clear();
                }
                if (companyInfoList == null) {
                    companyInfoList = new ArrayList<>();
                }
                // Size before this page is added; it bounds the trimming loop.
                int arrCount = companyInfoList.size();
                //接口返回数据处理
                if (jsonArray.length() >= PAGE_SIZE) {
                    currentPage++;
                } else {
                    //重复数据的处理， 本页不够PAGE_SIZE条数据，并且之前有数据
                    if (lastCount < PAGE_SIZE && arrCount > 0) {
                        int index = (currentPage - 1) * PAGE_SIZE;
                        for (int i = index; i < arrCount; i++) {
                            if (i >= index && i < lastCount + index) {
                                if (index < companyInfoList.size()) {
                                    // Always removes at index, so each pass moves the next old row
                                    // into that slot. At most lastCount rows are removed.
                                    companyInfoList.remove(index);
                                }
                            }
                        }
                    }
                }
                //记录企业信息的处理
                for (int i = 0; i < jsonArray.length(); i++) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    JSONObject jsonCompany = (JSONObject) jsonArray.get(i);
                    companyInfo.setAddress(jsonCompany.optString("address"));
                    companyInfo.setCaption(jsonCompany.optString("enterpriseName"));
                    companyInfo.setEnterpriseImgUrl(jsonCompany.optString("enterpriseImgUrl"));
                    companyInfo.setId(jsonCompany.optString("enterpriseId"));
                    companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
                    companyInfo.setPhoneNum(jsonCompany.optString("telephone"));
                    companyInfoList.add(companyInfo);
                }
                // Kept for the next short page, which uses it to know how many rows to trim.
                lastCount = jsonArray.length();
                return companyInfoList;
            }
        }
    }

    /**
     * 投诉企业，解析json数据
     *  @param jsonArray
     *         待解析的json数组
     */
    private ArrayList<CompanyInfo> analysisComplaintCompanyInfo(JSONArray jsonArray) throws JSONException {
        // Same paging and trimming as analysisCompanyInfo; only the JSON field names differ.
        if (jsonArray == null) {
            L.e("jsonArray == null");
            return null;
        } else {
            if (jsonArray.length() == 0) {
                if (loadMoreList == true) {
                    T.showShort(MfrmSupervisionViewController.this, R.string.people_list_refresh);
                } else {
                    mfrmSupervisionView.setNoDataView(true);
                }
                return companyInfoList;
            } else {
                mfrmSupervisionView.setNoDataView(false);
                if (refreshList == true && companyInfoList != null) {
                    companyInfoList.clear();
                }
                if (companyInfoList == null) {
                    companyInfoList = new ArrayList<>();
                }
                int arrCount = companyInfoList.size();
                //接口返回数据处理
                if (jsonArray.length() >= PAGE_SIZE) {
                    currentPage++;
                } else {
                    //重复数据的处理， 本页不够PAGE_SIZE条数据，并且之前有数据
                    if (lastCount < PAGE_SIZE && arrCount > 0) {
                        int index = (currentPage - 1) * PAGE_SIZE;
                        for (int i = index; i < arrCount; i++) {
                            if (i >= index && i < lastCount + index) {
                                if (index < companyInfoList.size()) {
                                    companyInfoList.remove(index);
                                }
                            }
                        }
                    }
                }
                //记录企业信息的处理
                for (int i = 0; i < jsonArray.length(); i++) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    JSONObject jsonCompany = (JSONObject) jsonArray.get(i);
                    companyInfo.setAddress(jsonCompany.optString("address"));
                    // Complaint replies call the company name enterpriseCaption and the phone
                    // enterpriseTelephone.
                    companyInfo.setCaption(jsonCompany.optString("enterpriseCaption"));
                    companyInfo.setEnterpriseImgUrl(jsonCompany.optString("enterpriseImgUrl"));
                    companyInfo.setId(jsonCompany.optString("enterpriseId"));
                    companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
                    companyInfo.setPhoneNum(jsonCompany.optString("enterpriseTelephone"));
                    companyInfoList.add(companyInfo);
                }
                lastCount = jsonArray.length();
                return companyInfoList;
            }
        }
    }

    /**
     * 点告企业，解析json数据
     *  @param jsonArray
     *         待解析的json数组
     */
    private ArrayList<CompanyInfo> analysisAttentionCompanyInfo(JSONArray jsonArray) throws JSONException {
        // Same paging and trimming as analysisCompanyInfo, reading the point-enterprise field
        // names.
        if (jsonArray == null) {
            L.e("jsonArray == null");
            return null;
        } else {
            if (jsonArray.length() == 0) {
                if (loadMoreList == true) {
                    T.showShort(MfrmSupervisionViewController.this, R.string.people_list_refresh);
                } else {
                    mfrmSupervisionView.setNoDataView(true);
                }
                return companyInfoList;
            } else {
                mfrmSupervisionView.setNoDataView(false);
                if (refreshList == true && companyInfoList != null) {
                    companyInfoList.clear();
                }
                if (companyInfoList == null) {
                    companyInfoList = new ArrayList<>();
                }
                int arrCount = companyInfoList.size();
                //接口返回数据处理
                if (jsonArray.length() >= PAGE_SIZE) {
                    currentPage++;
                } else {
                    //重复数据的处理， 本页不够PAGE_SIZE条数据，并且之前有数据
                    if (lastCount < PAGE_SIZE && arrCount > 0) {
                        int index = (currentPage - 1) * PAGE_SIZE;
                        for (int i = index; i < arrCount; i++) {
                            if (i >= index && i < lastCount + index) {
                                if (index < companyInfoList.size()) {
                                    companyInfoList.remove(index);
                                }
                            }
                        }
                    }
                }
                //记录企业信息的处理
                for (int i = 0; i < jsonArray.length(); i++) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    JSONObject jsonCompany = (JSONObject) jsonArray.get(i);
                    companyInfo.setAddress(jsonCompany.optString("address"));
                    // Point-enterprise replies use caption, id and phoneNum rather than the
                    // enterprise-prefixed names.
                    companyInfo.setCaption(jsonCompany.optString("caption"));
                    companyInfo.setEnterpriseImgUrl(jsonCompany.optString("enterpriseImgUrl"));
                    companyInfo.setId(jsonCompany.optString("id"));
                    companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
                    companyInfo.setPhoneNum(jsonCompany.optString("phoneNum"));
                    companyInfoList.add(companyInfo);
                }
                lastCount = jsonArray.length();
                return companyInfoList;
            }
        }
    }

    @Override
    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response response) {
        // The no-data view is shown only when nothing is listed yet, so a failed load-more keeps
        // the existing rows visible.
        if (companyInfoList == null || companyInfoList.size() <= 0) {
            mfrmSupervisionView.setNoDataView(true);
        }

        // Transport errors get a specific toast for any request. Other errors give a toast only
        // for the count request and for list id 1, and only the count request clears
        // getHeadTypeTrue.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(MfrmSupervisionViewController.this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(MfrmSupervisionViewController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {// socket
            // 超时
            T.showShort(MfrmSupervisionViewController.this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(MfrmSupervisionViewController.this, R.string.network_error);
        } else {
            switch (what) {
                case GET_RECORD_COUNT:
                    getHeadTypeTrue = false;
                    T.showShort(MfrmSupervisionViewController.this, R.string.get_record_fail);
                    break;
                case GET_COMPANY_LIST:
                    T.showShort(MfrmSupervisionViewController.this, R.string.compnaylist_request_fail);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, whether counts or list and whether it succeeded or failed. It
        // closes both indicators and resets both mode flags.
        mfrmSupervisionView.circleProgressBarView.hideProgressBar();
        mfrmSupervisionView.endRefreshLayout();
        refreshList = false;
        loadMoreList = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // firstAct stops onNetChange from refetching, and cancelBySign cancels every pending
        // request tagged with cancelObject.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onClickRefreshCompanyList() {
        // refreshList makes the parser clear the list before it adds page 1.
        refreshList = true;
        currentPage = FIRST_PAGE;
        getCompanyListData(currentPage, showType);
    }

    @Override
    public void onClickRefreshBeginLoadingMore() {
        // Asks for currentPage, which the parser has already advanced after a full page, or the
        // same page again after a short one.
        loadMoreList = true;
        getCompanyListData(currentPage, showType);
    }


    @Override
    public void onSelectShowType(int selectShowType) {
        // The list is cleared and paging reset before showType changes, so only replies for the
        // new type pass the check in onSucceed.
        mfrmSupervisionView.scrollToTop();
        refreshList = true;
        currentPage = FIRST_PAGE;
        showType = selectShowType;
        if (companyInfoList != null) {
            companyInfoList.clear();
        }
        getCompanyListData(currentPage, showType);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSeach() {
        Intent intent = new Intent();
        // Opens the search screen with no extras.
        intent.setClass(MfrmSupervisionViewController.this, MfrmLawRecordSearchController.class);
        startActivity(intent);
    }

    @Override
    public void onClickCompanyItem(int position) {
        // Positions outside the current list are ignored.
        if (companyInfoList == null || companyInfoList.size() <= 0 || companyInfoList.size() <= position) {
            return;
        } else {
            Intent intent = new Intent(MfrmSupervisionViewController.this, MfrmCompanyInfoController.class);
            Bundle bundle = new Bundle();
            // The chosen CompanyInfo goes to the detail screen under the key CompanyInfo.
            bundle.putSerializable("CompanyInfo", companyInfoList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }
}
