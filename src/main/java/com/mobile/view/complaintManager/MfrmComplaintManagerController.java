/*
 * Loads the logged-in user's complaints page by page from the server's feedback query and hands
 * them to the list view. The first load, a search, pull-down refresh and pull-up loading all build
 * the same request. They differ only by the what code, which onSucceed uses to either replace the
 * list or append to it. complaintManagerList, currentPage and lastCount are shared between
 * responses. Every request carries cancelObject, so onDestroy can cancel all pending ones at once.
 */
package com.mobile.view.complaintManager;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.util.LoginUtils;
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
import org.json.JSONObject;

public class MfrmComplaintManagerController extends BaseController implements MfrmComplaintManagerView.MfrmComplaintManagerViewDelegate,OnResponseListener {

    private MfrmComplaintManagerView mfrmComplaintManagerView;
    /**
     * One shared cancel sign for all requests of this screen, so a single cancelBySign call in
     * onDestroy stops them all.
     */
    private Object cancelObject = new Object();
    /**
     * The what codes route each response: 0 is the first load or a search, 1 a pull-down refresh,
     * 2 a pull-up load.
     */
    private static final int COMPLAINT_LIST_RESULT = 0;
    private static final int COMPLAINT_REFRESHDOWN_LIST_RESULT = 1;
    private static final int COMPLAINT_REFRESHUP_LIST_RESULT = 2;
    /**
     * Sent as pageSize; a response with at least this many rows counts as a full page.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent as pageNum. The first load, search and pull-down reset it to 1, and
     * it advances only after a full page.
     */
    private int currentPage = 1;
    private List<ComplaintManager> complaintManagerList = null;
    /**
     * Rows parsed from the most recent response; a value below pageSize marks the last page as
     * short.
     */
    private int lastCount = 0;
    private boolean firstAct = false;
    /**
     * Read by onNetChange: while false, regaining mobile data or Wi-Fi reloads the list.
     */
    private boolean boxViewTrue = false;
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complaint_manager_controller);
        initView();

        getComplaintManagerList(getLoginUser(),null);
    }

    /**
     * Each fetch method checks this result for null and then only ends the refresh animation
     * instead of sending a request.
     */
    private User getLoginUser(){
        return LoginUtils.getUserInfo(this);
    }

    private void initView() {
        mfrmComplaintManagerView = (MfrmComplaintManagerView) findViewById(R.id.activity_complationManager_view);
        mfrmComplaintManagerView.setDelegate(this);
        complaintManagerList = new ArrayList<>();
    }

    private void getComplaintManagerList(User user, String inputContent) {
        if(user == null){
            mfrmComplaintManagerView.endRefreshLayout();
        }else {
            currentPage = 1;
            String getCompanysUrl = "http://" + user.getServerIp() + ":"
                    + user.getServerPort() + "/NetVideo/rest/feedback/query";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getUserID());
            // Carries the search text; the first load and reloads after a network change pass
            // null.
            request.add("enterpriseCaption", inputContent);
            request.add("pageSize", pageSize);
            request.add("pageNum", currentPage);
            request.add("needPage", true);
            netWork.add(COMPLAINT_LIST_RESULT, request, this);
        }

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSearch(String inputContent) {
        getComplaintManagerList(getLoginUser(),inputContent);
    }

    @Override
    public void onClickItem(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ComplaintManager complainDetail = complaintManagerList.get(position);
        // A null entry adds no extra, so the detail screen receives null and only logs it.
        if(complainDetail != null){
            bundle.putSerializable("ComplaintManager",complainDetail);
        }
        intent.putExtras(bundle);
        intent.setClass(this, MfrmComplaintDetailController.class);
        startActivity(intent);
    }

    @Override
    public void pullDownRefresh(String inputContent) {
        getPullDownRefreshComplaintManagerList(getLoginUser(),inputContent);
    }

    @Override
    public void pullUpRefresh(String inputContent) {
        getPullUpRefreshComplaintManagerList(getLoginUser(), inputContent);
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case COMPLAINT_LIST_RESULT:
                // Only the first load or a search shows the progress bar here; the two refresh
                // kinds start without it.
                mfrmComplaintManagerView.circleProgressBarView.showProgressBar();
                break;
            case COMPLAINT_REFRESHDOWN_LIST_RESULT:
                break;
            case COMPLAINT_REFRESHUP_LIST_RESULT:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case COMPLAINT_LIST_RESULT:
                if (complaintManagerList != null) {
                    // Clearing the old rows first leaves the field empty when
                    // analyzeComplaintListData runs, so its step that removes a short last page is
                    // skipped on a full load.
                    complaintManagerList.clear();
                }
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    // The field is replaced by the new list, which also becomes the one the view
                    // and onClickItem use.
                    complaintManagerList = analyzeComplaintListData(result);
                    if (complaintManagerList != null) {
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    // On a non-success HTTP code the view gets the just-cleared list, so it shows
                    // no rows, along with a failure toast.
                    mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
            case COMPLAINT_REFRESHDOWN_LIST_RESULT:
                if (complaintManagerList != null) {
                    complaintManagerList.clear();
                }
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    complaintManagerList = analyzeComplaintListData(result);
                    if (complaintManagerList != null) {
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
            case COMPLAINT_REFRESHUP_LIST_RESULT:
                // Pull-up keeps the current rows and appends to them; on failure only a toast is
                // shown and the list is left as it is.
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    List<ComplaintManager> addComplaintManagerList = analyzeComplaintListData(result);
                    if (complaintManagerList != null && addComplaintManagerList != null) {
                        // analyzeComplaintListData may already have removed the rows of a short
                        // last page from this same list, so appending the reloaded page does not
                        // repeat them.
                        complaintManagerList.addAll(addComplaintManagerList);
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
        }
    }

    private void getPullDownRefreshComplaintManagerList(User user, String inputContent) {
        if(user == null){
            mfrmComplaintManagerView.endRefreshLayout();
        }else{
            currentPage = 1;
            String getCompanysUrl = "http://" + user.getServerIp() + ":"
                    + user.getServerPort() + "/NetVideo/rest/feedback/query";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getUserID());
            request.add("enterpriseCaption", inputContent);
            request.add("pageSize", pageSize);
            request.add("pageNum", currentPage);
            request.add("needPage", true);
            netWork.add(COMPLAINT_REFRESHDOWN_LIST_RESULT, request, this);
        }
    }

    /**
     * Unlike the other two fetches this keeps currentPage, so it asks for the page after the last
     * full one, or for the same short page again.
     */
    private void getPullUpRefreshComplaintManagerList(User user, String inputContent) {
        if(user == null){
            mfrmComplaintManagerView.endRefreshLayout();
        }else{
            String getCompanysUrl = "http://" + user.getServerIp() + ":"
                    + user.getServerPort() + "/NetVideo/rest/feedback/query";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getUserID());
            request.add("enterpriseCaption", inputContent);
            request.add("pageSize", pageSize);
            request.add("pageNum", currentPage);
            request.add("needPage", true);
            netWork.add(COMPLAINT_REFRESHUP_LIST_RESULT, request, this);
        }

    }

    /**
     * Returns an empty list for an empty body and null for an empty content array that is
     * missing; otherwise a list that may be empty when ret is not 0 or parsing failed.
     */
    private List<ComplaintManager> analyzeComplaintListData(String result) {
        if (result == null || "".equals(result)) {
            T.showShort(this, R.string.complaint_manager_request_fail);
            return new ArrayList<ComplaintManager>();
        } else {
			  // This local list shadows the field; the this.complaintManagerList references below
			  // reach the rows already shown.
			  List<ComplaintManager> complaintManagerList = 
					  new ArrayList<ComplaintManager>();

			  try {
				  JSONObject jsonResult = new JSONObject(result);
				  if (jsonResult.has("ret")) {
					  if (jsonResult.optInt("ret") == 0) {
						  // getJSONArray throws when content is missing or not an array, and the
						  // catch below turns that into an empty result.
						  JSONArray jsonArray = jsonResult.getJSONArray("content");
						  if (jsonArray == null || "".equals(jsonArray)) {
							  L.e("jsonArray == null");
							  return null;
						  }
						  if (jsonArray.length() <= 0) {
							  T.showShort(this, R.string.no_data);
							  boxViewTrue = false;
						  }
						  int arrCount = this.complaintManagerList.size();
						  // Example with pageSize 10. The first load gives 10 rows, so currentPage
						  // becomes 2 and lastCount 10. A pull-up then returns 4 rows, which are
						  // appended; lastCount becomes 4 and currentPage stays 2. On the next
						  // pull-up, lastCount 4 is below 10 and 14 rows are shown, so index is
						  // 10. The loop removes the element at index 10 four times, leaving 10
						  // rows before page 2 is appended again.
						  if(lastCount < pageSize && arrCount > 0){
							  // drop the entries of the last, incomplete page before it is loaded again
							  int index = (currentPage-1)*pageSize;
							  for (int i = index; i < arrCount; i++) {
								  // Only positions from index up to index plus lastCount lead to a
								  // removal; each removal shifts later rows down, so the element
								  // at index is removed every time.
								  if(i < index || i >= lastCount + index){
									  continue;
								  }else if(index < this.complaintManagerList.size()){
									  this.complaintManagerList.remove(index);
								  }
							  }
						  }
						  // Only a full page moves on to the next one: 7 rows with pageSize 10
						  // keep currentPage, so the next pull-up fetches that page again.
						  if (jsonArray.length() >= pageSize) {
							  currentPage = currentPage + 1;
						  }
						  for (int i = 0; i < jsonArray.length(); i++) {
							  ComplaintManager complaintManager = new ComplaintManager();
							  JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							  complaintManager.setStrName(jsonObject.optString("enterpriseCaption"));
							  complaintManager.setImageURL(jsonObject.optString("complaintImg"));
							  complaintManager.setStrTime(jsonObject.optString("dtTime"));
							  complaintManager.setComplaintContent(jsonObject.optString("describe"));

							  // optLong gives 0 for a missing or non-numeric status, so only an
							  // explicit 1 marks the complaint as verified.
							  if(jsonObject.optLong("verifyStatus") == 1){
								  complaintManager.setHasCheck(true);
							  }else{
								  complaintManager.setHasCheck(false);
							  }
							  complaintManagerList.add(complaintManager);
						  }
					  }else{
						  boxViewTrue = false;
						  T.showShort(this, R.string.complaint_manager_request_fail);
					  }

				  } else {
					  boxViewTrue = false;
					  T.showShort(this, R.string.complaint_manager_request_fail);
				  }
			  } catch (Exception e) {
				  // A parse error ends parsing early; the rows added before it are still returned.
				  boxViewTrue = false;
				  e.printStackTrace();
			  }
			  boxViewTrue = true;
			  lastCount = complaintManagerList.size();
			  return complaintManagerList;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Hides the progress bar for every request kind, then maps the exception to a message.
        mfrmComplaintManagerView.circleProgressBarView.hideProgressBar();
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            // Other failures get a toast only for the first load or a search; in that case
            // boxViewTrue is cleared so a later network change retries.
            switch (what) {
                case COMPLAINT_LIST_RESULT:
                    T.showShort(this, R.string.complaint_manager_request_fail);
                    boxViewTrue = false;
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmComplaintManagerView.endRefreshLayout();
        mfrmComplaintManagerView.circleProgressBarView.hideProgressBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // firstAct stops onNetChange from reloading once the screen is gone, and the shared sign
        // cancels any request still pending.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // After the screen is destroyed, or while boxViewTrue is true, a network change starts
        // nothing; otherwise regaining mobile data or Wi-Fi repeats the first load without a
        // search filter.
        if (!firstAct) {
            if (netMobile == AppMacro.APP_NETWORK_MOBILE || netMobile == AppMacro.APP_NETWORK_WIFI) {
                if (!boxViewTrue) {
                    getComplaintManagerList(getLoginUser(), null);
                }
            }
        }
    }
}
