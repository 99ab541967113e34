/*
 * Loads the paged list of certified people for one company and shows it in the qualification list
 * view. The company comes from the "companyInfo" extra. getPeopleQualicfication posts a page
 * request to the logged-in user's server, and the NoHttp callbacks onStart, onSucceed or onFailed,
 * and onFinish update the view. The refreshList and loadMoreList flags are set by the view's
 * refresh and load-more callbacks, read while handling the response, and cleared in onFinish.
 * pageNo, lastCount and peopleArrayList together track the next page and let a short last page be
 * fetched again and replaced rather than duplicated.
 */
package com.mobile.view.people;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.People;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员资格证列表
 */

public class MfrmPeopleQualificationController extends BaseController implements OnResponseListener, MfrmPeopleQualificationView.MfrmPeopleQualificationViewDelegate {

    private MfrmPeopleQualificationView mfrmPeopleQualificationView;
    private ArrayList<People> peopleArrayList;
    private CompanyInfo companyInfo;
    /**
     * Every request is tagged with this object, so onDestroy can cancel all pending requests in
     * one call.
     */
    private Object cancelObject = new Object();//网络请求取消标识
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;
    private int pageNo = FIRST_PAGE;
    private boolean refreshList = false;
    private boolean loadMoreList = false;
    /**
     * Starts at 0, below PAGE_SIZE, so the removal step in analysisPeopleInfo is entered on the
     * first response but finds an empty list.
     */
    private int lastCount = 0; //上次加载返回的条数，最后一页不够十条时使用

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_qualification_controller);
        mfrmPeopleQualificationView = (MfrmPeopleQualificationView) findViewById(R.id.activity_people_list_view);
        mfrmPeopleQualificationView.setDelegate(this);

        peopleArrayList = new ArrayList<>();
        getPeopleQualicfication(FIRST_PAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPeopleItem(int position) {
        // Positions outside the current list are ignored.
        if(peopleArrayList == null || peopleArrayList.size() <= 0 || peopleArrayList.size() <= position){
            return;
        }
        Intent  intent = new Intent(MfrmPeopleQualificationController.this,MfrmPeopleQuaDetailController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("people",peopleArrayList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickRefreshPeopleList() {
        // The list is not cleared here. onSucceed or onFailed clears it when the response arrives,
        // so the old rows stay visible while the request runs.
        refreshList = true;
        pageNo = FIRST_PAGE;
        getPeopleQualicfication(FIRST_PAGE);
    }

    @Override
    public void onClickRefreshBeginLoadingMore() {
        // Requests pageNo, which analysisPeopleInfo advances only after a full page; after a short
        // page the same page is requested again.
        loadMoreList = true;
        getPeopleQualicfication(pageNo);
    }


    private void getPeopleQualicfication(int nowPageNo){
        User user = LoginUtils.getUserInfo(this);
        // Without a logged-in user or a company id there is nothing to ask for, so the no-data
        // view is shown and the refresh animation is stopped.
        if(user == null){
            L.e("user == null");
            mfrmPeopleQualificationView.endRefreshLayout();
            mfrmPeopleQualificationView.setNoDataView(true);
            return;
        }

        if(companyInfo == null){
            mfrmPeopleQualificationView.setNoDataView(true);
            mfrmPeopleQualificationView.endRefreshLayout();
            return;
        }
        else{
            if(companyInfo.getId() == null || "".equals(companyInfo.getId())){
                mfrmPeopleQualificationView.setNoDataView(true);
                mfrmPeopleQualificationView.endRefreshLayout();
                return;
            }
        }
        mfrmPeopleQualificationView.setNoDataView(false);
        // The endpoint is built from the server address and port stored with the logged-in user.
        String getPeopleUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/getPersonById";

        NetWorkServer netWork = NetWorkServer.getInstance();
        final Request<String> request = new StringRequest(getPeopleUrl);
        request.setCancelSign(cancelObject);
        request.add("currentUserId",user.getUserID());
        request.add("currentPage",nowPageNo);
        request.add("pageSize",PAGE_SIZE);
        request.add("enterpriseId",companyInfo.getId());
        // The filter fields are sent with fixed values. Only the user, page, page size and company
        // id vary between calls.
        request.add("type",-1);
        request.add("caption","");
        request.add("sex",-1);
        request.add("phoneNum","");
        request.add("cardNum","");
        // The what value 0 is handed back to each callback, and the callbacks here do not read it.
        netWork.add(0, request, this);
    }


    @Override
    public void onStart(int what) {
        // The progress indicator appears only for the first load; refresh and load-more skip it.
        if(!refreshList && !loadMoreList){
            mfrmPeopleQualificationView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A refresh clears the old rows before parsing, so page 1 replaces them instead of being
        // appended to them.
        if(refreshList){
            if(peopleArrayList != null)
                peopleArrayList.clear();
        }
        // Any response code other than AppMacro.RESPONCESUCCESS takes the failure path.
        if(response.responseCode() == AppMacro.RESPONCESUCCESS){
            String result = (String) response.get();
            checkPeopleResult(result);
        }else{
            reloadNoDataList();
            T.showShort(this,R.string.people_list_failed);
        }
    }

    private void reloadNoDataList(){
        // The no-data view appears only when nothing is loaded, so after a failed load-more the
        // earlier rows stay on screen.
        if(peopleArrayList == null || peopleArrayList.size() <= 0){
            mfrmPeopleQualificationView.setNoDataView(true);
            mfrmPeopleQualificationView.reloadDate(peopleArrayList);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        if(refreshList){
            if(peopleArrayList != null)
                peopleArrayList.clear();
        }
        // The exception type picks the toast text. NetworkError and ConnectException share one
        // message, and any other exception gets the generic list-failed message.
        Exception exception = response.getException();
        reloadNoDataList();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this,R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this,R.string.network_unknown_host_error);
        } else if(exception instanceof SocketTimeoutException){
            T.showShort(this,R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this,R.string.network_error);
        }
        else{
            T.showShort(this,R.string.people_list_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after either success or failure, so hiding the indicators and resetting both flags
        // happen in one place.
        mfrmPeopleQualificationView.circleProgressBarView.hideProgressBar();
        mfrmPeopleQualificationView.endRefreshLayout();
        refreshList  = false;
        loadMoreList = false;
    }

    private void checkPeopleResult(String result){
        if(result == null || "".equals(result)){
            T.showShort(this,R.string.get_data_error);
            reloadNoDataList();
            L.e("result == null");
            return;
        }

        try{
            JSONObject jsonResult = new JSONObject(result);
            // The body is read as a "ret" code parsed to an int, with 0 meaning success, and the
            // people in a "content" array. A missing or empty "ret" leaves the view untouched.
            if(jsonResult.has("ret")){
                if(jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))){
                    return;
                }
                int ret = Integer.parseInt(jsonResult.getString("ret"));
                if(ret == 0){
                    if(jsonResult.has("content")){
                        peopleArrayList = analysisPeopleInfo(jsonResult.getJSONArray("content"));
                        mfrmPeopleQualificationView.reloadDate(peopleArrayList);
                    }
                }
                else{
                    T.showShort(this,R.string.get_data_error);
                    reloadNoDataList();
                }
            }

        }catch (JSONException e) {
            // A malformed body only stops the indicators; the current rows stay as they are.
            mfrmPeopleQualificationView.endRefreshLayout();
            mfrmPeopleQualificationView.circleProgressBarView.hideProgressBar();
            e.printStackTrace();
        }
    }

    private ArrayList<People> analysisPeopleInfo(JSONArray jsonArray)throws JSONException{
        if(jsonArray == null){
            L.e("jsonArray == null");
            T.showShort(this,R.string.get_data_error);
            return null;
        }
        else{
            // An empty page during load-more only shows a toast and keeps the existing rows. On a
            // first load or refresh it shows the no-data view instead.
            if(jsonArray.length() == 0){
                if(loadMoreList){
                    T.showShort(this,R.string.people_list_refresh);
                }
                else{
                    mfrmPeopleQualificationView.setNoDataView(true);
                }
                return peopleArrayList;
            }
            else{
                mfrmPeopleQualificationView.setNoDataView(false);
                int arrCount = peopleArrayList.size();
                // When the previous response was a short page, its rows are removed before
                // appending, because that page is being fetched again. Example: page 1 returns 10
                // rows and pageNo becomes 2; page 2 returns 4 rows, giving 14 rows with lastCount
                // 4. The next load-more asks for page 2 again, so index is (2-1)*10 = 10, and the
                // loop removes position 10 four times, leaving 10 rows before the new page 2 rows
                // are appended.
                if(lastCount < PAGE_SIZE){  //最后一页，先移除上次加载的不足一页的数据
                    if(arrCount > 0){
                        int index = (pageNo - 1) * PAGE_SIZE;
                        for(int i = index;i < arrCount; i++)
                        {
                            if(i >= index && i < (lastCount + index)) {
                                if(index < peopleArrayList.size()){
                                    peopleArrayList.remove(index);
                                }
                            }
                        }
                    }
                }
                // Only a full page moves pageNo forward; a short page keeps it, so the next
                // load-more repeats that page.
                if(jsonArray.length() >= PAGE_SIZE) //正常
                {
                    pageNo++;
                }

                for(int i = 0 ;i< jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    People people = new People();

                    if(jsonObject == null)
                        return null;
                    people.setStrName(jsonObject.getString("caption"));
                    // A sex code of 0 or 1 becomes the localized label; any other code leaves the
                    // field unset.
                    if(jsonObject.getInt("sex") == 0){
                        people.setStrSex(getResources().getString(R.string.people_list_man));
                    }
                    else if(jsonObject.getInt("sex") == 1){
                        people.setStrSex(getResources().getString(R.string.people_list_woman));
                    }
                    people.setStrTitleInfo(jsonObject.getString("typeCaption"));
                    people.setAge(jsonObject.getInt("age"));
                    people.setStrTel(jsonObject.getString("phoneNum"));

                    // The issue date arrives as an object whose "time" field holds epoch
                    // milliseconds, formatted as yyyy-MM-dd in the device time zone. A missing
                    // object gives an empty date.
                    JSONObject jsonObjectTime = jsonObject.optJSONObject("time");
                    if(jsonObjectTime == null){
                        people.setDateOfIssue("");
                    }
                    else{
                        long time = jsonObjectTime.getLong("time");
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        String strTime = sf.format(new Date(time));
                        people.setDateOfIssue(strTime);
                    }
                    people.setImgUrl(jsonObject.getString("imgUrl"));
                    people.setStrIssuingUnit(jsonObject.getString("organ"));
                    // Each person carries the company caption from the extra, but only when that
                    // caption is non-empty.
                    if(companyInfo != null && (companyInfo.getCaption() != null && !"".equals(companyInfo.getCaption()))){
                        people.setStrComName(companyInfo.getCaption());
                    }

                    peopleArrayList.add(people);
                }
                // Remembered so the next response can tell whether this page was short and must be
                // replaced.
                lastCount = jsonArray.length();
                return peopleArrayList;
            }
        }
    }
}
