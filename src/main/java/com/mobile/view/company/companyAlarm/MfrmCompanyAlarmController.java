/*
 * Screen that fetches per-type alarm counts for one company and shows them through
 * MfrmCompanyAlarmView. The company id comes from the launching intent. onCreateFunc sets up the
 * view and sends one string request on the shared NetWorkServer queue, with this class as
 * listener. NoHttp then calls onStart, onSucceed or onFailed, and onFinish, which toggle the
 * spinner, fill the list, or show the no-data text and a toast. onDestroy cancels the request by
 * its sign so no callback reaches a finished screen.
 */
package com.mobile.view.company.companyAlarm;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.macro.AppURL;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.AlarmInfo;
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
 * 报警记录：按报警类型统计企业的报警次数
 */
public class MfrmCompanyAlarmController extends BaseController implements MfrmCompanyAlarmView.MfrmCompanyAlarmViewDelegate,
        OnResponseListener {

    private MfrmCompanyAlarmView mfrmCompanyAlarmView;
    private String companyId;
    /**
     * This object is distinct per screen instance, so cancelling by it touches only this screen's
     * requests.
     */
    private Object cancelObject = new Object();//网络请求取消标识

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read as Serializable and cast, so it must have been put as a String.
            companyId = (String) bundle.getSerializable("companyId");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_alarm_controller);
        mfrmCompanyAlarmView = (MfrmCompanyAlarmView) findViewById(R.id.activity_company_alarm_view);
        mfrmCompanyAlarmView.setDelegate(this);
        getCompanyAlarm();
    }

    private void getCompanyAlarm() {
        User user = LoginUtils.getUserInfo(this);
        // Without a saved login or a company id, no request is sent. The spinner never shows and
        // only the no-data text appears.
        if (user == null || companyId == null || "".equals(companyId)) {
            L.e("user == null || companyId == null");
            mfrmCompanyAlarmView.setNoDataView(true);
            return;
        }
        String url = "http://" + user.getServerIp() + ":" + user.getServerPort()
                + AppURL.WEB_SERVICE_NAME + AppURL.GET_COMPANY_ALARM_URL;
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("enterpriseId", companyId);
        NetWorkServer.getInstance().add(0, request, this);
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
    public void onStart(int what) {
        mfrmCompanyAlarmView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A transport success can still carry a non-success status code, which is shown as a fetch
        // failure.
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
            checkAlarmResult((String) response.get());
        } else {
            mfrmCompanyAlarmView.setNoDataView(true);
            T.showShort(this, R.string.get_data_fail);
        }
    }

    private void checkAlarmResult(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // The expected body has an integer ret of 0 and a content array. A missing ret throws
            // JSONException and lands in the catch below, the same outcome as a nonzero ret.
            if (jsonResult.getInt("ret") != 0) {
                mfrmCompanyAlarmView.setNoDataView(true);
                T.showShort(this, R.string.get_data_fail);
                return;
            }
            JSONArray jsonArray = jsonResult.getJSONArray("content");
            ArrayList<AlarmInfo> alarmInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AlarmInfo alarmInfo = new AlarmInfo();
                // The opt getters give an empty string or 0 for missing fields instead of failing
                // the whole parse.
                alarmInfo.setAlarmtType(jsonObject.optString("alarmType"));
                alarmInfo.setAlarmName(jsonObject.optString("alarmName"));
                alarmInfo.setAlarmCount(jsonObject.optInt("alarmCount"));
                alarmInfos.add(alarmInfo);
            }
            // An empty content array shows the no-data text and still reloads the list, clearing
            // any earlier rows.
            mfrmCompanyAlarmView.setNoDataView(alarmInfos.size() == 0);
            mfrmCompanyAlarmView.reloadData(alarmInfos);
        } catch (JSONException e) {
            e.printStackTrace();
            mfrmCompanyAlarmView.setNoDataView(true);
            T.showShort(this, R.string.get_data_fail);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        mfrmCompanyAlarmView.setNoDataView(true);
        Exception exception = response.getException();
        // NetworkError and ConnectException share one message; any other exception gets the
        // generic fetch-failure text.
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
        mfrmCompanyAlarmView.circleProgressBarView.hideProgressBar();
    }
}
