/*
 * Lets the user pick violation types from a list fetched from the server and returns the picked
 * ones to the caller. Types chosen earlier arrive in the "list" extra. onCreateFunc binds
 * MfrmViolationTypeView and sends one GET request, and the NoHttp callbacks show and hide the
 * view's progress bar. onSucceed parses the reply into ViolationType objects and marks those whose
 * id matches an earlier choice before handing them to the view. Save puts the selected list back
 * under "list" with result code 1 and closes the screen.
 */
package com.mobile.view.company;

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
import com.mobile.vo.ViolationType;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmViolationTypeController extends BaseController
        implements MfrmViolationTypeView.MfrmViolationTypeViewDelegate, OnResponseListener {


    private MfrmViolationTypeView mfrmViolationTypeView;

    /**
     * Set on the request as its cancel sign, so NoHttp can cancel it by this object.
     */
    private Object cancelObject = new Object();
    /**
     * Types chosen earlier, read from the intent. They are used only to preselect entries once the
     * server list arrives.
     */
    private List<ViolationType> listArr;
    /**
     * Result code the caller receives with the returned list on save.
     */
    private int RESULT_CODE = 1;
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("null == bundle");
            return;
        }
        // The extra must be a serializable List of ViolationType. A missing bundle leaves listArr
        // null, and nothing is preselected.
        listArr = (List<ViolationType>) bundle.getSerializable("list");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_violation_type_controller);
        mfrmViolationTypeView = (MfrmViolationTypeView) findViewById(R.id.activity_violation_type_view);
        mfrmViolationTypeView.setDelegate(this);
        getViolationTypes();
    }
    /**
     *获得执法类型列表
     */
    private void getViolationTypes() {
        // Without a stored login, no request is sent and the list stays empty.
        User user = LoginUtils.getUserInfo(this);
        if (null != user) {
            String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationType";
            NetWorkServer netWorkServer = NetWorkServer.getInstance();
            //请求获得违法类型列表
            Request<String> request = new StringRequest(url);
            request.setCancelSign(cancelObject);
            // 0 is passed as the what code; the callbacks do not read it because this screen sends
            // a single request.
            netWorkServer.add(0, request, this);
        }
    }
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave(List<ViolationType> list) {
        //将筛选后的数据返回
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The view builds the saved list as an ArrayList, so the Serializable cast holds.
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onStart(int what) {
        mfrmViolationTypeView.circleProgressBarView.showProgressBar();
    }

    private List<ViolationType> violationTypes;
    @Override
    public void onSucceed(int what, Response response) {
        try {
            // Checks run in this order: HTTP code, then a non-empty body, then ret 0, then a
            // content array. A reply without "ret" or without "content" shows nothing at all.
            if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                String result = (String) response.get();
                if (null != result && !"".equals(result)) {
                    JSONObject resultJs = new JSONObject(result);
                    if (resultJs.has("ret")) {
                        // ret 0 means success; any other value shows the fetch-failed message.
                        String ret = resultJs.getInt("ret") + "";
                        //返回status错误状态码处理
                        if (Integer.parseInt(ret) == 0) {
                            if (resultJs.has("content")) {
                                //解析违法类型列表，并加载数据
                                JSONArray contentJs = resultJs.getJSONArray("content");
                                violationTypes = checkUrlResult(contentJs);
                                if (null != violationTypes) {
                                    mfrmViolationTypeView.reloadData(violationTypes);
                                }
                            }
                        } else {
                            T.showShort(this, R.string.violation_type_get_failed);
                        }
                    }
                } else {
                    T.showShort(this, R.string.violation_type_get_failed);
                }
            } else {//返回状态错误
                T.showShort(this, R.string.network_error);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported to the user as a network error.
            T.showShort(this, R.string.network_error);
            e.printStackTrace();
        }
    }

    private List<ViolationType> checkUrlResult(JSONArray array) throws JSONException {
        if (null == array || array.length() < 0) {
            L.e("array == null || array.length() < 0");
            return null;
        }
        //解析违法类型列表
        List<ViolationType> violationTypeList = new ArrayList<ViolationType>();
        // An entry without "id" or "caption" leaves that field as ViolationType sets it by
        // default.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ViolationType violationType = new ViolationType();
            if (json.has("id")) {
                violationType.setViolationId(json.getString("id"));
            }
            if (json.has("caption")) {
                violationType.setDescription(json.getString("caption"));
            }
            violationTypeList.add(violationType);
        }
        // Matches by id, since the earlier objects differ from the newly parsed ones. For example,
        // earlier ids ["3"] against server ids ["1","3"] select only the second entry.
        if (listArr != null && listArr.size() > 0) {
            for (ViolationType vio : listArr) {
                for (ViolationType vioST : violationTypeList) {
                    if (vio.getViolationId().equals(vioST.getViolationId())) {
                        vioST.setSelected(true);
                    }
                }
            }
        }
        return violationTypeList;
    }

    @Override
    public void onFailed(int what, Response response) {
        // Each failure maps to one message. A refused connection is shown like a general network
        // error, and anything unrecognised as a fetch failure.
        Exception e = response.getException();
        if (e instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (e instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (e instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (e instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.violation_type_get_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // NoHttp calls this after success or failure, so the progress bar shown in onStart is
        // hidden either way.
        mfrmViolationTypeView.circleProgressBarView.hideProgressBar();
    }
}
