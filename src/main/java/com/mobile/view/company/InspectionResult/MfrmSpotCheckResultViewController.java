/*
 * Shows a company's violation records in two paged lists: the MOBILE list is fetched with
 * patrolType 1 and the SELF list with patrolType 2, both from the same queryViolationRecord
 * endpoint. Each fetch is queued on NetWorkServer with its list index as the request key. The
 * OnResponseListener callbacks use that index to send the reply to checkMobileResult or
 * checkSelfResult, which parse it through analysisInspectionInfo and push the rows to
 * MfrmSpotCheckResultView. The request methods and the callbacks share the page counters, the
 * refresh flags and the two isInit flags. Each isInit flag stays true until that list's first
 * request finishes, and most error toasts stay silent until both are cleared.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.util.LoginUtils;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.User;
import com.mobile.vo.ViolationType;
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

public class MfrmSpotCheckResultViewController extends BaseController implements MfrmSpotCheckResultView.MfrmSpotCheckResultViewDelegate,OnResponseListener{
    private MfrmSpotCheckResultView mfrmSpotCheckResultView;
    /**
     * Set as the cancel sign on every request of both lists, so one object groups all of this
     * screen's requests.
     */
    private Object cancelObject = new Object();

    /**
     * Sent as pageSize with every request of both lists; page numbers start at 1.
     */
    private static final int PAGE_SIZE = 10;// 每条加载条数
    /**
     * Per-list page counters sent as currentPage. At 1 the next reply replaces the list; above 1
     * the reply is appended to it.
     */
    private int mobilePage = 1;// 页码
    private int selfPage = 1;
    /**
     * MOBILE and SELF serve both as the tab index passed in by the view and as the request key
     * given to NetWorkServer, so callback index values are compared against them.
     */
    private int MOBILE = 0;
    private int SELF = 1;
    /**
     * Set by pull-to-refresh and cleared in onFinish. While it is set, onSucceed empties the
     * matching cached list before parsing. One flag covers both lists.
     */
    private boolean refreshList = false;// 是否刷新
    private boolean loadMoreList = false;
    /**
     * Rows currently shown. The list is replaced when page 1 returns rows, appended to on later
     * pages, and stays null until the first non-empty page 1.
     */
    private List<InspectionResult> mobileList;
    private List<InspectionResult> selfList;
    private CompanyInfo companyInfo;
    /**
     * True until the first request for that list reaches onFinish, and set true again by
     * onNetChange. While both are true, onStart shows the progress bar and toasts guarded by
     * !isInitSelf && !isInitMobile stay silent.
     */
    private boolean isInitMobile = true;
    private boolean isInitSelf = true;
    private boolean firstAct = false;//Activity销毁后置为true
    /**
     * Set in onFailed to the index of the last failed request; it starts at MOBILE (0).
     * onNetChange refetches only while it equals MOBILE or SELF.
     */
    private int indexPage = 0;//未网络连接上时，记录界面索引

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_spotcheckresult_controller);
        mfrmSpotCheckResultView = (MfrmSpotCheckResultView)findViewById(R.id.activity_company_soptcheckresult_view);
        mfrmSpotCheckResultView.setDelegate(this);
        // Both lists start loading page 1 at once, and each reply arrives separately through the
        // callbacks keyed by MOBILE or SELF.
        getMobileInspectionInfos(1);
        getSelfInspectionInfos(1);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras companyInfo stays null, and both fetch methods then end their refresh
        // layout and show an empty list instead of sending a request.
        if (bundle != null) {
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstAct = true;
    }

    @Override
    public void onMobileClickItem(InspectionResult ins) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // MOBILE rows open InspectionResultViewController, and the record is passed under the key
        // "InspectionResult".
        intent.setClass(this, InspectionResultViewController.class);
        bundle.putSerializable("InspectionResult", ins);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSelfClickItem(InspectionResult ins) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // SELF rows open SelfInspectionResultViewController, which reads the record back under the
        // same "InspectionResult" key.
        intent.setClass(this, SelfInspectionResultViewController.class);
        bundle.putSerializable("InspectionResult", ins);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickDownRefreshList(int viewPage) {
        refreshList = true;
        if (viewPage == MOBILE) {
            // Reset to 1 so that checkMobileResult replaces the list rather than appending to it.
            mobilePage = 1;
            getMobileInspectionInfos(mobilePage);
        } else if (viewPage == SELF) {
            selfPage = 1;
            getSelfInspectionInfos(selfPage);
        }
    }

    /**
     * Builds and queues one page request for the MOBILE list. With no logged-in user or no company
     * it sends nothing, ends the refresh animation and shows an empty list.
     */
    private void getMobileInspectionInfos(int page){
        User user = LoginUtils.getUserInfo(this);
        if(user == null){
            L.e("user == null");
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            mfrmSpotCheckResultView.reloadMoblieInspection(new ArrayList<InspectionResult>());
            return;
        }
        if(companyInfo == null){
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            mfrmSpotCheckResultView.reloadMoblieInspection(new ArrayList<InspectionResult>());
            return;
        }
        // Clears the no-data state before the request; reloadNoDataList or checkMobileResult sets
        // it again if the reply has no rows.
        mfrmSpotCheckResultView.setIsMobileNoData(false);
        // The URL is built over plain http from the logged-in user's server ip and port.
        String getViolationRecordUrl = "http://" + user.getServerIp() + ":"
                + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationRecord";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getViolationRecordUrl);
        request.setCancelSign(cancelObject);
        request.add("currentPage", page);
        request.add("pageSize", PAGE_SIZE);
        request.add("enterpriseId", companyInfo.getId());
        // patrolType 1 selects the MOBILE records; getSelfInspectionInfos sends 2 to the same URL.
        request.add("patrolType", 1);
        // MOBILE is the request key, so the callbacks receive index 0 for this reply.
        netWork.add(MOBILE,request,this);

    }

    /**
     * Works like getMobileInspectionInfos, with the same guards and URL, but for the SELF list:
     * patrolType 2 and request key SELF.
     */
    private void getSelfInspectionInfos(int page){
        User user = LoginUtils.getUserInfo(this);
        if(user == null){
            L.e("user == null");
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            mfrmSpotCheckResultView.reloadSelfInspection(new ArrayList<InspectionResult>());
            return;
        }
        if(companyInfo == null){
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            mfrmSpotCheckResultView.reloadSelfInspection(new ArrayList<InspectionResult>());
            return;
        }

        mfrmSpotCheckResultView.setIsSelfNoData(false);
        String getViolationRecordUrl = "http://" + user.getServerIp() + ":"
                + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationRecord";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getViolationRecordUrl);
        request.setCancelSign(cancelObject);
        request.add("currentPage", page);
        request.add("pageSize", PAGE_SIZE);
        request.add("enterpriseId", companyInfo.getId());
        request.add("patrolType", 2);
        netWork.add(SELF,request,this);

    }

    @Override
    public void onClickUpLoadingMore(int viewPage) {
        // The page counter is raised before the request, once the list holds rows; with none yet
        // (the first page failed or was empty), page 1 is asked again. If the request fails or
        // returns nothing, it is not rolled back, so the next load-more asks for the page after it.
        loadMoreList = true;
        if (viewPage == MOBILE)   {
            if (mobileList != null && mobileList.size() > 0) {
                mobilePage++;
            }
            getMobileInspectionInfos(mobilePage);
        } else if (viewPage == SELF) {
            if (selfList != null && selfList.size() > 0) {
                selfPage++;
            }
            getSelfInspectionInfos(selfPage);
        }

    }

    @Override
    public void onStart(int index) {
        if(isInitSelf&&isInitMobile){
            mfrmSpotCheckResultView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if(!firstAct){  //Activity销毁后不再重新获取数据
            if (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI) {
                if(indexPage == MOBILE||indexPage == SELF){
                    isInitSelf =true;
                    isInitMobile = true;
                    mobilePage = 1;
                    selfPage = 1;
                    getMobileInspectionInfos(1);
                    getSelfInspectionInfos(1);
                }
            }
        }
    }

    /**
     * Switches a list to its no-data state only when it holds no rows, so a list that already
     * shows rows keeps them after a failed or empty reply. The list itself, which may be null, is
     * passed to the view.
     */
    private void reloadNoDataList(int index){
        if(index == MOBILE){
            if(mobileList == null || mobileList.size()<=0){
                mfrmSpotCheckResultView.setIsMobileNoData(true);
                mfrmSpotCheckResultView.reloadMoblieInspection(mobileList);
            }
        }
        if(index == SELF){
            if(selfList == null || selfList.size()<=0){
                mfrmSpotCheckResultView.setIsSelfNoData(true);
                mfrmSpotCheckResultView.reloadSelfInspection(selfList);
            }
        }
    }

    @Override
    public void onSucceed(int index, Response response) {
        String result;
        if(index == MOBILE){
            // Emptying the cached list here means a refresh whose page 1 comes back empty shows no
            // rows rather than the old ones.
            if (refreshList) {
                if (mobileList != null) {
                    mobileList.clear();
                }
            }
            // A response code other than AppMacro.RESPONCESUCCESS is handled like a failure. An
            // empty list switches to no-data, and a toast appears only after both first loads have
            // finished.
            if(response.responseCode() == AppMacro.RESPONCESUCCESS){
                result = (String)response.get();
                // index is passed on as the type, which analysisInspectionInfo turns into result
                // type 1 or 2 on each row.
                checkMobileResult(result, index);
            }else{
                reloadNoDataList(index);
                if(!isInitMobile&&!isInitSelf){
                    T.showShort(this,R.string.get_data_error);
                }
            }
        }
        if(index == SELF){
            if (refreshList) {
                if (selfList != null) {
                    selfList.clear();
                }
            }
            if(response.responseCode() == AppMacro.RESPONCESUCCESS){
                result = (String)response.get();
                checkSelfResult(result, index);
            }else{
                reloadNoDataList(index);
                if(!isInitMobile&&!isInitSelf){
                    T.showShort(this,R.string.get_data_error);
                }
            }
        }

    }

    /**
     * Applies the same parsing rules as checkMobileResult to selfList and selfPage.
     */
    private void  checkSelfResult(String result,int type){
        if(result == null || "".equals(result)){
            L.e("result == null");
            reloadNoDataList(SELF);
            return;
        }
        JSONObject jsonResult;
        int ret;
        try {
            jsonResult = new JSONObject(result);
            if (jsonResult.has("ret")) {
                if (jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))) {
                    return;
                }
                ret = Integer.parseInt(jsonResult.getString("ret"));
                if(ret == 0){
                    if(jsonResult.has("content")){
                        List<InspectionResult> list = analysisInspectionInfo(jsonResult.getJSONArray("content"),type);
                        if (selfPage == 1) {
                            if(list == null || list.size() == 0){
                                if(!isInitSelf&&!isInitMobile){
                                    T.showShort(this,R.string.check_inspection_null);
                                }
                                mfrmSpotCheckResultView.setIsSelfNoData(true);
                            }else{
                                selfList = list;
                                mfrmSpotCheckResultView.setIsSelfNoData(false);
                            }
                        } else {
                            if(list == null || list.size() == 0){
                                T.showShort(this,R.string.check_inspection_no_more);
                            }else{
                                selfList.addAll(list);
                            }
                        }
                        mfrmSpotCheckResultView.reloadSelfInspection(selfList);
                    }
                }else{
                    reloadNoDataList(SELF);
                    // Unlike the guarded toasts, this error toast is also shown during the first
                    // loads.
                    T.showShort(this,R.string.get_data_error);
                }

            }
        } catch (JSONException e) {
            if(!isInitSelf&&!isInitMobile){
                T.showShort(this,R.string.check_inspection_error);
            }
            e.printStackTrace();
        }
    }

    /**
     * Parses a reply of the form {"ret": ..., "content": [...]}. When ret is 0 and content is
     * present, page 1 rows replace mobileList, later pages are appended, and an empty later page
     * only shows a no-more toast. A non-zero ret marks an empty list as no-data and shows an
     * error. An empty ret, or ret 0 without content, leaves the view untouched.
     */
    private void  checkMobileResult(String result,int type){
       if(result == null || "".equals(result)){
           L.e("result == null");
           reloadNoDataList(MOBILE);
           return;
       }
        JSONObject jsonResult;
        int ret;
        try {
            jsonResult = new JSONObject(result);
            if (jsonResult.has("ret")) {
                if (jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))) {
                    return;
                }
                ret = Integer.parseInt(jsonResult.getString("ret"));
                if(ret == 0){
                    if(jsonResult.has("content")){
                        List<InspectionResult> list = analysisInspectionInfo(jsonResult.getJSONArray("content"),type);
                        // Page 1 decides the no-data state. An empty page keeps mobileList as it
                        // is, already emptied if this was a refresh, and shows the no-data view; a
                        // non-empty page replaces the list.
                        if (mobilePage == 1) {
                            if(list == null || list.size() == 0){
                                if(!isInitSelf&&!isInitMobile) {
                                    T.showShort(this,R.string.check_inspection_null);
                                }
                                mfrmSpotCheckResultView.setIsMobileNoData(true);
                            }else{
                                mobileList = list;
                                mfrmSpotCheckResultView.setIsMobileNoData(false);
                            }
                        } else {
                            if(list == null || list.size() == 0){
                                T.showShort(this, R.string.check_inspection_no_more);
                            }else{
                                // mobilePage rises above 1 only in onClickUpLoadingMore and only
                                // when mobileList already holds rows, so the list exists here.
                                mobileList.addAll(list);
                            }

                        }
                        // The view is reloaded with the whole list each time, not just the new
                        // page.
                        mfrmSpotCheckResultView.reloadMoblieInspection(mobileList);
                    }
                }else{
                    reloadNoDataList(MOBILE);
                    T.showShort(this,R.string.get_data_error);
                }
            }
        } catch (JSONException e) {
            if(!isInitSelf&&!isInitMobile) {
                T.showShort(this, R.string.check_inspection_error);
            }
            e.printStackTrace();
        }
    }

    /**
     * Turns the content array into InspectionResult rows, copying only the keys that are present.
     * Each row is tagged with result type 1 for MOBILE or 2 for SELF, which SpotCheckAdapter uses
     * to choose its row text. A null or empty array gives an empty list. A null element makes the
     * whole call return null, which the callers treat like an empty page.
     */
    private List<InspectionResult> analysisInspectionInfo(JSONArray jsonArray,int type)throws JSONException{
        List<InspectionResult> list = new ArrayList<>();
        if(jsonArray == null){
            L.e("jsonArray == null");
            if(!isInitSelf&&!isInitMobile) {
                T.showShort(this, R.string.check_inspection_null);
            }
            return list;
        }
        if(jsonArray.length() == 0){
            if(!isInitSelf&&!isInitMobile) {
                T.showShort(this, R.string.check_inspection_null);
            }
            return list;
        }
        JSONObject jsonObject;
        InspectionResult inspection;
        for(int i=0;i<jsonArray.length();i++){
            jsonObject = jsonArray.getJSONObject(i);
            inspection = new InspectionResult();
            if(jsonObject == null){
                return null;
            }
         if(jsonObject.has("submitPerson")){
                inspection.setCommitPerson(jsonObject.getString("submitPerson"));
         }
        if(jsonObject.has("violationDetails")){
            inspection.setContent(jsonObject.getString("violationDetails"));
        }
        if(jsonObject.has("imageUrl")){
            inspection.setResultImageUrl(jsonObject.getString("imageUrl"));
        }
        if(type == MOBILE){
            inspection.setResultType(1);
        }else if(type == SELF){
            inspection.setResultType(2);
        }
        if(jsonObject.has("violationTime")){
            inspection.setCommitTime(jsonObject.getString("violationTime"));
        }
        if(jsonObject.has("violationId")){
            inspection.setResultId(jsonObject.getString("violationId"));
        }
            ViolationType violation;
            JSONArray typeJsonArray = null;
            // The violation list is attached and the row added before the list is filled, so a row
            // without violationTypeList still carries an empty, non-null list.
            List<ViolationType> violations = new ArrayList<>();
            inspection.setViolationTypeArr(violations);
            list.add(inspection);
            if(jsonObject.has("violationTypeList")){
                typeJsonArray = jsonObject.getJSONArray("violationTypeList");
            }
            // Each entry's caption becomes the description that SpotCheckAdapter numbers in the
            // row text, and its id becomes the violation id.
            if(typeJsonArray != null&&typeJsonArray.length()!=0){
                for(int j=0;j<typeJsonArray.length();j++){
                    JSONObject jsontype = typeJsonArray.getJSONObject(j);
                    violation = new ViolationType();
                    if(jsontype.has("caption")){
                        violation.setDescription(jsontype.getString("caption"));
                    }
                    if(jsontype.has("id")){
                        violation.setViolationId(jsontype.getString("id"));
                    }
                    violations.add(violation);
                }
            }
        }
        return list;
    }

    @Override
    public void onFailed(int index, Response response) {
        // Records which list failed so that onNetChange can reload it. It then switches that list
        // to no-data if it holds no rows and picks a toast by exception type, with an unrecognised
        // exception showing the generic data error.
        indexPage = index;
        reloadNoDataList(index);
        Exception exception = response.getException();
        if(exception instanceof NetworkError){
            T.showShort(this,R.string.network_error);
        }else if(exception instanceof UnKnownHostError){
            T.showShort(this,R.string.network_unknown_host_error);
        }else if(exception instanceof SocketTimeoutException){
            T.showShort(this,R.string.network_socket_timeout_error);
        }else if(exception instanceof ConnectException){
            T.showShort(this,R.string.network_error);
        }else {
            T.showShort(this,R.string.get_data_error);
            if(!isInitSelf||!isInitMobile){
                T.showShort(this,R.string.network_error);
            }
        }
    }

    /**
     * Runs for each request after either success or failure. It clears both shared flags, ends
     * that list's pull layout, marks its first load done, and hides the progress bar once both
     * lists have finished one request.
     */
    @Override
    public void onFinish(int index) {
        refreshList = false;
        loadMoreList = false;

        if(index == MOBILE){
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            if(isInitMobile)isInitMobile = false;
        }
        if(index == SELF){
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            if(isInitSelf)isInitSelf = false;
        }
        if(!isInitSelf&&!isInitMobile){
            mfrmSpotCheckResultView.circleProgressBarView.hideProgressBar();
        }

    }

}
