/*
 * Shows a list of laws and regulations fetched from the server saved in the user's login settings,
 * and opens a detail screen for a tapped entry. getLawsList sends the request with this object as
 * listener. onStart, onSucceed or onFailed, and onFinish then run. A successful body passes
 * through checkLawsResult and analysisLawsInfo before lawsInfos is replaced and the view reloaded.
 * refreshList tells the callbacks whether a pull refresh or the first load started the request,
 * and cancelObject tags every request so onDestroy can cancel them.
 */
package com.mobile.view.laws;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.LawsInfo;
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

public class MfrmLawsViewController extends BaseController implements MfrmLawsView.MfrmLawsViewDelegate, OnResponseListener {

	private MfrmLawsView lawsView;
	private ArrayList<LawsInfo> lawsInfos = null;
	/**
	 * Cancel tag set on every list request; onDestroy cancels all requests that carry it.
	 */
	private Object cancelObject = new Object();
	/**
	 * True only while a pull refresh's request runs, so onStart skips the progress bar; onFinish
	 * resets it to false.
	 */
	private boolean refreshList = false;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_laws_controller);

		lawsView = (MfrmLawsView) findViewById(R.id.activity_laws_view);
		lawsView.setDelegate(this);

		lawsInfos = new ArrayList<>();

		getLawsList();
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickLawsItem(int position) {
		if (position < 0) {
			L.e("onClickLawsItem--position < 0");
		} else {
			// position indexes lawsInfos in the order analysisLawsInfo built it from the server's
			// content array.
			LawsInfo laws = lawsInfos.get(position);
			if (laws == null) {
				L.e("onClickLawsItem--lawsinfo == null");
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole LawsInfo goes to the detail screen as the serializable extra
				// "lawsInfo".
				bundle.putSerializable("lawsInfo", laws);
				intent.setClass(this, MfrmLawsDetailViewController.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClickRefreshLawsList() {
		// 刷新法律法规列表信息
		refreshList = true;
		// Setting the flag before the request lets onStart leave the progress bar hidden for this
		// reload.
		getLawsList();
		lawsView.endRefreshLayout();
	}

	/**
	 * 
	 * getLawsList 通过http请求获取法律法规列表数据
	 */
	private void getLawsList() {
		User user = LoginUtils.getUserInfo(this);
		if (user == null) {
			L.e("user == null");
			// With no saved user no request is sent, so the refresh indicator is stopped here
			// instead of in onFinish.
			lawsView.endRefreshLayout();
		} else {
			// Requests the first page of ten entries with status "1" for the saved user, at the
			// host and port taken from the saved server settings.
			NetWorkServer netWork = NetWorkServer.getInstance();
			Request<String> request = new StringRequest("http://" + user.getServerIp() + ":" + user.getServerPort()
					+ "/NetVideo/rest/newsBulletin/query");
			request.setCancelSign(cancelObject);
			request.add("currentUserId", user.getUserID());
			request.add("status", "1");
			request.add("needPage", "true");
			request.add("pageSize", 10);
			request.add("pageNum", 1);
			// The what value 0 is passed back to every callback, but none of them reads it.
			netWork.add(0, request, this);
		}
	}

	@Override
	public void onStart(int what) {
		if (!refreshList) {
			lawsView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onSucceed(int what, Response response) {
		// Only a response code equal to AppMacro.RESPONCESUCCESS is parsed; any other code shows
		// the network error toast.
		if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
			String result = (String) response.get();
			checkLawsResult(result);
		} else {
			T.showShort(this, R.string.network_error);
		}

	}

	@Override
	public void onFailed(int what, Response response) {
		// Picks the toast by exception type. A refused connection shows the same message as a
		// general network error, and any unlisted type shows the generic fetch failure.
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) { // 找不到服务器
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) { // 网络条件不好
			T.showShort(this, R.string.network_socket_timeout_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(this, R.string.network_error);
		} else {
			T.showShort(this, R.string.get_data_fail);
		}

	}

	@Override
	public void onFinish(int what) {
		// Runs after either success or failure. It hides both loading indicators and clears
		// refreshList, so the next load that is not a refresh shows the progress bar again.
		lawsView.circleProgressBarView.hideProgressBar();
		lawsView.endRefreshLayout();
		refreshList = false;
	}

	/**
	 * 
	 * checkLawsResult 对获取的http数据进行合法性检测
	 */
	private void checkLawsResult(String result) {
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonResult = new JSONObject(result);
				// The list is replaced only when "ret" is present, non-empty and equal to 0, and
				// "content" exists. Other replies leave the shown list unchanged without a
				// message; for example {"ret":"1"} keeps the old list.
				if (jsonResult.has("ret") && jsonResult.getString("ret") != null
						&& !"".equals(jsonResult.getString("ret"))) {
					int ret = Integer.parseInt(jsonResult.getString("ret"));
					if (ret == 0) {
						// 获取的是正确的法律法规数据
						if (jsonResult.has("content")) {
							lawsInfos = analysisLawsInfo(jsonResult.getJSONArray("content"));
							lawsView.reloadDate(lawsInfos);
							lawsView.endRefreshLayout();
						}
					}
				}
			} catch (JSONException e) {
				// An entry missing "id" or "caption" also lands here, because getString throws
				// JSONException.
				T.showShort(this, R.string.get_data_fail);
				lawsView.endRefreshLayout();
				lawsView.circleProgressBarView.hideProgressBar();
				e.printStackTrace();
			}
		} else {
			L.e("result == null");
			T.showShort(this, R.string.get_data_fail);
		}
	}

	/**
	 * 
	 * analysisLawsInfo 解析获取的法律法规列表数据
	 * 
	 * @throws JSONException
	 */
	private ArrayList<LawsInfo> analysisLawsInfo(JSONArray jsonArray) throws JSONException {
		ArrayList<LawsInfo> lawsInfoArrayList = new ArrayList<>();
		if (jsonArray != null) {
			// An empty array shows the failure toast but still returns an empty list, which clears
			// the displayed list.
			if (jsonArray.length() == 0) {
				T.showShort(this, R.string.get_data_fail);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				LawsInfo lawsInfo = new LawsInfo();
				if (jsonObject == null) {
					return null;
				}
				lawsInfo.setStrId(jsonObject.getString("id"));
				// The URL and industry id are the same fixed values for every entry; only id and
				// caption come from the server.
				lawsInfo.setStrLawsUrl("http://www.baidu.com"); // 每条法规的URL字符串
				lawsInfo.setStrLawsName(jsonObject.getString("caption"));
				lawsInfo.setIndustryId("1"); // 法律法规的服务类型
				lawsInfoArrayList.add(lawsInfo);
			}
		} else {
			L.e("jsonArray == null");
			return null;
		}
		return lawsInfoArrayList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any list request still tagged with cancelObject when the screen is destroyed.
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}
}
