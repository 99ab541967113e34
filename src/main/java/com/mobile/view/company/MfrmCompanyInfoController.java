/*
 * Shows one company's detail screen and acts as the delegate for its view and the listener for its
 * HTTP requests. On creation it sends two requests to the logged-in user's server: one for the
 * company's function list and one for its full details. The responses come back through onSucceed,
 * which picks a parser by request code, and the parsers fill the view. Menu taps are routed by id
 * string to other screens, with a tap debounce, a 30-minute complaint gate and a server check
 * before security rating. The shared companyInfo field feeds every request and screen launch, and
 * it is replaced when the map returns a different company.
 */
package com.mobile.view.company;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.DateUtils;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.SaveGeneralDataUtil;
import com.mobile.util.T;
import com.mobile.view.company.InspectionResult.MfrmSpotCheckResultViewController;
import com.mobile.view.company.SecurityRating.MfrmSecurityRatingController;
import com.mobile.view.company.bigparty.MfrmBigPartyController;
import com.mobile.view.company.companyAlarm.MfrmCompanyAlarmController;
import com.mobile.view.company.complaint.MfrmComplaintController;
import com.mobile.view.company.selfinspection.MfrmSelfInspectionController;
import com.mobile.view.company.video.MfrmVideoListController;
import com.mobile.view.map.MfrmComplaintSaveTime;
import com.mobile.view.map.MfrmMapController;
import com.mobile.view.people.MfrmPeopleQualificationController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.SecurityLevel;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view calls back into this class for taps, and NetWorkServer calls back into it with request
 * results. The request codes below tell onSucceed and onFailed which request a result belongs to.
 */
public class MfrmCompanyInfoController extends BaseController implements
        MfrmCompanyInfoView.MfrmCompanyInfoViewDelegate, OnResponseListener {

    /**
     * Found in onCreateFunc and used by every callback, so it must be set before any request is
     * sent.
     */
    private MfrmCompanyInfoView mfrmCompanyInfoView;
    /**
     * Every request is tagged with this one object as its cancel sign, so all of this screen's
     * pending requests can be cancelled together through it.
     */
    private Object cancelObject = new Object();
    /**
     * Network request code for the security-rating check. Its value 100 equals the activity
     * request code used when the rating screen is opened, but the two are checked on separate
     * paths (onSucceed versus onActivityResult).
     */
    private final int checkAppraiseUniqueness = 100 ;
    private final int getCompanyInfoAuthority = 200;
    /**
     * Network request code for the company details request. onFailed also uses it to show a
     * fallback message that the other requests do not get.
     */
    private final int getCompanyInfo = 10;
    /**
     * Comes in through the intent extra "CompanyInfo" and is filled in place by
     * analyzeCompanyInfo. Its id is sent with every request and it is passed to most child
     * screens.
     */
    private CompanyInfo companyInfo;
    /**
     * Activity request code for the map screen, checked in onActivityResult together with
     * RESULT_OK.
     */
    private final int COMPANY_MAP = 500;

    /**
     * Reads the company passed by the caller under key "CompanyInfo". If the intent has no extras,
     * only a log line is written and companyInfo stays null.
     */
    @Override
    protected void getBundleData() {

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            L.e("null == bundle");
        } else {
            companyInfo = (CompanyInfo) bundle.get("CompanyInfo");
        }
    }


    /**
     * The view's delegate is set before the two requests start, so taps and callbacks reach this
     * controller. The two requests run asynchronously and may finish in either order, because each
     * one updates a different part of the view.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.acticity_company_info_controller);
        mfrmCompanyInfoView = (MfrmCompanyInfoView) findViewById(R.id.mfrmCompanyInfoView);
        mfrmCompanyInfoView.setDelegate(this);
        getCompanyInfoAuthority();
        // 企业基本信息
        requestCompanyInfo();
    }

    /**
     * 获取企业权限
     */
    private void getCompanyInfoAuthority() {

        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            L.e("null == user");
            return;
        }
        // The endpoint is built from the server IP and port stored with the logged-in user. The
        // user id and company id are sent as parameters, and the result is handled in
        // analysisgetCompanyInfoAuthority.
        String getDetailsAuthUrl = "http://" + user.getServerIp() + ":"
                + user.getServerPort()
                + "/NetVideo/rest/authGroup/getDetailsAuthById";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getDetailsAuthUrl);
        request.setCancelSign(cancelObject);
        request.add("userId", user.getUserID());
        // companyInfo must already be set by getBundleData, or by onActivityResult on a reload,
        // before this runs.
        request.add("enterpriseId", companyInfo.getId());
        netWork.add(getCompanyInfoAuthority, request, this);
    }

    private void requestCompanyInfo() {
        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            L.e("null == user");
            return;
        }

        // The result of this request is parsed by analyzeCompanyInfo, which writes the server's
        // fields back into companyInfo.
        String getCompanyInfoUrl = "http://" + user.getServerIp() + ":"
                + user.getServerPort() + "/NetVideo/rest/enterprise/getInfoById";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanyInfoUrl);
        request.setCancelSign(cancelObject);
        request.add("id", companyInfo.getId());
        request.add("currentUserId", user.getUserID());
        netWork.add(getCompanyInfo, request, this);
    }

    @Override
    public void onClickBack() {

        finish();// 返回按钮
    }

    /**
     * If this screen was opened from the map, it does not start a new map. It writes this company
     * into the map controller's static companyInfos list and finishes, so the existing map can
     * read it.
     */
    @Override
    public void onClickMapLocation() {
        boolean from = getIntent().getBooleanExtra("JUMP_FROM_MAP", false);
        if (from) {
            MfrmMapController.companyInfos.clear();
            MfrmMapController.companyInfos.add(companyInfo);
            finish();
            return;
        }
        // Otherwise it opens the map for a result, passing the company and its industry type.
        // onActivityResult then reloads this screen if a different company comes back.
        Intent intent = new Intent (MfrmCompanyInfoController.this,MfrmMapController.class);
        intent.putExtra("JUMP_FROM_INFO",true);
        intent.putExtra("industryTypeId",companyInfo.getIndustryType());
        intent.putExtra("companyInfo",companyInfo);
        startActivityForResult(intent, COMPANY_MAP);

    }

    /**
     * Time in milliseconds of the last accepted item tap, used by onClickItem to ignore repeat
     * taps.
     */
    private long lastCall_ACTION_BACT_Time = 0;
    private final long DOUBLE_CLICK_TIME_DELAY = 400;

    /**
     * Ignores taps that come within DOUBLE_CLICK_TIME_DELAY of the last accepted tap. For example,
     * if a tap is accepted at 1000 ms, a tap at 1300 ms gives a difference of 300, which is not
     * over 400, so it is dropped. A tap at 1500 ms gives 500 and passes. Only accepted taps update
     * the timestamp.
     */
    @Override
    public void onClickItem(String id) throws ParseException {

        if (null == id || "".equals(id)) {
            L.e("null == id");
            return;
        }

        if ((System.currentTimeMillis() - lastCall_ACTION_BACT_Time) > DOUBLE_CLICK_TIME_DELAY) {
            lastCall_ACTION_BACT_Time = System.currentTimeMillis();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Each case matches one exact id string and opens its screen with the company data.
            // Unknown ids do nothing.
            switch (id) {
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-qyzz":
                    intent.setClass(this, MfrmCompanyQualifitionController.class);
                    bundle.putSerializable("companyInfo", companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-sssp":
                    intent.setClass(this, MfrmVideoListController.class);
                    bundle.putString("id", companyInfo.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-qyzc": // 企业自查
                    intent.setClass(this, MfrmSelfInspectionController.class);
                    bundle.putSerializable("companyInfo", companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf":// 执法
                    intent.setClass(this, MfrmInspectionController.class);
                    bundle.putSerializable("companyInfo", companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // This case and the alarm case match ids that end in "aa8", while most others end
                // in "aa4". Matching is exact, so each id must appear exactly as written.
                case "3fc52f69-660f-49a0-b005-f914892aflaa8-xcjli"://抽查结果
                    intent.setClass(this,MfrmSpotCheckResultViewController.class);
                    bundle.putSerializable("companyInfo",companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-sply":// 样品留样

                    T.showShort(this,"样品留样");
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-ryzz":// 人员资质

                    intent.setClass(this, MfrmPeopleQualificationController.class);
                    bundle.putSerializable("companyInfo", companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa8-bjjli":// 报警历史
                    intent.setClass(this, MfrmCompanyAlarmController.class);
                    // The alarm screen receives only the company id under "companyId", not the
                    // whole CompanyInfo object.
                    bundle.putSerializable("companyId", companyInfo.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui": // 投诉反馈

                    // Complaints are allowed only if getComplainEnable finds no stored complaint
                    // time for this company, or finds one at least 30 minutes old.
                    if (getComplainEnable()) {

                        intent.setClass(this, MfrmComplaintController.class);
                        bundle.putSerializable("companyInfo", companyInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {

                        T.showShort(this, R.string.complaint_enable_no);
                    }
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-qypj":// 安全评级
                    // This only sends the uniqueness request. Whether the rating screen opens is
                    // decided later, in analysisAppraiseUniquenessJson.
                    getSecurityRatingEnable();
                    break;
                case "3fc52f69-660f-49a0-b005-f914892aflaa4-dxhd":

                    intent.setClass(this, MfrmBigPartyController.class);
                    bundle.putSerializable("companyInfo", companyInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 判断投诉功能
     */
    private boolean getComplainEnable() throws ParseException {

        // Compares the current time with the last complaint time that SaveGeneralDataUtil stored
        // for this company id. The current time is formatted to a "yyyy-MM-dd HH:mm:ss" string and
        // parsed back, so both times are cut to whole seconds. ParseException reaches the caller
        // if the stored string does not match that pattern.
        boolean isEnable = false;

        Calendar startCal = Calendar.getInstance();
        java.util.Date complaintDate = new java.util.Date(
                startCal.getTimeInMillis());
        String nowTime = DateUtils.format(complaintDate,
                "yyyy-MM-dd HH:mm:ss");

        MfrmComplaintSaveTime lastComplaintTime = SaveGeneralDataUtil.getTimeInfo(this, companyInfo.getId());
        if (lastComplaintTime == null) {
            isEnable = true;
            return isEnable;
        }

        String oldTime = lastComplaintTime.getComplaintTime();

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(sdf.parse(oldTime));

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(sdf.parse(nowTime));

        long interval = cal2.getTimeInMillis() - cal1.getTimeInMillis();
        // Integer division turns milliseconds into whole minutes and drops the remainder. For
        // example, last 10:00:00 and now 10:29:59 gives 1,799,000 ms, which becomes 29 minutes, so
        // complaints stay disabled. At 10:30:00 it becomes 30, so they are enabled.
        Long minRate = new Long((interval / (1000 * 60)));

        if (minRate.intValue() >= 30) {

            isEnable = true;
        }
        return isEnable;

    }

    /**
     * 是否满足安全评级条件
     */
    public void getSecurityRatingEnable() {

        // Asks the server whether this user has already rated this company. The answer is handled
        // in onSucceed under checkAppraiseUniqueness.
        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            L.e("null == user");
            return;
        }
        String checkAppraiseUniquenessUrl = "http://" + user.getServerIp() + ":"
                + user.getServerPort()
                + "/NetVideo/rest/appraiseHistory/checkAppraiseUniqueness";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(checkAppraiseUniquenessUrl);
        request.setCancelSign(cancelObject);
        request.add("enterpriseId", companyInfo.getId());
        request.add("userId", user.getUserID());
        netWork.add(checkAppraiseUniqueness, request, this);
    }

    /**
     * Called by the network layer for each of the three requests, so the progress bar is shown
     * once per request start.
     */
    @Override
    public void onStart(int what) {
        mfrmCompanyInfoView.circleProgressBarView.showProgressBar();
    }

    /**
     * Dispatches by the request code each request was added with. A success HTTP code sends the
     * body string to the matching parser, and any other code shows a network error.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case checkAppraiseUniqueness:// 安全评级

                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    analysisAppraiseUniquenessJson(result);

                } else {
                    T.showShort(this, R.string.network_error);
                }
                break;
            case getCompanyInfoAuthority:
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {

                    String result = (String) response.get();
                    analysisgetCompanyInfoAuthority(result);
                } else {
                    T.showShort(this, R.string.network_error);
                }
                break;
            case getCompanyInfo:
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {

                    String result = (String) response.get();
                    analyzeCompanyInfo(result);

                } else {

                    T.showShort(this, R.string.network_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解析公司详细信息
     *
     * @param result
     */
    private void analyzeCompanyInfo(String result) {
        // The server reply must have "ret" equal to 0 and a "content" object. If "ret" is missing,
        // or "ret" is 0 but "content" is missing, nothing is shown at all. A nonzero "ret", an
        // empty body or a JSONException shows the failure message.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {

                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {

                        if (jsonResult.has("content")) {

                            JSONObject jsonCompany = jsonResult
                                    .getJSONObject("content");
                            if (jsonCompany != null) {

                                companyInfo.setAddType(jsonCompany.optString("addType"));
                                companyInfo.setAddress(jsonCompany.optString("address"));
                                companyInfo.setAreaId(jsonCompany.optString("areaId"));
                                companyInfo.setBussinessImgUrl(jsonCompany.optString("bussinessImgUrl"));
                                companyInfo.setCaption(jsonCompany.optString("caption"));
                                companyInfo.setCode(jsonCompany.optString("code"));
                                companyInfo.setConstitute(jsonCompany.optString("constitute"));
                                companyInfo.setConstituteCaption((jsonCompany.optString("constituteCaption")));
                                companyInfo.setCurrentPage(jsonCompany.optString("currentPage"));
                                companyInfo.setDescription(jsonCompany.optString("description"));
                                companyInfo.setEndTime(jsonCompany.optString("endTime"));
                                companyInfo.setEnterpriseImgUrl(jsonCompany
                                        .optString("enterpriseImgUrl"));
                                // The id is overwritten with the server's value, and later
                                // requests and screens use that id.
                                companyInfo.setId(jsonCompany.optString("id"));
                                companyInfo.setIndustry(jsonCompany.optString("industry"));
                                companyInfo.setIndustryCaption(jsonCompany.optString("industryCaption"));
                                companyInfo.setIndustryType((jsonCompany.optString("industryType")));
                                // Unlike the optString calls, getInt and the getDouble calls below
                                // throw JSONException if the key is missing or not numeric. That
                                // ends up in the catch block, so companyInfo may be left partly
                                // updated and initData is never called.
                                companyInfo.setIsVideo(jsonCompany.getInt("onlineNum"));
                                companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
                                companyInfo.setLevel(jsonCompany.optString("annualRating"));
                                companyInfo.setLevelImageUrl(jsonCompany.optString("annualRatingImage"));
                                companyInfo.setCurrentLevel(jsonCompany.optString("everydayRating"));
                                companyInfo.setCurrentLevelUrl(jsonCompany.optString("everydayRatingImage"));
                                companyInfo.setCurrentRatingDes(jsonCompany.optString("everydayRatingDescribe"));
                                companyInfo.setManage(jsonCompany.optString("manage"));
                                companyInfo.setNeedCount((jsonCompany.optString("needCount")));
                                companyInfo.setNeedPage(jsonCompany.optString("needPage"));
                                companyInfo.setPageSize(jsonCompany.optString("pageSize"));
                                companyInfo.setParentId((jsonCompany.optString("parentId")));
                                companyInfo.setPermitList((jsonCompany.optString("permitList")));
                                companyInfo.setPhoneNum((jsonCompany.optString("phoneNum")));
                                companyInfo.setLongitude(jsonCompany.getDouble("longitude"));
                                companyInfo.setLatitude(jsonCompany.getDouble("latitude"));
                                // The view is filled only after every field has been copied into
                                // companyInfo.
                                mfrmCompanyInfoView.initData(companyInfo);

                            } else {
                                T.showShort(this,
                                        R.string.company_get_info_failed);
                            }
                        }
                    } else {
                        T.showShort(this,
                                R.string.company_get_info_failed);
                    }
                }

            } catch (JSONException e) {
                T.showShort(this, R.string.company_get_info_failed);
                e.printStackTrace();
            }
        } else {
            T.showShort(this, R.string.company_get_info_failed);
            L.e("null == result");

        }
    }

    /**
     * 解析是否可以安全评级
     *
     * @param result
     */
    private void analysisAppraiseUniquenessJson(String result) {

        // A "ret" of 1 means the company has already been rated, and only a message is shown. Any
        // other value opens the rating screen for a result under request code 100. If "ret" is
        // missing, nothing happens.
        if (null == result || "".equals(result)) {
            L.e("null == result");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {

                int ret = jsonObject.getInt("ret");
                if (ret == 1) {
                    T.showShort(this, R.string.security_rating_is_checked);// 判定值为1则已考核,不能再次考核
                } else {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CompanyInfo", companyInfo);
                    intent.setClass(this, MfrmSecurityRatingController.class);
                    intent.putExtras(bundle);
                    // The rating screen's result comes back in onActivityResult with requestCode
                    // 100, where the "upLoadSucceed" extra refreshes the shown level.
                    startActivityForResult(intent, 100);
                }

            }
        } catch (JSONException e) {
            T.showShort(this, R.string.loading_failed);
            e.printStackTrace();
        }

    }

    /**
     * 解析权限列表
     *
     * @param result
     */
    private void analysisgetCompanyInfoAuthority(String result) {
        // Expects "content" to be a JSON array of strings. The strings are collected and handed to
        // the view as the list of menu items. An empty array or a parse error shows the
        // function-list failure message. If "content" is missing, nothing happens.
        if (result == null || "".equals(result)) {
            L.e("null == result");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("content")) {

                JSONArray content = jsonObject.getJSONArray("content");
                if (content == null || content.length() <= 0) {

                    T.showShort(this, R.string.company_get_fuc_failed);
                    return;
                }
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < content.length(); i++) {
                    if (content.getString(i) != null) {
                        list.add(content.getString(i));
                    }
                }

                if (list != null && list.size() > 0) {
                    mfrmCompanyInfoView.initCompanyInfoItem(list);
                } else {

                    T.showShort(this, R.string.company_get_fuc_failed);
                }
            }

        } catch (JSONException e) {
            T.showShort(this, R.string.company_get_fuc_failed);
            e.printStackTrace();
        }
    }

    /**
     * Transport errors are reported by type, whichever request failed. Any other exception gets a
     * message only for the company details request, so a failed permission or rating request shows
     * nothing.
     */
    @Override
    public void onFailed(int what, Response response) {

        Exception exception = response.getException(); // 错误异常
        if (exception instanceof NetworkError) {// 网络不好的情况。
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (what == getCompanyInfo) {

            T.showShort(this, R.string.company_get_info_failed);
        }
    }

    /**
     * Called after each request ends, whether it succeeded or failed, to pair with onStart.
     */
    @Override
    public void onFinish(int what) {

        mfrmCompanyInfoView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Handles results from the security rating screen (code 100) and from the map (COMPANY_MAP). A
     * null data intent, such as when the user backs out, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        // The rating refresh does not check resultCode. It relies on data being present, and the
        // level passed on may be null if the extra is absent.
        if (requestCode == 100) {
            SecurityLevel curSecurityLevel = (SecurityLevel) data
                    .getSerializableExtra("upLoadSucceed");
            mfrmCompanyInfoView.refreshSecurityLevel(curSecurityLevel);
        }
        if(requestCode == COMPANY_MAP&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                CompanyInfo info = (CompanyInfo)bundle.getSerializable("Info");
                // The screen reloads only when the map returns a company with a different id.
                // Returning the same company leaves the current data in place.
                if(info!=null&&!info.getId().equals(companyInfo.getId())){
                    companyInfo = info;
                    // Both requests are sent again with the new companyInfo, so the function list
                    // and the details match the newly chosen company.
                    this.getCompanyInfoAuthority();
                    requestCompanyInfo();
                }
            }
        }
    }

}
