/*
 * Activity that shows a company's qualification images. It reads the CompanyInfo passed in the
 * companyInfo extra, hands it to the view, then requests that company's details by id from the
 * logged-in user's server. The reply's content becomes a list with the business licence image
 * first and one entry per permit, which the view reloads. Taps on an image open
 * PicturePreviewActivity with its url. The request carries cancelObject as its sign so onDestroy
 * can cancel it, and onStart and onFinish show and hide the progress bar around it.
 */
package com.mobile.view.company;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.people.PicturePreviewActivity;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.CompanyQualifition;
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

public class MfrmCompanyQualifitionController extends BaseController implements
        MfrmCompanyQualifitionView.MfrmCompanyQualifitionViewDelegate,
        OnResponseListener {

    private MfrmCompanyQualifitionView mfrmCompanyQualifitionView;
    private CompanyInfo companyInfo;
    private List<CompanyQualifition> companyQualifitionUrls;
    /**
     * Sign set on the request and passed to cancelBySign in onDestroy, which ties the two
     * together.
     */
    private Object cancelObject = new Object();

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            // Stays null when the extra is missing; getPermitImgUrl then only logs and sends no
            // request.
            companyInfo = (CompanyInfo) bundle.get("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_qualifition_controller);
        mfrmCompanyQualifitionView = (MfrmCompanyQualifitionView) findViewById(R.id
                .activity_company_qualifition_view);
        mfrmCompanyQualifitionView.setDelegate(this);
        mfrmCompanyQualifitionView.initData(companyInfo);
        getPermitImgUrl();
    }

    private void getPermitImgUrl() {
        // With no logged-in user nothing is sent and no message is shown.
        User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            if (companyInfo == null) {
                L.e("companyInfo == null");
            } else {
                String ip = user.getServerIp();
                int port = user.getServerPort();
                // The server address is built from the user's stored ip and port, so the request
                // goes to whichever server that login uses.
                String url = "http://" + ip + ":" + port + "/NetVideo/rest/enterprise/getInfoById";
                NetWorkServer networkServer = NetWorkServer.getInstance();
                Request<String> request = new StringRequest(url);
                request.setCancelSign(cancelObject);
                request.add("id", companyInfo.getId());
                // The 0 is the what value handed back to every callback below; none of them reads
                // it.
                networkServer.add(0, request, this);
            }
        }
    }


    @Override
    public void onStart(int what) {
        mfrmCompanyQualifitionView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            // A status other than RESPONCESUCCESS shows the network error, not the loading
            // failure.
            if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                String companyInfoJsonStr = (String) response.get();
                if (companyInfoJsonStr == null || "".equals(companyInfoJsonStr)) {
                    T.showShort(this, R.string.loading_failed);
                } else {
                    JSONObject jsonObject = new JSONObject(companyInfoJsonStr);
                    // A reply without "ret" shows no message at all. A JSONException, for example
                    // when "content" is missing, shows the loading failure.
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            // 解析
                            JSONObject content = jsonObject.getJSONObject("content");
                            companyQualifitionUrls = checkPermitUrlResult(content);
                            // null means the parse failed. In that case the view keeps what it
                            // already shows, and the loading failure is shown.
                            if (companyQualifitionUrls != null) {
                                mfrmCompanyQualifitionView.reloadDate(companyQualifitionUrls);
                            } else {
                                T.showShort(this, R.string.loading_failed);
                            }
                        } else {
                            T.showShort(this, R.string.loading_failed);
                        }
                    }
                }
            } else {
                T.showShort(this, R.string.network_error);
            }
        } catch (JSONException e) {
            T.showShort(this, R.string.loading_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // Exceptions map to messages: NetworkError and ConnectException share one, and any other
        // type shows the people_list_failed message.
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.people_list_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmCompanyQualifitionView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCompanyQualifitionImg(CompanyQualifition companyQualifition) {
        // A null item is logged and ignored.
        if (companyQualifition == null) {
            L.e("companyQualifition == null");
            return;
        }
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("url", companyQualifition.getUrl());
        startActivity(intent);
        // Fade in and out in place of the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Any JSONException, such as a missing permitList, is caught here and turns into null, which
     * onSucceed reports as a loading failure. Example: content with businessImgUrl and a two-entry
     * permitList gives three items, the licence first.
     */
    private List<CompanyQualifition> checkPermitUrlResult(JSONObject jsonObject) {
        try {

            List<CompanyQualifition> list = new ArrayList<>();


            // The licence entry never gets a type, and it is added only when businessImgUrl is
            // present.
            CompanyQualifition businessLicence = new CompanyQualifition();
            if (jsonObject.has("businessImgUrl")) {
                businessLicence.setUrl(jsonObject.getString("businessImgUrl"));
                list.add(businessLicence);
            }


            JSONArray arr = jsonObject.getJSONArray("permitList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject childObj = arr.getJSONObject(i);
                if (childObj == null) {
                    L.e("jsonObject == null");
                    return null;
                }
                // Each permit is added even without imgUrl or licenceType, leaving those fields at
                // whatever a new CompanyQualifition holds.
                CompanyQualifition companyQualifition = new CompanyQualifition();
                if (childObj.has("imgUrl")) {
                    companyQualifition.setUrl(childObj.getString("imgUrl"));
                }

                if (childObj.has("licenceType")) {
                    companyQualifition.setType(childObj.getInt("licenceType"));
                }
                list.add(companyQualifition);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the request still in flight is matched by the same
        // cancelObject set on it.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
